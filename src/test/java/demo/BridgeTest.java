/*
 * Tests the calls the game's JS makes into JSBridge, run under Robolectric against a MainActivity
 * launched fresh for each test. Each test calls JSBridge's static methods directly and then runs
 * GameHarness.settle(), which idles the main looper until no new answers or server requests have
 * appeared for a while. The answers JS received are read back by type from the scripts the engine
 * recorded. The assertions check the splash dialog, stored settings, started intents, the
 * clipboard, dialogs, alarms and analytics JSON. Several tests read static state such as
 * MainActivity.mSplashDialog and Constants.GAME_URL, and launch() resets some of it, GAME_URL
 * included.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLRes;
import com.sp.analytics.AlarmHeartUtils;
import com.sp.analytics.AnalyticsInfo;

import java.util.Locale;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Statics outlive a single test in this JVM, so every test relies on start() to relaunch through
 * GameHarness rather than on a bare Robolectric build.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;

    /**
     * launch() nulls the SDK singletons, clears the recorded scripts and callbacks, resets
     * GAME_URL, then sets up the activity and settles. Each test therefore begins with no answers
     * recorded and the splash dialog showing.
     */
    @Before
    public void start() throws Exception {
        activity = GameHarness.launch().get();
    }

    /**
     * answers() keeps the order in which the answers were sent, so the last element is the newest.
     * With no answer of that type, get(-1) throws and the test fails there rather than on a null.
     */
    private static JSONObject answer(String type) throws Exception {
        java.util.List<JSONObject> answers = GameHarness.answers(type);
        return answers.get(answers.size() - 1);
    }

    /**
     * Each call consumes one recorded start, so successive calls walk the intents in start order
     * and return null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The expected tip text shows how progress is rendered: 42.7 is cut to a whole 42 and appended
     * to the first tip, giving "Gather gems 42%".
     */
    @Test
    public void splashFollowsJs() throws Exception {
        JSBridge.loading(42.7);
        JSBridge.setTips(new JSONArray("[\"Gather gems\"]"));
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#112233");
        // settle() idles the main looper, so work the four calls posted has run before the views
        // are read.
        GameHarness.settle();
        TextView tips = MainActivity.mSplashDialog.findViewById(HLRes.id.hl_tipsView);
        assertEquals("Gather gems 42%", tips.getText().toString());
        // "#FF0000" parses to the same int as Color.RED, so this checks that setFontColor reached
        // the tips view.
        assertEquals(Color.RED, tips.getCurrentTextColor());
        View layout = MainActivity.mSplashDialog.findViewById(HLRes.id.hl_splash_layout);
        // The layout background must be a ColorDrawable; any other drawable makes the cast throw
        // rather than the comparison fail.
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) layout.getBackground()).getColor());

        // INVISIBLE rather than GONE, so the tips view keeps its space in the layout while hidden.
        JSBridge.showTextInfo(false);
        GameHarness.settle();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        JSBridge.hideSplash();
        GameHarness.settle();
        // hideSplash dismisses the dialog but leaves the static field set, which is why isShowing
        // can still be read here.
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    /**
     * sdkInit answers "0". testAsyncCallback ignores the value it is sent and passes a fixed
     * "Hello JS!" payload back through ExportJavaFunction. Because launch() cleared that list,
     * this callback is at index 0.
     */
    @Test
    public void sdkInitAndAsyncCallback() throws Exception {
        JSBridge.sdkInit();
        JSBridge.testAsyncCallback("{\"value\":\"x\"}");
        GameHarness.settle();
        assertEquals("0", answer("sdkInitBack").getString("status"));
        assertEquals("demo.JSBridge.testAsyncCallback: {\"value\":\"Hello JS!\"}", ExportJavaFunction.callbacks.get(0));
    }

    @Test
    public void systemLanguage() throws Exception {
        // Pairs of locale tag and expected code: simplified Chinese, by script Hans or region CN,
        // gives zh; traditional, by script Hant or region TW, gives zh_ft; en-US gives en.
        String[][] cases = {{"zh-Hans-CN", "zh"}, {"zh-Hant-HK", "zh_ft"}, {"zh-TW", "zh_ft"}, {"zh-CN", "zh"}, {"en-US", "en"}};
        for (String[] c : cases) {
            // The configuration is edited in place and then pushed back with updateConfiguration,
            // so the next resource lookup sees the new locale.
            Configuration config = activity.getResources().getConfiguration();
            config.setLocale(Locale.forLanguageTag(c[0]));
            activity.getResources().updateConfiguration(config, null);
            JSBridge.sdkGetSysLang();
            GameHarness.settle();
            // The locale tag is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], answer("sdkGetSysLangBack").getString("language"));
        }
    }

    /**
     * Before any language is set, sdkGetGameLang answers "0". Setting "" is still answered, which
     * gives two sdkSetGameLangBack answers, yet it leaves the stored "ja" in place.
     */
    @Test
    public void gameLanguageAndAnyStateAreStored() throws Exception {
        JSBridge.sdkGetGameLang();
        GameHarness.settle();
        assertEquals("0", answer("sdkGetGameLangBack").getString("language"));
        JSBridge.sdkSetGameLang("ja");
        JSBridge.sdkSetGameLang("");
        JSBridge.sdkGetGameLang();
        GameHarness.settle();
        assertEquals(2, GameHarness.answers("sdkSetGameLangBack").size());
        assertEquals("ja", answer("sdkGetGameLangBack").getString("language"));

        // The any-state answer uses the requested key as its field name. A key that was never set
        // answers with an empty string, not a missing field, so getString does not throw.
        JSBridge.sdkSetAnyState("guide", "done");
        JSBridge.sdkGetAnyState("guide");
        GameHarness.settle();
        assertEquals("done", answer("sdkGetAnyStateBack").getString("guide"));
        JSBridge.sdkGetAnyState("other");
        GameHarness.settle();
        assertEquals("", answer("sdkGetAnyStateBack").getString("other"));
    }

    /**
     * All four switch calls answer status "1" for an empty URL. With a real URL, NoRestart answers
     * "0", sets Constants.GAME_URL and stores the URL under "Switch_Link". Restart also stores the
     * URL, starts a new MainActivity and finishes this one.
     */
    @Test
    public void switchLinksStoreTheNewGameUrl() throws Exception {
        JSBridge.sdkSwitchLink("");
        JSBridge.sdkSwitchLinkNoRestart("");
        JSBridge.sdkSwitchLinkRestart("");
        JSBridge.sdkSwitchLinkExit("");
        GameHarness.settle();
        for (String type : new String[]{"sdkSwitchLinkBack", "sdkSwitchLinkNoRestartBack", "sdkSwitchLinkRestartBack", "sdkSwitchLinkExitBack"}) {
            // The answer type is passed as the message, so a failure names which variant answered
            // wrongly.
            assertEquals(type, "1", answer(type).getString("status"));
        }

        JSBridge.sdkSwitchLinkNoRestart("https://game.example/b.js");
        GameHarness.settle();
        assertEquals("0", answer("sdkSwitchLinkNoRestartBack").getString("status"));
        assertEquals("https://game.example/b.js", Constants.GAME_URL);
        assertEquals("https://game.example/b.js", JSBridge.tzSpStore.getAnyState("Switch_Link"));

        JSBridge.sdkSwitchLinkRestart("https://game.example/c.js");
        GameHarness.settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("https://game.example/c.js", JSBridge.tzSpStore.getAnyState("Switch_Link"));
    }

    /**
     * The exit variant sets GAME_URL at once, before anything is confirmed. The activity finishes
     * only after the positive button of the dialog it shows is clicked.
     */
    @Test
    public void switchLinkExitAsksThenLeaves() throws Exception {
        JSBridge.sdkSwitchLinkExit("https://game.example/d.js");
        GameHarness.settle();
        assertEquals("https://game.example/d.js", Constants.GAME_URL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换成功", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * An empty URL answers "1" and starts nothing. Without the package installed below,
     * sdkToDouyin opens a fixed web link instead of the scheme URL it is given. Once that package
     * is installed, the scheme URL is opened unchanged.
     */
    @Test
    public void browserAndDouyin() throws Exception {
        JSBridge.sdkToBrowser("");
        GameHarness.settle();
        assertEquals("1", answer("sdkToBrowserBack").getString("status"));
        JSBridge.sdkToBrowser("https://game.example/news");
        GameHarness.settle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/news", view.getDataString());
        JSBridge.sdkToDouyin("snssdk1128://user/profile/42");
        GameHarness.settle();
        assertEquals("https://v.douyin.com/example/", nextStarted().getDataString());

        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(activity.getPackageManager()).installPackage(douyin);
        JSBridge.sdkToDouyin("snssdk1128://user/profile/42");
        GameHarness.settle();
        assertEquals("snssdk1128://user/profile/42", nextStarted().getDataString());
        JSBridge.sdkToBrowser("https://www.douyin.com/user/42");
        GameHarness.settle();
        // A browser URL on that site's user path is turned into a scheme URL with a fixed id. The
        // 42 in the input is not carried over.
        assertEquals("snssdk1128://user/profile/1000000000000000", nextStarted().getDataString());
        // Across the three launches above, only two sdkToDouyinBack answers are recorded.
        assertEquals(2, GameHarness.answers("sdkToDouyinBack").size());
    }

    /**
     * Copying puts the text in the first clip item, shows a toast and answers "0". The
     * customer-service calls answer "0" and the configured address.
     */
    @Test
    public void clipboardServiceAndShare() throws Exception {
        JSBridge.sdkCopyToClipboard("invite-42");
        GameHarness.settle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制到剪贴板!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", answer("sdkCopyToClipboardBack").getString("status"));

        JSBridge.sdkShowCusService();
        JSBridge.sdkGetCusService();
        GameHarness.settle();
        assertEquals("0", answer("sdkShowCusServiceBack").getString("status"));
        assertEquals("service@example.com", answer("sdkGetCusServiceBack").getString("cusService"));

        // A share lacking either url or shareTo gets no answer at all. Only the call with both
        // fields is answered, once.
        JSBridge.share("{\"shareTo\":\"WX\",\"title\":\"t\"}");
        JSBridge.share("{\"url\":\"https://game.example/i.png\"}");
        GameHarness.settle();
        assertTrue(GameHarness.answers("sdkShareBack").isEmpty());
        JSBridge.share("{\"shareTo\":\"QQ\",\"url\":\"https://game.example/i.png\"}");
        GameHarness.settle();
        assertEquals(1, GameHarness.answers("sdkShareBack").size());
    }

    /**
     * sdkExitGameAndRestart answers "0" and starts MainActivity again. The test then relaunches so
     * that sdkExitGame finishes a live activity, whose finishing state is checked.
     */
    @Test
    public void exitGameAndRestart() throws Exception {
        JSBridge.sdkExitGameAndRestart();
        GameHarness.settle();
        assertEquals("0", answer("sdkExitGameAndRestartBack").getString("status"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity = GameHarness.launch().get();
        JSBridge.sdkExitGame();
        GameHarness.settle();
        assertEquals("0", answer("sdkExitGameBack").getString("status"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The back key only opens a confirm dialog. The negative button leaves the activity running,
     * while the positive button ends it; the test settles before it checks.
     */
    @Test
    public void backKeyConfirmsThenExitsThroughTheChannel() throws Exception {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * initAlarmHeartUtils schedules a wake-up alarm on elapsed-realtime time that may fire while
     * idle, with the intent action fixed in the code.
     */
    @Test
    public void heartbeatAlarmAndAnalyticsJson() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        new AlarmHeartUtils(activity).initAlarmHeartUtils();
        ScheduledAlarm heartbeat = shadowAlarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, heartbeat.getType());
        assertTrue(heartbeat.isAllowWhileIdle());
        assertEquals("10293847", shadowOf(heartbeat.operation).getSavedIntent().getAction());

        // A second alarm with action "poll" gives stopPollingService something to cancel. The
        // alarm count going from 2 to 1 shows that only the matching one, built from the same
        // component and action, is removed and the heartbeat stays.
        Intent poll = new Intent(activity, MainActivity.class).setAction("poll");
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 3600000, android.app.PendingIntent.getService(activity, 0, poll,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT));
        assertEquals(2, shadowAlarms.getScheduledAlarms().size());
        AlarmHeartUtils.stopPollingService(activity, MainActivity.class, "poll");
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());

        // The plain extension JSON has 7 fields, ROLE_ID among them. Passing a key and value adds
        // that field, while an empty key leaves the count at 7.
        AnalyticsInfo info = new AnalyticsInfo();
        info.rsdk = "myx";
        info.roleId = "r9";
        JSONObject plain = new JSONObject(info.encodeExtensionJson());
        assertEquals("r9", plain.getString("ROLE_ID"));
        assertEquals(7, plain.length());
        assertEquals("12", new JSONObject(info.encodeExtensionJson("CUSTOMER_PARAM_1", "12")).getString("CUSTOMER_PARAM_1"));
        assertEquals(7, new JSONObject(info.encodeExtensionJson("", "12")).length());
    }
}
