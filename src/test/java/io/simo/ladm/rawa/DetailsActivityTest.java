/*
 * Robolectric tests of the details screen, run against the movie API stub, with the favorites
 * table emptied before each test. Each test opens DetailsActivity with a Movie extra that holds
 * only an id and a derived title. It reads views after polling waitFor, because data arrives from
 * background threads through the main looper. The tests treat pager page 0 as the about details,
 * page 1 as the videos and page 2 as the reviews. The helpers at the end open the screen, store
 * favorites through the disk thread, and read texts, detail rows, star drawables and the favorite
 * button's tint.
 */
package io.simo.ladm.rawa;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.viewmodels.ReviewsViewModel;
import io.simo.ladm.rawa.data.viewmodels.VideosViewModel;
import io.simo.ladm.rawa.fragments.ReviewFragment;
import io.simo.ladm.rawa.fragments.VideoFragment;
import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.model.MovieDetails;
import io.simo.ladm.rawa.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

import static io.simo.ladm.rawa.AppHarness.count;
import static io.simo.ladm.rawa.AppHarness.list;
import static io.simo.ladm.rawa.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Runs before every test. useStub also undoes a breakApi left by an earlier test, and clearing
     * favorites keeps a stored movie from changing what the about page shows.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.useStub();
        AppHarness.clearFavorites();
    }

    @Test
    public void aboutShowsTheDetailsFromTheApi() throws Exception {
        DetailsActivity activity = openAbout("1003");
        // The stub is expected to serve movie 1003 with these values. The checks compare formatted
        // text, such as the vote count in parentheses.
        assertEquals("(4869)", text(activity, R.id.tv_votes));
        assertEquals("Nothing is what it seems in citadel.", text(activity, R.id.tv_tagLine));
        assertTrue(text(activity, R.id.tv_synopsis).startsWith("A made-up story about the crimson citadel"));
        LinearLayout rows = activity.findViewById(R.id.lv_details);
        // Six rows for this released movie; the values checked are the original title in row 0,
        // the runtime in row 2, the genres in row 4 and the money figures in row 5.
        assertEquals(6, rows.getChildCount());
        assertEquals("The Crimson Citadel", rowValue(rows, 0));
        assertEquals("91 min", rowValue(rows, 2));
        assertEquals("Animation, Mystery", rowValue(rows, 4));
        assertEquals("$20M / $76M / +279.5 %", rowValue(rows, 5));
        // In the default portrait configuration the backdrop shows and the poster stays hidden;
        // the next test checks the reverse in landscape.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_backdrop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_poster).getVisibility());
    }

    @Test
    public void aboutShowsPosterInLandscapeAndStatusWhenUnreleased() throws Exception {
        // The qualifier is added before the activity is built, so landscape resources are used
        // from the start.
        RuntimeEnvironment.setQualifiers("+land");
        DetailsActivity activity = open("1016").get();
        // Waits on the detail rows instead of the rating, then reads the last row, which for this
        // unreleased movie holds the status label and its value.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.lv_details)).getChildCount() > 0);
        LinearLayout rows = activity.findViewById(R.id.lv_details);
        assertEquals(activity.getString(R.string.status), rowLabel(rows, rows.getChildCount() - 1));
        assertEquals("Planned", rowValue(rows, rows.getChildCount() - 1));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_backdrop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_poster).getVisibility());
    }

    @Test
    public void aFavoriteShowsFromTheDatabaseWithItsStars() throws Exception {
        // The stub knows no movie 9999, so these details can only come from the database.
        for (double rating : new double[]{6.25, 6.75}) {
            // Each round stores a row with the same id, and insertMovie replaces it, so the second
            // round shows only the new rating.
            store("9999", rating);
            DetailsActivity activity = openAbout("9999");
            assertEquals(String.valueOf(rating), text(activity, R.id.tv_rating));
            assertEquals(R.drawable.ic_star_full, star(activity, 6));
            // The split is at 6.5: 6.25 gives a half seventh star and 6.75 a full one, while star
            // 6 is full and star 8 empty in both rounds.
            assertEquals(rating < 6.5 ? R.drawable.ic_star_half : R.drawable.ic_star_full, star(activity, 7));
            assertEquals(R.drawable.ic_star_empty, star(activity, 8));
            // The favorite tint shows the screen marks details read from the database as a
            // favorite.
            assertEquals(tint(activity, R.color.favoriteFAB), fabTint(activity));
        }
    }

    @Test
    public void videosShowAndATapOpensTheVideo() throws Exception {
        ActivityController<DetailsActivity> controller = open("1003");
        DetailsActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 holds the videos, and the stub is expected to return two YouTube entries for
        // 1003.
        waitFor(() -> count(list(activity, VideoFragment.class)) == 2);
        RecyclerView videos = list(activity, VideoFragment.class);
        // The adapter can report items before the list has laid out a holder, so the test waits
        // for position 0 separately.
        waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        View item = videos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The Crimson Citadel: Trailer", ((TextView) item.findViewById(R.id.video_title)).getText().toString());
        item.findViewById(R.id.videoThumbnail).performClick();
        // A tap on the thumbnail is expected to start a view intent whose data is the watch
        // address built from the video key.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=v1003a", intent.getDataString());
        // After a full stop and restart, the count must stay at one, so the video page does not
        // add a second observer when it returns to the foreground.
        controller.pause().stop().start().resume();
        assertEquals("one observer after a restart", 1, AppHarness.observers(
                ViewModelProviders.of(activity).get(VideosViewModel.class).listData("1003")));

        // Movie 1001 is expected to have no videos. There is no list count to wait for, so a fixed
        // settle gives the request time to finish.
        DetailsActivity none = openPage("1001", 1);
        AppHarness.settle(500);
        assertEquals(none.getString(R.string.no_videos), emptyText(none, VideoFragment.class));
    }

    @Test
    public void reviewsShowAndATapTogglesTheFullText() throws Exception {
        DetailsActivity activity = openPage("1003", 2);
        waitFor(() -> count(list(activity, ReviewFragment.class)) == 2);
        RecyclerView reviews = list(activity, ReviewFragment.class);
        waitFor(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        View item = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chloe", ((TextView) item.findViewById(R.id.tv_review_author)).getText().toString());
        // The avatar is the first letter of the author's name, and the first review's border is
        // expected to use the rainbow2 color.
        assertEquals("C", ((TextView) item.findViewById(R.id.review_avatar)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.rainbow2),
                ((ColorDrawable) item.findViewById(R.id.review_border).getBackground()).getColor());
        View content = item.findViewById(R.id.tv_review_content);
        View snippet = item.findViewById(R.id.tv_review_snippet);
        // Collapsed at first; each tap on the container swaps which of the full text and the
        // snippet is visible.
        assertEquals(View.GONE, content.getVisibility());
        item.findViewById(R.id.review_container).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, snippet.getVisibility());
        item.findViewById(R.id.review_container).performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, snippet.getVisibility());
        // Once the reviews page is left and its fragment is gone, the reviews LiveData must have
        // no observers left.
        AppHarness.leave(activity, ReviewFragment.class, 0);
        assertFalse(ViewModelProviders.of(activity).get(ReviewsViewModel.class).listData("1003").hasObservers());

        DetailsActivity none = openPage("1001", 2);
        AppHarness.settle(500);
        assertEquals(none.getString(R.string.no_reviews), emptyText(none, ReviewFragment.class));
    }

    @Test
    public void favoriteButtonStoresAndRemovesTheMovie() throws Exception {
        DetailsActivity activity = openAbout("1003");
        FloatingActionButton fab = activity.findViewById(R.id.favToggle);
        // Not a favorite yet after clearFavorites, so the button shows the accent tint.
        assertEquals(tint(activity, R.color.colorAccent), fabTint(activity));
        fab.performClick();
        // The store finishes off the main thread, so the tint change is polled before the row is
        // read back from the database.
        waitFor(() -> fabTint(activity) == tint(activity, R.color.favoriteFAB));
        assertNotNull(AppHarness.onDisk(dao -> dao.getMovieById("1003")));
        fab.performClick();
        waitFor(() -> fabTint(activity) == tint(activity, R.color.colorAccent));
        assertNull(AppHarness.onDisk(dao -> dao.getMovieById("1003")));

        ViewPager pager = activity.findViewById(R.id.pager);
        // The button is expected to be hidden on the reviews page and shown again on the about
        // page.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, fab.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void missingDetailsShowTheErrorStateAndRetryAsksAgain() throws Exception {
        // The stub knows no movie 424242, so the details call fails and the error state is
        // expected to replace the content.
        DetailsActivity unknown = open("424242").get();
        waitFor(() -> unknown.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(unknown.getString(R.string.no_content), text(unknown, R.id.state_text));
        assertEquals(unknown.getString(R.string.try_again), text(unknown, R.id.retry_button));
        assertEquals(View.GONE, unknown.findViewById(R.id.details_content).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.favToggle).getVisibility());
        // The button shows again on the videos page; a tap there must not crash the disk thread.
        ((ViewPager) unknown.findViewById(R.id.pager)).setCurrentItem(1);
        // A collecting default handler lets an exception on a background thread fail this test
        // instead of going unseen; the old handler is put back before the assertion.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        unknown.findViewById(R.id.favToggle).performClick();
        AppHarness.settle(300);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(new ArrayList<Throwable>(), crashes);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the API pointed at a failing path, the error text is expected
        // to switch to the offline message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHarness.breakApi();
        DetailsActivity offline = open("1003").get();
        waitFor(() -> offline.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(offline.getString(R.string.no_offline_content), text(offline, R.id.state_text));

        // The API address is restored before the retry, so the second request succeeds and the
        // content replaces the error state.
        AppHarness.useStub();
        offline.findViewById(R.id.retry_button).performClick();
        waitFor(() -> offline.findViewById(R.id.details_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.empty_state).getVisibility());
        waitFor(() -> "7.5".equals(text(offline, R.id.tv_rating)));
    }

    @Test
    public void aboutBannerMovesTheAdOrderAndBackClosesWithoutALoadedAd() throws Exception {
        // Clears the stored ad preferences and the in-memory ad counter, so the expected ad order
        // of 2 does not depend on earlier tests.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdUtils.AD_UNIT_PREFS_NAME, 0)
                .edit().clear().commit();
        AdUtils.resetAdCount();
        DetailsActivity activity = openAbout("1003");
        assertEquals(2, AdUtils.getAdOrderPreference(activity));
        assertNotNull(activity.findViewById(R.id.native_banner_ad_about));
        AppHarness.settle(1000);

        // Back must finish the activity even though no ad has loaded, and the press is expected to
        // count toward the ad counter, which makes isAdCountOk false.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse("the back press counted", AdUtils.isAdCountOk());
    }

    @Test
    public void recreationKeepsTheMovieAndTheAboutScrollOffset() throws Exception {
        ActivityController<DetailsActivity> controller = open("1003");
        // The rating text marks loaded details; the short settle lets layout finish so that the
        // scroll view can actually move to 150.
        waitFor(() -> "7.5".equals(text(controller.get(), R.id.tv_rating)));
        AppHarness.settle(200);
        ScrollView scroll = controller.get().findViewById(R.id.scrollView);
        scroll.scrollTo(0, 150);
        assertEquals(150, scroll.getScrollY());

        // recreate saves the instance state, builds a new activity and restores it. The movie and
        // the scroll offset must survive, and the videos page must still load afterwards.
        controller.recreate();
        waitFor(() -> "7.5".equals(text(controller.get(), R.id.tv_rating)));
        AppHarness.settle(200);
        assertEquals(150, ((ScrollView) controller.get().findViewById(R.id.scrollView)).getScrollY());
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> count(list(controller.get(), VideoFragment.class)) == 2);
    }

    private static ActivityController<DetailsActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // Only the id varies between tests; the title is built from it and the thumbnail is null.
        intent.putExtra(DirectoryActivity.EXTRA_MOVIE, new Movie(id, "Title " + id, null));
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    private static DetailsActivity openAbout(String id) throws Exception {
        DetailsActivity activity = open(id).get();
        // text gives "" for a missing view, so an absent or empty rating keeps the wait polling
        // instead of throwing.
        waitFor(() -> text(activity, R.id.tv_rating).length() > 0);
        return activity;
    }

    private static DetailsActivity openPage(String id, int page) {
        // Moves the pager without waiting; callers wait for the page's own content.
        DetailsActivity activity = open(id).get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        return activity;
    }

    private static void store(String id, double rating) throws Exception {
        // Only the id and the rating vary. The other fixed values, with status Released, fill the
        // row so that Map can rebuild complete details.
        FavoriteMovie favorite = new FavoriteMovie(new MovieDetails(id, "Stored", null, rating, 10,
                null, null, "", "", "2001-01-01", 100, null, null, 0, 0, "Released"));
        AppHarness.onDisk(dao -> {
            dao.insertMovie(favorite);
            return null;
        });
    }

    private static String text(DetailsActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String rowLabel(LinearLayout rows, int row) {
        // Each detail row is a LinearLayout whose first child is the label and whose second child
        // is the value.
        return ((TextView) ((LinearLayout) rows.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    private static String rowValue(LinearLayout rows, int row) {
        return ((TextView) ((LinearLayout) rows.getChildAt(row)).getChildAt(1)).getText().toString();
    }

    private static int star(DetailsActivity activity, int number) {
        // Resolves the view id named star_<number> at run time, so the layout must contain such a
        // view for the number asked.
        int id = activity.getResources().getIdentifier("star_" + number, "id", activity.getPackageName());
        // Compares the drawable resource the image was created from, as Robolectric's shadow
        // records it, instead of comparing pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int tint(DetailsActivity activity, int color) {
        return activity.getResources().getColor(color);
    }

    private static int fabTint(DetailsActivity activity) {
        // Only the tint list's default color is compared, so pressed and other state colors are
        // ignored.
        return ((FloatingActionButton) activity.findViewById(R.id.favToggle)).getBackgroundTintList().getDefaultColor();
    }

    private static String emptyText(DetailsActivity activity, Class<? extends android.support.v4.app.Fragment> type) {
        // The fragment must already have a view, which is why callers settle first. Null comes
        // back only when that view has no empty_state child.
        TextView empty = AppHarness.fragmentView(activity, type).findViewById(R.id.empty_state);
        return empty == null ? null : empty.getText().toString();
    }
}
