/*
 * Test helper that runs stubs/server/LearnerServer.java as a separate java process and pumps
 * Robolectric's main looper while waiting for conditions. start launches the process once and
 * blocks until its port accepts a socket. stop ends the process and allows a later start. A
 * shutdown hook ends any process still running when the JVM exits.
 */
package mkcl.os.mscit.learner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Runs the app server's stand-in (stubs/server) for the tests, and waits for the app's background work. */
public class TestSupport {

    private static Process server;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (server != null)
                server.destroy();
        }));
    }

    public static void start() throws Exception {
        if (server == null) {
            // Standard output and errors both go to target/server.log.
            server = new ProcessBuilder("java", "stubs/server/LearnerServer.java").redirectErrorStream(true)
                    .redirectOutput(new File("target/server.log")).start();
            // server_url must carry an explicit port, because Uri.getPort gives -1 otherwise. The
            // socket then never opens and the wait fails.
            Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            waitFor(() -> {
                try (Socket socket = new Socket(url.getHost(), url.getPort())) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    public static void stop() throws InterruptedException {
        // start must run first, since server is null before it does.
        server.destroy();
        server.waitFor();
        server = null;
    }

    /** Runs the main looper until done holds, for up to 20 s. */
    public static void waitFor(BooleanSupplier done) {
        // Runs at most 2000 rounds of idling the main looper and then sleeping 10 ms, about 20 s
        // plus the work time. The final assert fails the test if done still does not hold.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the snackbar that activity shows, waiting for it. */
    public static String snackbar(Activity activity) {
        // The lookup uses the support design library's snackbar_text id.
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
