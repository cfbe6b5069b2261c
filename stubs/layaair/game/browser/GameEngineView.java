/*
 * Stand-in for the LayaAir engine's game view (the engine and its renderer are not rebuilt): a
 * plain black view that keeps the game URL it was started on and runs no JS.
 */
package layaair.game.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class GameEngineView extends View {
    private String gameUrl;

    public GameEngineView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void start(String url) {
        gameUrl = url;
        System.out.println("engine: start " + url);
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
