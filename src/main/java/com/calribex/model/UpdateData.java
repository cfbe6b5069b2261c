package com.calribex.model;

/**
 * A newer version the server offers: its notes, its APK and whether it is forced.
 */
public class UpdateData {
    /**
     * Content and url stay null, and isforce stays 0, until the setters run.
     */
    private String content;
    private String url;
    private int isforce;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }
}
