package demo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity and makes the bridge calls of the file named by -Dcalls, one
 * JSON array a line such as ["sdkSetGameLang","en"]. Run outside the suite (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        GameHarness.launch();
        // Blank lines are skipped. Every other line is echoed and then invoked, and an unknown
        // method fails the run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                System.out.println("call: " + line.trim());
                GameHarness.call(new JSONArray(line.trim()));
            }
        }
    }
}
