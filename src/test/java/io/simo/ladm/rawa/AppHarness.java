package io.simo.ladm.rawa;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import moviestub.MovieApiStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the movie API stub on loopback, and waits for the app's background work.
 */
public final class AppHarness {
    private static MovieApiStub stub;

    private AppHarness() {
    }

    /** Starts the stub once and points every setting of ApiMethods at it. */
    public static synchronized String useStub() throws Exception {
        if (stub == null) {
            stub = MovieApiStub.start(0);
        }
        String api = stub.apiUrl();
        System.setProperty("movies.api.url", api);
        System.setProperty("movies.image.url", api + "/images/");
        System.setProperty("movies.video.image.url", api + "/videos/");
        return api;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
