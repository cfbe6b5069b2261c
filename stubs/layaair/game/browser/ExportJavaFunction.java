/*
 * Stand-in for the LayaAir engine's Java-to-JS callback (the engine is a host program and is not
 * rebuilt). It prints each callback and keeps it, in order, as "Class.method: value".
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {
    public static final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unlike LayaAir, where this hands the value back to JS, the value here reaches no JS and is
     * only printed and kept.
     */
    public static void CallBackToJS(Class<?> cls, String method, String value) {
        String call = cls.getName() + "." + method + ": " + value;
        System.out.println("CallBackToJS: " + call);
        callbacks.add(call);
    }
}
