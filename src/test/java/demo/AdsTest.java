/*
 * Robolectric tests of the rewarded-ad flow through JSBridge.showRewardedAd. They check the codes
 * sent back on sdkShowRewardBack and the ad events the server records. tap sets JSBridge's static
 * lastClickTime to 0 through GameHarness.setStatic before each call, and codes lists the answers'
 * code values in order.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLTopOn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmwserver.XmwServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private XmwServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = GameHarness.server();
        activity = GameHarness.launch().get();
    }

    private static void tap() throws Exception {
        GameHarness.setStatic(JSBridge.class, "lastClickTime", 0L);
        JSBridge.showRewardedAd();
        GameHarness.settle();
    }

    private static List<String> codes() throws Exception {
        List<String> codes = new ArrayList<>();
        for (JSONObject back : GameHarness.answers("sdkShowRewardBack")) {
            codes.add(back.getString("code"));
        }
        return codes;
    }

    @Test
    public void rewardedVideoLoadsPlaysAndReportsItsEvents() throws Exception {
        GameHarness.consent();
        // Two calls in a row without resetting lastClickTime give only the codes 7 then 9, and two
        // events, each with the rewarded placement id and type 66.
        JSBridge.showRewardedAd();
        JSBridge.showRewardedAd();
        GameHarness.settle();
        assertEquals(List.of("7", "9"), codes());
        List<XmwServer.Request> events = server.requestsTo("/api/csjAdsApi2.php");
        assertEquals(2, events.size());
        for (XmwServer.Request event : events) {
            assertEquals(Constants.TOPON_REWARDID, event.params.get("adid"));
            assertEquals("66", event.params.get("type"));
            assertTrue(event.params.get("lx").equals("show") || event.params.get("lx").equals("complete"));
        }
    }

    @Test
    public void failedLoadsAnswerOnlyWhenJsAsked() throws Exception {
        GameHarness.consent();
        tap();
        // After init with an empty id and key, the next tap still ends with 7 and 9, and only the
        // tap after it answers 2.
        ATSDK.init(activity, "", "");
        tap();
        assertEquals(List.of("7", "9", "7", "9"), codes());
        tap();
        assertEquals(List.of("7", "9", "7", "9", "2"), codes());
        // The next preload, as after an ad closes, fills silently and plays nothing.
        ATSDK.init(activity, Constants.TOPON_APPID, Constants.TOPON_APPKEY);
        HLTopOn.getInstance().loadAd(true);
        GameHarness.settle();
        assertEquals(List.of("7", "9", "7", "9", "2"), codes());
    }

    @Test
    public void withoutPlacementNothingLoads() throws Exception {
        // With an empty placement id, taps get no answer at all.
        Constants.TOPON_REWARDID = "";
        GameHarness.consent();
        tap();
        assertTrue(codes().isEmpty());
    }
}
