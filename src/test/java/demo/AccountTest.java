/*
 * Robolectric tests of the login, logout, real-name and role flows, driven through JSBridge's
 * static calls against an XmwServer that records requests by path. Each test gets a fresh server
 * and activity from GameHarness, calls JSBridge, and then calls GameHarness.settle before it
 * checks anything. answers lists, in order, the JSON objects recorded under a callback name such
 * as sdkLoginBack. Most flows first need consent, which consentAndLogin gives before it logs in.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calribex.data.XmwTimeData;
import com.elteza.sdk.MYXChannelSDK;
import com.evdario.jy.utils.Constants;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmwserver.XmwServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private XmwServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = GameHarness.server();
        activity = GameHarness.launch().get();
    }

    private void consentAndLogin() throws Exception {
        GameHarness.consent();
        JSBridge.sdkLogin();
        GameHarness.settle();
    }

    @Test
    public void consentStartsSdkInitOnce() throws Exception {
        // Before consent, a state of "0" must read back as "0", with no version request sent and
        // the channel SDK not inited.
        JSBridge.sdkSetXieyiState("0");
        JSBridge.sdkGetXieyiState();
        GameHarness.settle();
        assertEquals("0", GameHarness.answers("sdkGetXieyiStateBack").get(0).getString("xieyiValue"));
        assertTrue(server.requestsTo("/versions/latest").isEmpty());
        assertFalse(MYXChannelSDK.getInstance().inited);

        JSBridge.sdkSetXieyiState("1");
        GameHarness.settle();
        // Two answers, one for each set call, the earlier "0" included.
        assertEquals(2, GameHarness.answers("sdkSetXieyiStateBack").size());
        XmwServer.Request version = server.requestsTo("/versions/latest").get(0);
        assertEquals("xmw_hldj", version.params.get("client_id"));
        assertEquals("rsdk_myx", version.params.get("agent_id"));
        assertEquals(1, server.requestsTo("/fxreport").size());
        assertTrue(MYXChannelSDK.getInstance().inited);

        // Reading the state again after consent must not start init again, so /versions/latest
        // stays at one request.
        JSBridge.sdkGetXieyiState();
        GameHarness.settle();
        assertEquals("1", GameHarness.answers("sdkGetXieyiStateBack").get(1).getString("xieyiValue"));
        assertEquals(1, server.requestsTo("/versions/latest").size());
    }

    @Test
    public void loginAnswersTheServersAuthCode() throws Exception {
        consentAndLogin();
        JSONObject back = GameHarness.answers("sdkLoginBack").get(0);
        assertEquals("0", back.getString("status"));
        // The auth code is checked only for its length of 32 characters, not for its content.
        assertEquals(32, back.getString("authCode").length());
        assertEquals(Constants.GAME_VERSION, back.getString("version"));
        assertEquals("hldjysmbxmw", back.getString("channel"));
        assertEquals("hldjfx", back.getString("serverChannel"));
        XmwServer.Request authorize = server.requestsTo("/oauth2/authorize").get(0);
        assertTrue(authorize.secure);
        assertEquals("10086", authorize.params.get("appid"));
        // The data param must contain the channel player's username, which ties the authorize call
        // to the user who logged in.
        assertTrue(authorize.params.get("data").contains(MYXChannelSDK.getInstance().player.getUsername()));
    }

    @Test
    public void loginWithoutServerAnswersNothing() throws Exception {
        GameHarness.consent();
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            JSBridge.sdkLogin();
            GameHarness.settle();
        } finally {
            GameHarness.server();
        }
        // A login whose server call fails sends no sdkLoginBack at all, unlike a channel failure,
        // which the next test shows answering status "1".
        assertTrue(GameHarness.answers("sdkLoginBack").isEmpty());
    }

    @Test
    public void loginThatTheChannelFailsAnswersStatus1() throws Exception {
        GameHarness.consent();
        // Clearing inited after consent makes the channel login fail, and that failure must answer
        // status "1".
        MYXChannelSDK.getInstance().inited = false;
        JSBridge.sdkLogin();
        GameHarness.settle();
        assertEquals("1", GameHarness.answers("sdkLoginBack").get(0).getString("status"));
    }

    @Test
    public void logoutAndAccountSwitch() throws Exception {
        consentAndLogin();
        // Set first, so the check below shows that a logout from the channel clears it.
        Constants.startPay = true;
        // A logout raised by the channel's listener answers code "1".
        MYXChannelSDK.getInstance().listener.onLogout();
        GameHarness.settle();
        assertEquals("1", GameHarness.answers("sdkLoginOutBack").get(0).getString("code"));
        assertFalse(Constants.startPay);

        // sdkLoginOut("0") answers "0" and keeps the player; sdkLoginOut("1") answers "1", drops
        // the player and empties access_token.
        JSBridge.sdkLoginOut("0");
        GameHarness.settle();
        assertEquals("0", GameHarness.answers("sdkLoginOutBack").get(1).getString("code"));
        assertTrue(MYXChannelSDK.getInstance().player != null);

        JSBridge.sdkLoginOut("1");
        GameHarness.settle();
        assertEquals("1", GameHarness.answers("sdkLoginOutBack").get(2).getString("code"));
        assertEquals(null, MYXChannelSDK.getInstance().player);
        assertEquals("", XmwTimeData.getInstance().access_token);
    }

    @Test
    public void realNameCheckIsReportedForTheLoggedInUser() throws Exception {
        consentAndLogin();
        JSONObject first = GameHarness.answers("sdkVerificationBack").get(0);
        // Login alone already sends one verification answer, with the date 19900615.
        assertEquals("19900615", first.getString("yyyymmdd"));

        // Age 17 and date 20090101 go to JS as strings and to /certification with the current UID.
        // Afterwards the myxsp preference uid + "_hasAdault" must read true.
        MYXChannelSDK.getInstance().listener.onIDVerification(17, "20090101");
        GameHarness.settle();
        JSONObject back = GameHarness.answers("sdkVerificationBack").get(1);
        assertEquals("17", back.getString("age"));
        assertEquals("20090101", back.getString("yyyymmdd"));
        String uid = XmwTimeData.getInstance().UID;
        JSONObject data = new JSONObject(server.requestsTo("/certification").get(0).params.get("data"));
        assertEquals(uid, data.getString("userId"));
        assertEquals("17", data.getString("age"));
        assertTrue(activity.getSharedPreferences("myxsp", Context.MODE_PRIVATE).getBoolean(uid + "_hasAdault", false));
    }

    @Test
    public void roleSubmissionReachesChannelAndServer() throws Exception {
        consentAndLogin();
        // Every value comes as a JSON string, and fields the JSON leaves out show up as "0", as
        // the last two entries of enteredRole and the diamond param show.
        JSBridge.sdkSubmitRole("{\"dataType\":\"2\",\"serverId\":\"s1\",\"serverName\":\"East\",\"roleName\":\"hero\",\"roleID\":\"r9\",\"roleLevel\":\"12\",\"gold\":\"120\"}");
        GameHarness.settle();
        assertEquals(1, GameHarness.answers("sdkSubmitRoleBack").size());
        assertArrayEquals(new String[]{"s1", "East", "r9", "hero", "12", "0", "0"}, MYXChannelSDK.getInstance().enteredRole);
        XmwServer.Request role = server.requestsTo("/games/login_role").get(0);
        // accountid carries the role id r9, while account carries the XmwTimeData account of the
        // logged-in user.
        assertEquals("r9", role.params.get("accountid"));
        assertEquals("12", role.params.get("rolelv"));
        assertEquals("120", role.params.get("gold"));
        assertEquals("0", role.params.get("diamond"));
        assertEquals(XmwTimeData.getInstance().account, role.params.get("account"));

        // Types 4 and 5 each send one /games/upgrade and no further login_role request, so only
        // type 2 reports the role at login here.
        JSBridge.sdkSubmitRole("{\"dataType\":\"4\",\"roleID\":\"r9\",\"roleLevel\":\"13\"}");
        JSBridge.sdkSubmitRole("{\"dataType\":\"5\",\"roleID\":\"r9\",\"roleLevel\":\"14\"}");
        GameHarness.settle();
        List<XmwServer.Request> upgrades = server.requestsTo("/games/upgrade");
        assertEquals(2, upgrades.size());
        assertEquals(1, server.requestsTo("/games/login_role").size());

        // An empty string still gets an answer, which makes three answers in all.
        JSBridge.sdkSubmitRole("");
        GameHarness.settle();
        assertEquals(3, GameHarness.answers("sdkSubmitRoleBack").size());
    }
}
