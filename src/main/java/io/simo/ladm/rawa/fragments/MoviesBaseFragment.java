/*
 * Shows a three-column grid of movies, opens the details screen when a movie is tapped, and on
 * tabs 0 and 1 places a native banner ad above the grid. Subclasses attach a view model in
 * setupViewModel on each start. They route its updates through viewModelObserver to
 * handleDataChange, which copies the list into the movies array and pushes it to the adapter. That
 * array outlives the view, so onCreateView builds each new adapter from the last list delivered.
 * The banner is created once per fragment, reused when the view is recreated, and destroyed in
 * onDestroy.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import io.simo.ladm.rawa.DetailsActivity;
import io.simo.ladm.rawa.DirectoryActivity;
import io.simo.ladm.rawa.DisplayUtils;
import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.adapters.MovieGridAdapter;
import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

abstract class MoviesBaseFragment extends Fragment{
    /**
     * Bundle key for the index of the first fully visible grid item, written on save and read back
     * when the view is recreated.
     */
    private final String EXTRA_RVSTATE = "recyclerview_state";

    MovieGridAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Tab index taken from the "num" argument; it decides whether the banner is shown.
     */
    private int mNum;
    /**
     * Last non-empty list delivered; starts empty so the first adapter has no items, and is reused
     * whenever the view is rebuilt.
     */
    private Movie[] movies = new Movie[0];
    private final int columns = 3;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    final String TAG = "fb Audience network";
    private LinearLayout adView;

    protected abstract void setupViewModel();

    protected abstract int color();

    protected abstract int emptyStateText();

    protected abstract int emptyStateTextColor();

    private MovieGridAdapter.OnItemClickListener onMovieClick() {
        return new MovieGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Movie movie) {
                // The tapped movie is handed to DetailsActivity under
                // DirectoryActivity.EXTRA_MOVIE, the key the receiving screen has to use.
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra(DirectoryActivity.EXTRA_MOVIE, movie);
                startActivity(intent);
            }
        };
    }

    /**
     * Generic so each subclass gets its own type back; stores the tab index under "num", which
     * onCreate reads. Example: newInstance(new PopularMoviesFragment(), 0) yields a fragment that
     * shows the banner.
     */
    static <T extends Fragment> T newInstance(T fragment, int num) {
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment acts as tab 1, which still shows the banner.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // GridLayoutManager extends LinearLayoutManager, so the cast holds; before a view exists
        // the saved position is 0.
        int position = mRecyclerView != null && mRecyclerView.getLayoutManager() != null
                ? ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()
                : 0;
        outState.putInt(EXTRA_RVSTATE, position);

        Log.d("frag", "saving fragment state");
        super.onSaveInstanceState(outState);
    }

    void handleDataChange(@Nullable List<Movie> data) {
        // Updates that arrive before onCreateView, or null lists, are not stored in movies and
        // change nothing.
        if (mRecyclerView == null || data == null) return;

        boolean hasData = data.size() > 0;
        // The empty state is toggled first; an empty list shows it but leaves the previous movies
        // in the array and the adapter.
        DisplayUtils.handleEmptyState(!hasData, mRecyclerView, emptyStateText(), emptyStateTextColor());
        if (hasData) {
            // Kept in the field so a later onCreateView starts its adapter from this list.
            movies = data.toArray(new Movie[data.size()]);

            //that's the real data update
            if (mRecyclerView != null) {
                MovieGridAdapter adapter = (MovieGridAdapter) mRecyclerView.getAdapter();
                adapter.updateData(movies);
                // Makes the grid rebind all of its items after the swap.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each call returns a new observer that forwards to handleDataChange; subclasses register it
     * in setupViewModel.
     */
    Observer<List<Movie>> viewModelObserver() {
        return new Observer<List<Movie>>() {
            @Override
            public void onChanged(@Nullable List<Movie> data) {
                handleDataChange(data);
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        mAdapter = new MovieGridAdapter(movies);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // Restores the position saved by onSaveInstanceState after the layout manager and adapter
        // are attached.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_RVSTATE)) {
            int scrollPos = savedInstanceState.getInt(EXTRA_RVSTATE);
            mRecyclerView.scrollToPosition(scrollPos);
        }
        ((MovieGridAdapter) mRecyclerView.getAdapter()).SetOnItemClickListener(onMovieClick());
        // color() is a resource id from the subclass, applied to both the grid and its parent so
        // the banner area matches.
        mRecyclerView.setBackgroundColor(getResources().getColor(color()));
        layout.setBackgroundColor(getResources().getColor(color()));

        // Only tabs 0 and 1 get a banner; a new NativeAdLayout is made for every view, while the
        // ad object itself is kept across views.
        if (mNum == 0 || mNum == 1) {
            final Context context = getActivity();
            nativeAdLayout = new NativeAdLayout(context);
            // The banner is created and loaded once per fragment instance. Its listener inflates
            // into the current view's layout, and a recreated view gets an already loaded banner.
            if (nativeBannerAd == null) {
                // The order is read, used to pick an ad unit id, and passed back to AdUtils before
                // the load starts.
                int adOrder = AdUtils.getAdOrderPreference(getActivity());
                String adUnitId = AdUtils.getAdUnitID(getActivity(), adOrder);
                Log.d("Ad Order", "Ad Order======TAB " + (mNum+1) + " : >> adUnitId: " + adUnitId);
                nativeBannerAd = new NativeBannerAd(context, adUnitId);

                AdUtils.setAdOrderPreference(getActivity(), adOrder);
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.d("ad:", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        // Race condition, load() called again before last ad was fetched
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            // An ad that is not the one currently held, or a load that finishes
                            // after the reference is gone, is ignored and not inflated.
                            return;
                        }
                        // Inflate Native Banner Ad into Container
                        inflateAd(nativeBannerAd, context, nativeAdLayout);
                        Log.d("ad:", "ad loaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Ad downloaded callback
                    }
                });
                // Load the ad
                nativeBannerAd.loadAd();
            } else if (nativeBannerAd.isAdLoaded()) {
                // A banner that is still loading when the view is rebuilt is inflated later by its
                // listener, into the layout the field holds by then.
                inflateAd(nativeBannerAd, context, nativeAdLayout);
            }

            // Added before the grid, so the ad sits on top in the vertical layout.
            layout.addView(nativeAdLayout);
        }
        layout.addView(mRecyclerView);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so subclasses have to handle repeated calls when they register
        // observers.
        setupViewModel();
    }

    @Override
    public void onDestroy() {
        // The banner is released with the fragment that created it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd, Context context, NativeAdLayout nativeAdLayout) {

        // Detaches the ad from any views of an earlier inflation before it is bound to the new
        // ones.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // The ad view goes into the container passed in, which is the NativeAdLayout of the
        // current view.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        // Cleared first so the AdChoices container holds a single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to taps; the icon view is passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
}
