/*
 * A non-cancelable dialog whose single text line is rebuilt from two fields, a tip and a percent,
 * whenever either of them changes. The color and visibility setters change the views directly and
 * leave that text alone.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdario.jy.utils.HLRes;

import java.util.Random;

/**
 * The loading screen shown over the game until JS hides it: a tip and the loading percent.
 */
public class SplashDialog extends Dialog {
    private final TextView tipsView;
    private final View splashLayout;
    private String tip = "";
    private int percent = 0;

    public SplashDialog(Context context) {
        super(context, HLRes.style.HLSplash);
        setContentView(HLRes.layout.hl_splash_dialog);
        // Not cancelable, so neither back presses nor outside taps remove it; only dismissSplash
        // does.
        setCancelable(false);
        tipsView = findViewById(HLRes.id.hl_tipsView);
        splashLayout = findViewById(HLRes.id.hl_splash_layout);
        showText();
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Checked, so a second call, or a call on a splash never shown, does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        tipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        splashLayout.setBackgroundColor(color);
    }

    /**
     * Shows one of the tips, chosen at random.
     */
    public void setTips(String[] tips) {
        // An empty array keeps the current tip, and a null array throws.
        if (tips.length > 0) {
            tip = tips[new Random().nextInt(tips.length)];
            showText();
        }
    }

    public void setPercent(int percent) {
        this.percent = percent;
        showText();
    }

    public void showTextInfo(boolean show) {
        tipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void showText() {
        // E.g. tip "Loading" at 45 gives "Loading 45%"; before any tip is set the text is " 0%",
        // with a leading space.
        tipsView.setText(tip + " " + percent + "%");
    }
}
