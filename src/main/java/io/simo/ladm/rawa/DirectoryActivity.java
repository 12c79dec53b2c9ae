/*
 * Home screen with three movie-list tabs (popular, top rated, favourites), built on
 * TabbedActivity. Adding the tabs also initialises the ad SDK and resets the AdUtils counter that
 * DetailsActivity consults before showing an interstitial. EXTRA_MOVIE is the intent key under
 * which DetailsActivity reads the selected Movie.
 */
package io.simo.ladm.rawa;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.facebook.ads.AudienceNetworkAds;

import io.simo.ladm.rawa.adapters.TabsAdapter;
import io.simo.ladm.rawa.fragments.FavoriteMoviesFragment;
import io.simo.ladm.rawa.fragments.PopularMoviesFragment;
import io.simo.ladm.rawa.fragments.TopRatedMoviesFragment;
import io.simo.ladm.rawa.utils.AdUtils;

public class DirectoryActivity extends TabbedActivity {
    private static final int TAB_COUNT = 3;
    /**
     * DetailsActivity casts the extra stored under this key to Movie, so callers must put a Movie
     * there.
     */
    public static final String EXTRA_MOVIE = "extra_movie";

    @Override
    String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    void addToolbarTabs(TabLayout tabLayout) {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_popular)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_top)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_favs)));
        // Ad setup runs each time the tabs are added, so the ad count restarts whenever this
        // screen builds its tabs.
        initAds();
    }

    private void initAds() {
        AudienceNetworkAds.initialize(this);
        AdUtils.resetAdCount();
    }

    @Override
    TabsAdapter getAdapter() {
        return new MyAdapter(getSupportFragmentManager());
    }

    static class MyAdapter extends TabsAdapter {
        MyAdapter(FragmentManager fm) {
            super(TAB_COUNT, fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each fragment is given its own page position.
                    return PopularMoviesFragment.newInstance(position);
                case 1:
                    return TopRatedMoviesFragment.newInstance(position);
                default:
                    return FavoriteMoviesFragment.newInstance(position);
            }
        }
    }
}
