/*
 * Tests payments, events, roles and channel calls, both as JS makes them through JSBridge and as
 * game code makes them through XmwMatrix. The XMW server from GameHarness.server() is set as the
 * HTTP proxy before launch, so the app's requests reach it and are recorded. Outcomes are read
 * from the JS answers, from the fields MYXChannelSDK keeps (lastPay, events, enteredRole,
 * lastShare, floatMenu), from the server's requests by path, and from the result codes an
 * XmwIDispatcherCallback receives. start() runs launch, consent and login in that order, so every
 * test begins with the SDK initialized and logged in.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.elteza.sdk.MYXChannelSDK;
import com.evdario.jy.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import xmwserver.XmwServer;

@RunWith(RobolectricTestRunner.class)
public class PayEventsTest {
    /**
     * The role JSON that JS submits. Its serverName, serverId, roleName and roleID appear in the
     * pay array that the first test expects.
     */
    private static final String ROLE = "{\"dataType\":\"3\",\"serverId\":\"s1\",\"serverName\":\"East\",\"roleName\":\"hero\",\"roleID\":\"r9\",\"roleLevel\":\"12\"}";
    private XmwServer server;
    private MainActivity activity;
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Records only the result code of each callback, in arrival order, and drops the data, so
     * tests compare sequences such as 99, 99, 0.
     */
    private final XmwIDispatcherCallback record = (code, data) -> codes.add(code);

    /**
     * server() must come before launch() so the proxy properties are set when the app makes its
     * first requests. consent() starts SDK init, which sdkLogin relies on.
     */
    @Before
    public void start() throws Exception {
        server = GameHarness.server();
        activity = GameHarness.launch().get();
        GameHarness.consent();
        JSBridge.sdkLogin();
        GameHarness.settle();
    }

    /**
     * Builds a role for the given account on server s2 ("West"). Tests call it twice with one
     * account to check that a role is created only once per account.
     */
    private static GameRoleInfo role(String account) {
        GameRoleInfo role = new GameRoleInfo();
        role.setAccountid(account);
        role.setServerid("s2");
        role.setServername("West");
        role.setRolename("mage");
        role.setRolelv("30");
        return role;
    }

    /**
     * A channel that has not been told to succeed leaves the order unpaid: status "1", and
     * startPay stays false.
     */
    @Test
    public void payIsUnpaidUnlessTheChannelPays() throws Exception {
        JSBridge.sdkSubmitRole(ROLE);
        JSBridge.sdkPsy("{\"xmwOrderId\":\"x100\",\"price\":\"6\",\"goodsId\":\"007\",\"goodsName\":\"gems\",\"cpOrder\":\"cp1\"}");
        GameHarness.settle();
        assertEquals("1", GameHarness.answers("sdkPsyBack").get(0).getString("status"));
        assertFalse(Constants.startPay);
        // goodsId "007" reaches the channel as "7", with its leading zeros dropped. The name,
        // server and role come from the role submitted above.
        assertArrayEquals(new String[]{"6", "East", "s1", "hero", "r9", "1", "gems", "7", "x100", "cp1"},
                MYXChannelSDK.getInstance().lastPay);

        // Once payments succeed, the answer is "0" and Constants.startPay turns true.
        MYXChannelSDK.getInstance().letPaymentsSucceed(true);
        JSBridge.sdkPsy("{\"xmwOrderId\":\"x101\",\"price\":\"6\",\"goodsId\":\"7\",\"roleLevel\":\"12\"}");
        GameHarness.settle();
        assertEquals("0", GameHarness.answers("sdkPsyBack").get(1).getString("status"));
        assertTrue(Constants.startPay);

        // A pay without xmwOrderId gets no answer, and the channel is not called: lastPay still
        // holds the previous order x101.
        JSBridge.sdkPsy("{\"price\":\"6\"}");
        GameHarness.settle();
        assertEquals(2, GameHarness.answers("sdkPsyBack").size());
        assertEquals("x101", MYXChannelSDK.getInstance().lastPay[8]);
    }

    /**
     * Three calls give two sdkEventBack answers and only one event forwarded, the named one with
     * its JSON.
     */
    @Test
    public void eventsReachTheChannelOnlyAfterInit() throws Exception {
        JSBridge.sdkEvent("level_up", "{\"level\":3}");
        JSBridge.sdkEvent("", "{}");
        JSBridge.sdkEvent("opened");
        GameHarness.settle();
        assertEquals(2, GameHarness.answers("sdkEventBack").size());
        assertArrayEquals(new String[]{"level_up", "{\"level\":3}"}, MYXChannelSDK.getInstance().events.get(0));
        assertEquals(1, MYXChannelSDK.getInstance().events.size());

        // A relaunch nulls the SDK singleton and is not followed by consent or login. An event is
        // then answered but never reaches the channel.
        GameHarness.launch();
        JSBridge.sdkEvent("level_up", "{\"level\":4}");
        GameHarness.settle();
        assertEquals(1, GameHarness.answers("sdkEventBack").size());
        assertTrue(MYXChannelSDK.getInstance().events.isEmpty());
    }

    /**
     * The first setGameRole for account a1 makes two login_role requests, while a repeat for the
     * same account makes only one more.
     */
    @Test
    public void gameRolesAreCreatedOncePerAccountThenEntered() throws Exception {
        XmwMatrix.getInstance().setGameRole(role("a1"));
        GameHarness.settle();
        assertEquals(2, server.requestsTo("/games/login_role").size());
        XmwMatrix.getInstance().setGameRole(role("a1"));
        XmwMatrix.getInstance().upDataRole(role("a1"));
        GameHarness.settle();
        assertEquals(3, server.requestsTo("/games/login_role").size());
        XmwServer.Request upgrade = server.requestsTo("/games/upgrade").get(0);
        // upDataRole sends the role level as given and fills rolevip and profession with fixed
        // values.
        assertEquals("30", upgrade.params.get("rolelv"));
        assertEquals("1", upgrade.params.get("rolevip"));
        assertEquals("法师", upgrade.params.get("profession"));
        assertEquals("West", MYXChannelSDK.getInstance().enteredRole[1]);
    }

    /**
     * invokePay with only a serial and an amount still reaches the channel, using the order serial
     * as index 8.
     */
    @Test
    public void payInfoFromGameCodePaysWithDefaults() throws Exception {
        PayInfo pay = new PayInfo();
        pay.setPurchase_serial("ser8");
        pay.setAmount("30");
        XmwMatrix.getInstance().invokePay(activity, record, pay);
        GameHarness.settle();
        assertEquals("ser8", MYXChannelSDK.getInstance().lastPay[8]);
        XmwMatrix.getInstance().setGameRole(role("a2"));
        pay.setPurchase_serial("ser9");
        XmwMatrix.getInstance().invokePay(activity, record, pay);
        GameHarness.settle();
        // After a role is set, the missing fields take defaults: the amount doubles as index 5, a
        // fixed goods name, goods id "1" and cp order "1".
        assertArrayEquals(new String[]{"30", "West", "s2", "mage", "a2", "30", "充值", "1", "ser9", "1"},
                MYXChannelSDK.getInstance().lastPay);
        MYXChannelSDK.getInstance().letPaymentsSucceed(true);
        pay.setApp_subject("gold");
        // invokePaypanda uses app_subject as the goods name. The codes show two unpaid results
        // (99) followed by one success (0).
        XmwMatrix.getInstance().invokePaypanda(activity, record, pay);
        GameHarness.settle();
        assertEquals("gold", MYXChannelSDK.getInstance().lastPay[6]);
        assertEquals(List.of(99, 99, 0), codes);
    }

    /**
     * floatMenu counts calls, so show then dismiss reads 1 and then 2.
     */
    @Test
    public void channelCallsFromGameCode() throws Exception {
        XmwMatrix xmw = XmwMatrix.getInstance();
        xmw.showXMWFloating();
        assertEquals(1, MYXChannelSDK.getInstance().floatMenu);
        xmw.dismissXMWFloating();
        assertEquals(2, MYXChannelSDK.getInstance().floatMenu);

        xmw.xmwShareContent(56, "t", "c", "https://game.example/", "/img.png");
        assertEquals(56, MYXChannelSDK.getInstance().lastShare[0]);
        // A share with type 57 is not recorded, so lastShare still holds the type-56 call's title
        // "t".
        xmw.xmwShareContent(57, "t2", "c", "u", "i");
        assertEquals("t", MYXChannelSDK.getInstance().lastShare[1]);

        // showTTAD reports a code from 0 to 5 at once, without waiting for the looper.
        xmw.showTTAD(1, "src", "task", record);
        assertTrue(codes.get(0) >= 0 && codes.get(0) <= 5);

        xmw.exitAndChangeXMW(activity, record);
        GameHarness.settle();
        assertEquals(Integer.valueOf(0), codes.get(1));

        // progress() shows a loading dialog whose content view is a FrameLayout, and disprogress()
        // dismisses that same dialog.
        xmw.progress();
        GameHarness.settle();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        xmw.disprogress();
        GameHarness.settle();
        assertFalse(loading.isShowing());
    }

    /**
     * No report is posted until agent_id is set to that value. After that, an empty channel JSON
     * is skipped, and only the call with JSON is posted, with channeljson and the UID as id.
     */
    @Test
    public void eventReportPostsOnlyOnHuaweiWithChannelJson() throws Exception {
        XmwMatrix.getInstance().eventReport("pay", "{\"k\":1}", "6");
        GameHarness.settle();
        assertTrue(server.requestsTo("/report").isEmpty());
        XmwTimeData.getInstance().agent_id = "rsdk_huawei";
        XmwMatrix.getInstance().eventReport("pay", "", "6");
        XmwMatrix.getInstance().eventReport("pay", "{\"k\":1}", "6");
        GameHarness.settle();
        List<XmwServer.Request> reports = server.requestsTo("/report");
        assertEquals(1, reports.size());
        assertEquals("{\"k\":1}", reports.get(0).params.get("channeljson"));
        assertEquals(XmwTimeData.getInstance().UID, reports.get(0).params.get("id"));
    }
}
