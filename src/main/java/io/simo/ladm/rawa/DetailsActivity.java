/*
 * Shows one movie's details in three tabs (about, videos, reviews) with a favourite toggle button,
 * and may show a full-screen interstitial ad when the user leaves. onCreate reads the Movie from
 * the launching intent, wires a DetailsViewModel whose observed details drive the error state and
 * the button colour, and starts loading the ad. Leaving by back or up goes through onBackPressed.
 * It either shows the loaded ad, and the listener finishes the activity once the ad is dismissed,
 * or goes back at once. Both paths bump the shared AdUtils counter.
 */
package io.simo.ladm.rawa;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import io.simo.ladm.rawa.adapters.TabsAdapter;
import io.simo.ladm.rawa.data.viewmodels.DetailsViewModel;
import io.simo.ladm.rawa.fragments.AboutFragment;
import io.simo.ladm.rawa.fragments.ReviewFragment;
import io.simo.ladm.rawa.fragments.VideoFragment;
import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.model.MovieDetails;
import io.simo.ladm.rawa.utils.AdUtils;

public class DetailsActivity extends TabbedActivityDetail {
    private static final int TAB_COUNT = 3;
    private FloatingActionButton mFab;
    private String mMovieId;
    private String mMovieTitle;
    private View mEmptyState;
    /**
     * Created in onCreate and released in onDestroy; onBackPressed reads it without a null check.
     */
    private InterstitialAd interstitialAd;
    private final String TAG = "interstitial:";

    @Override
    String getTitleText() {
        return this.mMovieTitle;
    }

    @Override
    void addToolbarTabs(TabLayout tabLayout) {
        // Tab order must match MyAdapter.getItem positions: 0 about, 1 videos, 2 reviews.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_about));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_videos));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_reviews));
    }

    @Override
    TabsAdapter getAdapter() {
        // Built from mMovieId, which onCreate sets before calling super.onCreate.
        return new MyAdapter(this.mMovieId, getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing or non-Movie extra throws here, so the screen cannot open without one.
        Movie movie = (Movie) getIntent().getSerializableExtra(DirectoryActivity.EXTRA_MOVIE);
        // Title and id are stored before super.onCreate, so getTitleText and getAdapter already
        // have values if the base class calls them during its setup.
        this.mMovieTitle = movie.getTitle();
        this.mMovieId = movie.getId();
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate, and setupViewModel below relies on mFab
        // and mEmptyState already being set.
        this.mFab = findViewById(R.id.favToggle);
        this.mEmptyState = findViewById(R.id.empty_state);
        setupViewModel(movie.getId());
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.ad_interstitial));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Dismissing the ad closes the screen, standing in for the back navigation that
                // onBackPressed skipped in order to show it.
                DetailsActivity.this.finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; onBackPressed then sees no loaded ad and goes back
                // normally.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // Loading starts at creation so the ad can be ready by the time the user leaves.
        if (!this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }
    }

    @Override
    protected ViewPager.OnPageChangeListener pagerChange() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes on the pager.
                DetailsActivity.this.tabLayout.getTabAt(position).select();
                if (DetailsActivity.this.mFab == null) {
                    return;
                }
                // The favourite button is hidden on position 2, the reviews page.
                DetailsActivity.this.mFab.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private void setupViewModel(String movieId) {
        // The view model is scoped to this activity, so the same instance is returned across
        // configuration changes such as rotation.
        DetailsViewModel viewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // active and stop on destroy.
        viewModel.getDetails(movieId).observe(this, dataChangeObserver());
        setRetryAction(viewModel, this.mMovieId);
        setFabAction(viewModel);
    }

    private Observer<MovieDetails> dataChangeObserver() {
        return new Observer<MovieDetails>() {
            @Override
            public void onChanged(@Nullable MovieDetails details) {
                // A null value switches the screen to its error state; otherwise the button colour
                // follows the favourite flag.
                boolean hasDetails = details != null;
                DetailsActivity.this.handleErrorState(!hasDetails);
                if (hasDetails) {
                    DetailsActivity.this.setFabColor(details.isFavorite());
                }
            }
        };
    }

    private void handleErrorState(boolean isEmpty) {
        TextView info = this.mEmptyState.findViewById(R.id.state_text);
        View detailsContent = findViewById(R.id.details_content);
        Button tryAgain = this.mEmptyState.findViewById(R.id.retry_button);
        if (info != null) {
            // Picks the offline message or the generic no-content message by checking connectivity
            // at the moment of the call.
            info.setText(getString(DisplayUtils.isOffline(this) ? R.string.no_offline_content : R.string.no_content));
        }
        if (this.mEmptyState != null) {
            this.mEmptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (tryAgain != null) {
            // The retry button is made visible on every call, whatever isEmpty is.
            tryAgain.setVisibility(View.VISIBLE);
        }
        if (this.mFab != null) {
            // When empty, the favourite button and the content are hidden and only the empty state
            // shows; when not empty, the reverse.
            this.mFab.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (detailsContent != null) {
            detailsContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void setFabAction(final DetailsViewModel viewModel) {
        if (this.mFab == null) {
            return;
        }
        this.mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from toggling is printed and swallowed, so a click does not end
                // the activity.
                try {
                    viewModel.toggleFavorite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mFab.setVisibility(View.VISIBLE);
    }

    private void setFabColor(boolean isFavorite) {
        // A favourite movie gets the favoriteFAB colour; any other gets colorAccent.
        int colorID = isFavorite ? R.color.favoriteFAB : R.color.colorAccent;
        int color = getResources().getColor(colorID);
        this.mFab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    private void setRetryAction(final DetailsViewModel viewModel, final String mMovieId) {
        if (this.mEmptyState == null) {
            return;
        }
        Button retryButton = this.mEmptyState.findViewById(R.id.retry_button);
        if (retryButton == null) {
            return;
        }
        retryButton.setText(getString(R.string.try_again));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned value is discarded; the screen updates only through the observer
                // attached in setupViewModel.
                viewModel.getDetails(mMovieId);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed so it gets the same ad handling as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when it has loaded and AdUtils allows it. Showing it returns
        // without going back.
        if (this.interstitialAd.isAdLoaded() && AdUtils.isAdCountOk()) {
            AdUtils.incrementAdCount();
            this.interstitialAd.show();
            return;
        }
        // The counter is incremented on this path too, so every exit is counted, whether or not an
        // ad was shown.
        AdUtils.incrementAdCount();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_detail;
    }

    /**
     * Serves the three pages, each given the same movie id.
     */
    public static class MyAdapter extends TabsAdapter {
        final String movieId;

        MyAdapter(String movieId, FragmentManager fm) {
            // The count must equal the number of tabs added in addToolbarTabs.
            super(TAB_COUNT, fm);
            this.movieId = movieId;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AboutFragment.newInstance(this.movieId);
                case 1:
                    return VideoFragment.newInstance(this.movieId);
                // Any position other than 0 or 1 yields the reviews page.
                default:
                    return ReviewFragment.newInstance(this.movieId);
            }
        }
    }
}
