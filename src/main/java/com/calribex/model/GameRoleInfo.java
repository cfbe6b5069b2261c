/*
 * A plain bean of a role's details, in which every field, including level, VIP, gold, diamond and
 * profession, is kept as a string. Numeric values therefore travel as text, and nothing here
 * parses or checks them. Each field is null until its setter runs, and each getter returns what
 * was last set.
 */
package com.calribex.model;

/**
 * A role as game code fills it for XmwMatrix.setGameRole and upDataRole.
 */
public class GameRoleInfo {
    private String accountid;
    private String serverid;
    private String servername;
    private String rolename;
    /**
     * Level as text, e.g. "12", while XmwGameRoleInfo holds the level as an int.
     */
    private String rolelv;
    private String rolevip;
    /**
     * Gold and diamond are strings here but ints in XmwGameRoleInfo, so moving a value between the
     * two classes needs a parse of this text.
     */
    private String gold;
    private String diamond;
    private String profession;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelv() {
        return rolelv;
    }

    public void setRolelv(String rolelv) {
        this.rolelv = rolelv;
    }

    public String getRolevip() {
        return rolevip;
    }

    public void setRolevip(String rolevip) {
        this.rolevip = rolevip;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
