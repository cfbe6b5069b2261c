/*
 * Checks what launch sets up: the splash dialog shows, and the engine view, the first child of the
 * content frame, loads Constants.GAME_URL. The second test shows that a link stored by
 * sdkSwitchLink becomes the URL of the next launch.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evdario.jy.utils.Constants;

import layaair.game.browser.GameEngineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Expects the engine view as the first child of the content frame; any other view there makes
     * the cast throw.
     */
    private static String engineUrl(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((GameEngineView) content.getChildAt(0)).getGameUrl();
    }

    @Test
    public void startShowsSplashAndStartsEngineOnGameUrl() throws Exception {
        MainActivity activity = GameHarness.launch().get();
        assertEquals("b62b0140a63fa9", Constants.TOPON_REWARDID);
        assertEquals("a62b013be01931", Constants.TOPON_APPID);
        assertEquals("hldjfx", Constants.SERVER_CHANNEL);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(Constants.GAME_URL, engineUrl(activity));
        assertTrue(Constants.GAME_URL.startsWith("https://game.example/"));
    }

    /**
     * launch() resets GAME_URL to its default, so the URL the next engine gets can only come from
     * the stored Switch_Link.
     */
    @Test
    public void storedSwitchLinkIsTheNextStartsGameUrl() throws Exception {
        GameHarness.launch();
        JSBridge.sdkSwitchLink("https://game.example/other/index.js");
        GameHarness.settle();
        MainActivity next = GameHarness.launch().get();
        assertEquals("https://game.example/other/index.js", engineUrl(next));
    }
}
