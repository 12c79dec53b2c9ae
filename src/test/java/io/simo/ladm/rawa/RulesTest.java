/*
 * Robolectric tests of the app's smaller rules, each checked through public calls: money and
 * change texts, the ad counter and stored ad order, a favorite saved and read back through the
 * DAO, and how PopularMoviesViewModel pages against the stub when a load fails or a page comes
 * back empty.
 */
package io.simo.ladm.rawa;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.viewmodels.PopularMoviesViewModel;
import io.simo.ladm.rawa.model.MovieDetails;
import io.simo.ladm.rawa.utils.AdUtils;

import static io.simo.ladm.rawa.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void moneyAndChangeTexts() {
        // 45600 is rounded to the nearest thousand, 2500000 keeps one decimal, 20000000 drops a
        // trailing .0, and 1000 stays whole rather than becoming $1K.
        assertEquals("$1000", DisplayUtils.moneyFormat(1000));
        assertEquals("$46K", DisplayUtils.moneyFormat(45600));
        assertEquals("$2.5M", DisplayUtils.moneyFormat(2500000));
        assertEquals("$20M", DisplayUtils.moneyFormat(20000000));
        assertEquals("$1.5B", DisplayUtils.moneyFormat(1500000000));
        // The change is measured against the second argument: (150 - 100) / 100 gives +50 %, while
        // a fall gets an extra symbol before the minus sign.
        assertEquals(" / +50 %", DisplayUtils.computeChange(150, 100));
        assertEquals(" / \ud83d\udd3b-50 %", DisplayUtils.computeChange(50, 100));
    }

    @Test
    public void adCountAndOrderRules() {
        Application app = RuntimeEnvironment.getApplication();
        // The counter reads OK after zero and after two increments, but not after one.
        AdUtils.resetAdCount();
        assertTrue(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertFalse(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertTrue(AdUtils.isAdCountOk());

        // The stored order is expected to read back one past the value set, with 3 wrapping to 1.
        AdUtils.setAdOrderPreference(app, 2);
        assertEquals(3, AdUtils.getAdOrderPreference(app));
        AdUtils.setAdOrderPreference(app, 3);
        assertEquals(1, AdUtils.getAdOrderPreference(app));
        // Indexes 0 and 3 both map to the third banner unit.
        assertEquals(app.getString(R.string.ad_banner1), AdUtils.getAdUnitID(app, 1));
        assertEquals(app.getString(R.string.ad_banner3), AdUtils.getAdUnitID(app, 0));
        assertEquals(app.getString(R.string.ad_banner3), AdUtils.getAdUnitID(app, 3));
    }

    @Test
    public void favoriteRoundTripThroughTheDatabase() throws Exception {
        AppHarness.clearFavorites();
        MovieDetails details = new MovieDetails("5", "Title", "Original", 7.3, 12, "b.jpg", "p.jpg",
                "Synopsis", "Tag", "2020-02-02", 99, "France", "Drama", 1000, 2000, "Planned");
        AppHarness.onDisk(dao -> {
            dao.insertMovie(new FavoriteMovie(details));
            return null;
        });
        // getMovieById gives the stored FavoriteMovie, and Map turns it back into MovieDetails;
        // anything read from the table must report isFavorite.
        MovieDetails stored = AppHarness.onDisk(dao -> dao.getMovieById("5")).Map();
        assertTrue(stored.isFavorite());
        assertFalse(stored.isReleased());
        assertEquals("Original", stored.getOriginalTitle());
        assertEquals(7.3, stored.getAverageVote(), 0);
        assertEquals(12, stored.getVoteCount());
        assertEquals("p.jpg", stored.getPosterImage());
        assertEquals("Tag", stored.getTagLine());
        // Runtime and revenue come back as Integer objects; Integer.valueOf keeps assertEquals on
        // its Object overload instead of an ambiguous call between int and Integer.
        assertEquals(Integer.valueOf(99), stored.getRuntime());
        assertEquals("France", stored.getCountry());
        assertEquals(Integer.valueOf(2000), stored.getRevenue());

        AppHarness.onDisk(dao -> {
            // Deleting works from a FavoriteMovie rebuilt out of the mapped details, so the id has
            // to survive that round trip.
            dao.deleteMovie(new FavoriteMovie(stored));
            return null;
        });
        assertNull(AppHarness.onDisk(dao -> dao.getMovieById("5")));
    }

    @Test
    public void pagingMovesOnlyAfterANonEmptyPageAndRetriesAFailedOne() throws Exception {
        AppHarness.useStub();
        // Only the constructor runs before the wait, so creating the view model must itself start
        // loading page 1.
        PopularMoviesViewModel viewModel = new PopularMoviesViewModel(RuntimeEnvironment.getApplication());
        waitFor(() -> size(viewModel) == 20);

        AppHarness.breakApi();
        AppHarness.settle(100);
        // With the API broken, loading page 2 must fail without changing the list.
        viewModel.loadMovies();
        AppHarness.settle(300);
        assertEquals(20, size(viewModel));

        AppHarness.useStub();
        // Once the stub is back, the same call must fetch page 2 (indexes 20 to 25), not skip
        // ahead, giving 26.
        viewModel.loadMovies();
        waitFor(() -> size(viewModel) == 26);
        AppHarness.settle(100);
        // Page 3 begins past the stub's 26 movies and comes back empty, so the list stays at 26.
        viewModel.loadMovies();
        AppHarness.settle(300);
        assertEquals(26, size(viewModel));
    }

    private static int size(PopularMoviesViewModel viewModel) {
        // Returns -1 before the first value arrives, so "not loaded yet" differs from an empty
        // list.
        return viewModel.getMovies().getValue() == null ? -1 : viewModel.getMovies().getValue().size();
    }
}
