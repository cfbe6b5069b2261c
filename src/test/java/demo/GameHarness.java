package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.elteza.sdk.MYXChannelSDK;
import com.elteza.sdk.inner.ui.uiState;
import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLTopOn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import xmwserver.XmwServer;

/**
 * Runs the game the way the engine does: launches MainActivity, makes bridge calls as the game's JS
 * would, and lets the main looper and background work settle between them.
 */
public class GameHarness {
    /**
     * Captured when the class loads, before any test switches links, so launch can restore it.
     */
    private static final String DEFAULT_GAME_URL = Constants.GAME_URL;
    /**
     * Keyed by "version/force", such as "2/0". Each server is started once per JVM, reused across
     * tests, and its port remembered.
     */
    private static final Map<String, XmwServer> servers = new HashMap<>();
    private static final Map<XmwServer, Integer> ports = new HashMap<>();
    private static XmwServer server;

    /** The XMW server stand-in offering game version 1, made the app's HTTP proxy. */
    public static XmwServer server() throws Exception {
        return server(1, 0);
    }

    /** A server stand-in offering this game version, started once and made the app's HTTP(S) proxy. */
    public static XmwServer server(int gameVersion, int force) throws Exception {
        // Whatever server is returned here is also the one that settle and launch watch.
        server = servers.get(gameVersion + "/" + force);
        if (server == null) {
            server = new XmwServer(0, gameVersion, force);
            ports.put(server, server.start());
            servers.put(gameVersion + "/" + force, server);
        }
        // Requests from earlier tests are dropped so counts start at zero.
        server.requests.clear();
        // HTTP goes to the server's port and HTTPS to its tunnel port, so the app's requests reach
        // this server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ports.get(server)));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        return server;
    }

    /** Forgets what an earlier run in this JVM left in the singletons, then launches the game. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // Nulls every static field typed as its own class, so no instance from an earlier test
        // survives.
        for (Class<?> c : new Class<?>[]{XmwMatrix.class, HLTopOn.class, XmwTimeData.class, MYXChannelSDK.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // These are reset so state from an earlier test does not carry over.
        setStatic(JSBridge.class, "isInit", false);
        setStatic(JSBridge.class, "lastClickTime", 0L);
        Constants.GAME_URL = DEFAULT_GAME_URL;
        Constants.startPay = false;
        uiState.downloadList.clear();
        // FileProvider caches its roots, which lie in each test's own temporary folder.
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        ConchJNI.scripts.clear();
        ExportJavaFunction.callbacks.clear();
        if (server != null) {
            server.requests.clear();
        }
        // setup takes the activity through create, start and resume before settling.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** The player agrees to the terms, which starts SDK init. */
    public static void consent() throws Exception {
        JSBridge.sdkSetXieyiState("1");
        settle();
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Runs the main looper until it and the server have been quiet for a while. */
    public static void settle() throws InterruptedException {
        // This gives up after 15 s. It returns early once the script count plus request count has
        // not changed for more than 400 ms, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only these two counts show progress, so work that produces neither is waited for by
            // a single idle pass at most.
            int now = ConchJNI.scripts.size() + (server == null ? 0 : server.requests.size());
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Calls a JSBridge method as the game's JS does, its arguments as JSON, and settles. */
    public static void call(JSONArray call) throws Exception {
        String name = call.getString(0);
        int argc = call.length() - 1;
        // Methods are matched by name and argument count only, and the first public match wins.
        for (Method m : JSBridge.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != argc) {
                continue;
            }
            Object[] args = new Object[argc];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < argc; i++) {
                Object value = call.get(i + 1);
                // Arguments are converted to the parameter type. Doubles and booleans are parsed
                // from text, arrays are parsed unless already arrays, JSON null becomes null, and
                // everything else goes as its string.
                if (types[i] == double.class) {
                    args[i] = Double.parseDouble(value.toString());
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(value.toString());
                } else if (types[i] == JSONArray.class) {
                    args[i] = value instanceof JSONArray ? value : new JSONArray(value.toString());
                } else {
                    args[i] = value == JSONObject.NULL ? null : value.toString();
                }
            }
            m.invoke(null, args);
            settle();
            return;
        }
        throw new IllegalArgumentException("JSBridge has no method " + name + " with " + argc + " arguments");
    }

    /** The answers JS got so far of one type, in order. */
    public static List<JSONObject> answers(String type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // The list is copied so scripts added by other threads during the loop cannot disturb it.
        for (String script : new ArrayList<>(ConchJNI.scripts)) {
            // Each script has the form sdkCallback('…'); with two trailing characters. The body is
            // unescaped by turning \' into ' and then \\ into \.
            String body = script.substring("sdkCallback('".length(), script.length() - 2);
            JSONObject json = new JSONObject(body.replace("\\'", "'").replace("\\\\", "\\"));
            if (type.equals(json.optString("type"))) {
                found.add(json);
            }
        }
        return found;
    }
}
