/*
 * Stand-in for the LayaAir engine's JS bridge (the engine is a host program and is not rebuilt).
 * It runs no JS: it prints each script it is given and keeps it, in order, for a run to read.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        System.out.println("RunJS: " + script);
        scripts.add(script);
    }
}
