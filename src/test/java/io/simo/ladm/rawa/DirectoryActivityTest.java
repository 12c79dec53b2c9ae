/*
 * Robolectric tests that start DirectoryActivity against the app wired to the movie API stub and
 * check what a user sees: the tabs and pager staying in step, the popular and top-rated grids,
 * paging on scroll, retry after a failed load, favorites following the database, opening details,
 * the stored ad order and grid position surviving recreation. setUp points the app at the working
 * stub before every test, so a test that breaks the API leaves no trace in the next. Lists fill
 * only after setupActivity returns, so the tests wait on counts or views with waitFor before
 * asserting. The helpers tapPoster and emptyState reach into fragment views through AppHarness.
 */
package io.simo.ladm.rawa;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.viewmodels.FavoriteViewModel;
import io.simo.ladm.rawa.data.viewmodels.PopularMoviesViewModel;
import io.simo.ladm.rawa.fragments.FavoriteMoviesFragment;
import io.simo.ladm.rawa.fragments.PopularMoviesFragment;
import io.simo.ladm.rawa.fragments.TopRatedMoviesFragment;
import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.utils.AdUtils;

import static io.simo.ladm.rawa.AppHarness.count;
import static io.simo.ladm.rawa.AppHarness.list;
import static io.simo.ladm.rawa.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so a test that ended with breakApi still leaves the next one a
        // working API.
        AppHarness.useStub();
    }

    @Test
    public void startShowsTitleAndTabsInStepWithThePager() {
        // One increment leaves isAdCountOk false, as RulesTest shows, so the last assertion can
        // only pass if starting the activity resets the count.
        AdUtils.incrementAdCount();
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);

        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTabAt(0).getText().toString());
        assertEquals("Top rated", tabs.getTabAt(1).getText().toString());
        assertEquals("Favorites", tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Both directions are checked: selecting a tab must move the pager, and moving the pager
        // must select the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue("the ad count is reset", AdUtils.isAdCountOk());
    }

    @Test
    public void popularShowsMostPopularFirstAndLoadsTheNextPageWhileScrolling() throws Exception {
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        // Twenty is one page of the stub, whose page size is 20.
        waitFor(() -> count(list(activity, PopularMoviesFragment.class)) == 20);
        RecyclerView grid = list(activity, PopularMoviesFragment.class);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The stub sorts the popular list by popularity, highest first, so position 0 must hold
        // the most popular movie in its data.
        assertEquals("The Silent Citadel", tapPoster(activity, grid, 0).getTitle());
        View poster = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        waitFor(() -> AppHarness.showsDownload(poster));

        // Scrolling to the last loaded item must request page 2; the stub then returns indexes 20
        // to 25 of its 26 movies, so 20 + 6 = 26.
        grid.scrollToPosition(19);
        waitFor(() -> count(grid) == 26);
        AppHarness.leave(activity, PopularMoviesFragment.class, 2);
        // After leaving the fragment, the view model's LiveData must have no observers left, so
        // the fragment's observer must be tied to a lifecycle that has ended.
        assertFalse(ViewModelProviders.of(activity).get(PopularMoviesViewModel.class).getMovies().hasObservers());
    }

    @Test
    public void topRatedShowsBestRatedFirst() throws Exception {
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        // The stub sorts top rated by vote_average, highest first.
        waitFor(() -> count(list(activity, TopRatedMoviesFragment.class)) == 20);
        assertEquals("The Frozen Harbor",
                tapPoster(activity, list(activity, TopRatedMoviesFragment.class), 0).getTitle());
    }

    @Test
    public void failedFirstLoadShowsNoMoviesAndATapRetries() throws Exception {
        // The API is broken before the activity starts, so the very first load fails.
        AppHarness.breakApi();
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        waitFor(() -> emptyState(activity, PopularMoviesFragment.class) != null);
        TextView empty = emptyState(activity, PopularMoviesFragment.class);
        assertEquals(activity.getString(R.string.no_movies), empty.getText().toString());

        // The stub must be restored before the tap, or the retry triggered by the click would fail
        // again.
        AppHarness.useStub();
        empty.performClick();
        waitFor(() -> count(list(activity, PopularMoviesFragment.class)) == 20);
        // emptyState returns null only if the view is missing, so the empty-state view must be
        // taken out of the hierarchy, not just hidden.
        assertNull(emptyState(activity, PopularMoviesFragment.class));
    }

    @Test
    public void favoritesFollowTheDatabase() throws Exception {
        // Clears rows left by earlier tests, so the tab starts on its empty state.
        AppHarness.clearFavorites();
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> emptyState(activity, FavoriteMoviesFragment.class) != null);
        assertEquals(activity.getString(R.string.no_favorites),
                emptyState(activity, FavoriteMoviesFragment.class).getText().toString());

        FavoriteMovie favorite = new FavoriteMovie();
        favorite.id = "77";
        favorite.title = "Stored";
        // The row is written straight through the DAO while the activity is open, so the list can
        // only reach one item by observing the database.
        AppHarness.onDisk(dao -> {
            dao.insertMovie(favorite);
            return null;
        });
        waitFor(() -> count(list(activity, FavoriteMoviesFragment.class)) == 1);
        assertEquals("Stored", tapPoster(activity, list(activity, FavoriteMoviesFragment.class), 0).getTitle());
        AppHarness.leave(activity, FavoriteMoviesFragment.class, 0);
        assertFalse(ViewModelProviders.of(activity).get(FavoriteViewModel.class).getMovies().hasObservers());
    }

    @Test
    public void tapOnPosterOpensItsDetails() throws Exception {
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        waitFor(() -> count(list(activity, PopularMoviesFragment.class)) == 20);
        tapPoster(activity, list(activity, PopularMoviesFragment.class), 0);
        // tapPoster only peeks at the started intent, so it is still queued here and
        // getNextStartedActivity returns the same one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

        // Building DetailsActivity with the captured intent hands it the same extra_movie the grid
        // sent.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("The Silent Citadel", details.getSupportActionBar().getTitle());
        assertTrue((details.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals("Reviews", tabs.getTabAt(2).getText().toString());
        // Navigating up must finish the details screen.
        details.onSupportNavigateUp();
        assertTrue(details.isFinishing());
    }

    @Test
    public void bannersMoveTheStoredAdOrder() throws Exception {
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(AdUtils.AD_UNIT_PREFS_NAME, 0);
        // Clears the stored ad order, so the test starts from whatever default AdUtils reads from
        // empty preferences.
        prefs.edit().clear().commit();
        DirectoryActivity activity = Robolectric.setupActivity(DirectoryActivity.class);
        // Gives the banners a second to load, after which the stored order is expected to be 3.
        AppHarness.settle(1000);
        assertEquals(3, AdUtils.getAdOrderPreference(activity));
        // With a banner shown, the fragment's root must be a LinearLayout with the native ad
        // layout as its first child.
        assertTrue(AppHarness.fragmentView(activity, PopularMoviesFragment.class)
                instanceof android.widget.LinearLayout);
        assertTrue(((android.view.ViewGroup) AppHarness.fragmentView(activity, PopularMoviesFragment.class))
                .getChildAt(0) instanceof com.facebook.ads.NativeAdLayout);
    }

    @Test
    public void recreationKeepsTheGridPosition() throws Exception {
        // A controller is kept, not just the activity, so the same activity can later be
        // recreated.
        ActivityController<DirectoryActivity> controller =
                Robolectric.buildActivity(DirectoryActivity.class).setup();
        waitFor(() -> count(list(controller.get(), PopularMoviesFragment.class)) == 20);
        RecyclerView grid = list(controller.get(), PopularMoviesFragment.class);
        grid.scrollToPosition(12);
        AppHarness.settle(200);
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // A first visible position above 0 proves the scroll took effect, so a reset to 0 after
        // recreation could not pass.
        assertTrue(first > 0);

        // recreate replaces the activity instance, so the grid is looked up again through
        // controller.get() rather than reused.
        controller.recreate();
        waitFor(() -> count(list(controller.get(), PopularMoviesFragment.class)) > 0);
        AppHarness.settle(200);
        RecyclerView restored = list(controller.get(), PopularMoviesFragment.class);
        assertEquals(first, ((GridLayoutManager) restored.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    /**
     * Waits until the view holder is laid out, taps its thumbnail and reads the Movie from the
     * extra_movie extra of the intent that was started. The intent is only peeked, so callers can
     * still take it. If the tap starts nothing, the peek returns null and the call fails with a
     * NullPointerException.
     */
    private static Movie tapPoster(DirectoryActivity activity, RecyclerView grid, int position) throws Exception {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail).performClick();
        return (Movie) shadowOf(activity).peekNextStartedActivity().getSerializableExtra("extra_movie");
    }

    /**
     * Returns null both when the fragment has no view yet and when its view holds no empty_state
     * view, so callers can wait for it to appear or check that it is gone.
     */
    private static TextView emptyState(DirectoryActivity activity, Class<? extends android.support.v4.app.Fragment> type) {
        android.view.View view = AppHarness.fragmentView(activity, type);
        return view == null ? null : (TextView) view.findViewById(R.id.empty_state);
    }
}
