/*
 * Helpers shared by the Robolectric tests. They start one MovieApiStub for the whole run and point
 * the ApiMethods system properties at it. They also run Room calls on a private single thread,
 * poll the main looper until a condition holds, and find views by walking the views of the
 * activity's fragments. useStub must have run before breakApi, because breakApi reads the running
 * stub's address.
 */
package io.simo.ladm.rawa;

import android.arch.core.internal.SafeIterableMap;
import android.arch.lifecycle.LiveData;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import io.simo.ladm.rawa.data.database.MovieDao;
import io.simo.ladm.rawa.data.database.MovieDatabase;
import moviestub.MovieApiStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the movie API stub on loopback, and waits for the app's background work.
 */
public final class AppHarness {
    /**
     * One thread for every database call made by the tests, so those calls run in submission order
     * and never on the main thread.
     */
    private static final ExecutorService DISK = Executors.newSingleThreadExecutor();
    private static MovieApiStub stub;

    private AppHarness() {
    }

    /** Starts the stub once and points every setting of ApiMethods at it. */
    public static synchronized String useStub() throws Exception {
        // Later calls reuse the running stub and only set the properties again, which also undoes
        // an earlier breakApi.
        if (stub == null) {
            stub = MovieApiStub.start(0);
        }
        String api = stub.apiUrl();
        System.setProperty("movies.api.url", api);
        // With this base, ApiMethods.image turns size w342 and path /p.jpg into
        // <api>/images/w342/p.jpg.
        System.setProperty("movies.image.url", api + "/images/");
        System.setProperty("movies.video.image.url", api + "/videos/");
        return api;
    }

    /** Points the API at a path the stub answers with 404, as a failing server would. */
    public static void breakApi() {
        System.setProperty("movies.api.url", stub.apiUrl() + "/down");
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round lets the main looper run 20 ms of posted work, so results that background
            // threads post to it are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A real sleep gives the background threads time to move on between looper rounds.
            Thread.sleep(20);
        }
    }

    /** Lets the background threads and the main looper run for the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Reuses waitFor with a clock as the condition. A settle of 10000 ms or more would reach
        // waitFor's own ten-second limit and fail.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs a database call off the main thread, as Room asks, and returns its result. */
    public static <T> T onDisk(Function<MovieDao, T> call) throws Exception {
        MovieDao dao = MovieDatabase.getInstance(RuntimeEnvironment.getApplication()).movieDao();
        // get blocks the test thread until the call ends, and rethrows any failure wrapped in an
        // ExecutionException.
        return DISK.submit(() -> call.apply(dao)).get();
    }

    /**
     * Like java.util.function.Function, but allowed to throw checked exceptions, so DAO lambdas
     * need no try blocks.
     */
    public interface Function<A, T> {
        T apply(A a) throws Exception;
    }

    public static void clearFavorites() throws Exception {
        MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Goes through the same disk thread as onDisk, so clearing is ordered with the other test
        // database calls.
        DISK.submit(db::clearAllTables).get();
    }

    /** The view of the activity's fragment of the given class, or null while it has none. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first matching fragment. A fragment whose view is not created
        // yet, or has already been destroyed, gives null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Moves the activity's pager to the page at once, and waits until the fragment of the given class is gone. */
    public static void leave(FragmentActivity activity, Class<? extends Fragment> type, int page) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Ends only once fragmentView finds no view for the type, and fails after ten seconds if
        // the fragment keeps its view.
        waitFor(() -> fragmentView(activity, type) == null);
    }

    /** The list in the activity's fragment of the given class, or null while it has none. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return find(fragmentView(activity, type), RecyclerView.class);
    }

    /**
     * Depth-first search that returns the first view of the type, the root included. A null view
     * or no match gives null.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether Picasso shows a finished download: it wraps one in its own drawable, not a placeholder. */
    static boolean showsDownload(View image) {
        // The view must be an ImageView with a drawable set; the drawable's class is matched by
        // simple name.
        return ((ImageView) image).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** How many observers the LiveData holds, active or not. */
    static int observers(LiveData<?> data) throws Exception {
        // Reads LiveData's private observer map by reflection, because the public methods only
        // tell whether any observers exist. A count above one then shows observers that were added
        // twice.
        Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        return ((SafeIterableMap<?, ?>) field.get(data)).size();
    }

    static int count(RecyclerView list) {
        // -1 marks a list that does not exist yet, so waits for a count above 0 or equal to 2 keep
        // polling instead of throwing.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }
}
