/*
 * Shows a movie's about page: the rating with a row of stars, a backdrop or poster, the synopsis,
 * the tagline, a table of detail rows and one native banner ad. It observes the activity-scoped
 * details LiveData. Every posted value rebuilds the page through updateView, which looks the views
 * up again and clears the detail rows before adding them. The ad is requested on the first update.
 * Its listener inflates it into the ad container once it has loaded, and onDestroy releases it.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import io.simo.ladm.rawa.DisplayUtils;
import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.data.viewmodels.DetailsViewModel;
import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.model.MovieDetails;
import io.simo.ladm.rawa.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends ScrollViewBaseFragment {

    private TextView mRating;
    private TextView mVotes;
    private ImageView mBackdrop;
    private ImageView mPoster;
    private LinearLayout mDetails;
    private TextView mSynopsis;
    private TextView mTagLine;

    /**
     * Created by addNativeAd on the first update and kept for the fragment's life. updateView
     * reads it again when a recreated view needs the ad that has already loaded.
     */
    private NativeBannerAd nativeBannerAd;
    NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Set on the first update and never cleared, so addNativeAd runs at most once per fragment
     * instance.
     */
    private Boolean isAdShown = false;

    public AboutFragment() {
    }

    public static AboutFragment newInstance(String movieId) {
        return ScrollViewBaseFragment.newInstance(new AboutFragment(), movieId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void setupViewModel() {
        // Scoped to the activity, so this fragment shares the details, and their favorite flag,
        // with other users of DetailsViewModel in the same activity. Each start still queues a
        // fresh load for the id.
        DetailsViewModel viewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        // The view is the lifecycle owner, so updates arrive while this fragment's view lives; the
        // observer of an earlier start is removed first.
        LiveData<MovieDetails> details = viewModel.getDetails(mMovieId);
        details.removeObservers(getViewLifecycleOwner());
        details.observe(getViewLifecycleOwner(), new Observer<MovieDetails>() {
            @Override
            public void onChanged(@Nullable MovieDetails movie) {
                updateView(movie);
            }
        });
    }

    private void updateView(MovieDetails movie) {
        // Without an activity there is no view to find, so the value is dropped.
        if (getActivity() == null) {
            return;
        }
        // The page is found by id through the activity's view tree rather than this fragment's own
        // root. A null value leaves the page as it was.
        View view = getActivity().findViewById(R.id.about_fragment);
        if (view == null || movie == null) {
            return;
        }

        mRating = view.findViewById(R.id.tv_rating);
        mVotes = view.findViewById(R.id.tv_votes);
        mTagLine = view.findViewById(R.id.tv_tagLine);
        mDetails = view.findViewById(R.id.lv_details);
        mSynopsis = view.findViewById(R.id.tv_synopsis);
        mBackdrop = view.findViewById(R.id.iv_backdrop);
        mPoster = view.findViewById(R.id.iv_poster);

        // updateView runs for every posted value, including the one toggleFavorite posts, so old
        // rows are removed before the setters below append fresh ones.
        mDetails.removeAllViews();

        setRatingText(movie.getAverageVote(), movie.getVoteCount());
        setRating(view, movie.getAverageVote());
        setBackdrop(movie.getBackdropImage(), movie.getPosterImage());
        setSynopsis(movie.getSynopsis());
        setTagline(movie.getTagLine());
        setTitle(movie.getOriginalTitle());
        setReleaseDate(movie.getReleaseDate());
        setRuntime(movie.getRuntime());
        setCountries(movie.getCountry());
        setGenres(movie.getGenresList());
        setBudget(movie.getBudget(), movie.getRevenue());
        setStatus(movie.isReleased(), movie.getStatus());

        // The ad is requested only once per fragment instance, although updateView runs for every
        // posted value. A recreated view's empty container gets the ad already loaded.
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_about);
        if (!isAdShown) {
            isAdShown = true;
            addNativeAd();
        } else if (nativeAdLayout.getChildCount() == 0 && nativeBannerAd.isAdLoaded()) {
            inflateAd(nativeBannerAd, getActivity(), nativeAdLayout);
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released with the fragment that created it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    private void addNativeAd() {
        // The ad unit id is chosen by the stored ad order. The same order is written back to
        // AdUtils once the load has been requested.
        int adOrder = AdUtils.getAdOrderPreference(this.getActivity());
        String adId = AdUtils.getAdUnitID(this.getActivity(), adOrder);
        Log.d("Ad Order","Ad Order====== Detail page : >> adUnitId: " + adId );
        nativeBannerAd = new NativeBannerAd(this.getActivity(), adId );
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // A callback for any ad other than the current banner is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                // Loading finishes asynchronously, and if the fragment has lost its activity by
                // then, nothing is inflated.
                if (AboutFragment.this.getActivity() != null){
                    inflateAd(nativeBannerAd, AboutFragment.this.getActivity(), nativeAdLayout);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Set the Native Ad listeners
        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();


        AdUtils.setAdOrderPreference(this.getActivity(), adOrder);
    }

    // Add native ads ----------------------------------------------

    private void inflateAd(NativeBannerAd nativeBannerAd, Context ctx, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflate the Ad view and add it into the ad container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // The container is not cleared first. A single inflation relies on isAdShown letting
        // addNativeAd run only once, and on updateView inflating again only into an empty one.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view goes at index 0 of a container that is emptied first, so repeated
        // inflation leaves only one.
        AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable, together with
        // the icon view.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    // Details utils ------------------------------------------

    private void addDetail(LinearLayout details, int labelId, String value) {
        // Each call appends one label-and-value row at the end of details, so rows appear in the
        // order the setters run.
        String label = getResources().getString(labelId);
        TextView tvLabel = DisplayUtils.createTextView(
                getActivity(), label, true, 0.65f);

        TextView tvValue = DisplayUtils.createTextView(
                getActivity(), value, false, 0.35f);

        LinearLayout detailRow = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        detailRow.setLayoutParams(layoutParams);

        tvValue.setGravity(Gravity.FILL_HORIZONTAL);
        tvLabel.setGravity(Gravity.FILL_HORIZONTAL);

        detailRow.addView(tvLabel);
        detailRow.addView(tvValue);

        details.addView(detailRow);
    }

    private void setRatingText(Double rating, int votes) {
        String ratingStr = rating.toString();
        mRating.setText(ratingStr);
        // A rating of 7.5 with 120 votes shows 7.5 and (120).
        String votesStr = "(" + votes + ")";
        mVotes.setText(votesStr);
    }

    private void setRating(View v, Double rating) {
        int numStars = 10;
        String packName = getActivity().getPackageName();
        for (int i = 0; i < numStars; i++) {
            String resName = "star_" + (i + 1);
            // The ten star views are found by name, star_1 to star_10, among the app's id
            // resources, so the layout has to define all of them.
            int id = getResources().getIdentifier(resName, "id", packName);
            ImageView star = v.findViewById(id);
            int imageId;
            Double lowL = 0.25 + i;
            Double highL = 0.75 + i;
            // Star i, counting from 0, is empty below i + 0.25, half below i + 0.75 and full
            // otherwise. For a rating of 6.4, stars 1 to 6 are full, star 7 is half and stars 8 to
            // 10 are empty.
            if (rating < lowL) {
                imageId = R.drawable.ic_star_empty;
            } else if (rating >= lowL && rating < highL) {
                imageId = R.drawable.ic_star_half;
            } else {
                imageId = R.drawable.ic_star_full;
            }
            star.setImageResource(imageId);
        }
    }

    private void setBackdrop(String backdrop, String poster) {
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrix(this.getActivity());
        // Both images start hidden, so only the one this orientation uses is shown.
        mBackdrop.setVisibility(View.GONE);
        mPoster.setVisibility(View.GONE);
        if (DisplayUtils.isPortrait(this.getActivity())) {
            // In portrait the backdrop spans the screen width, with a height derived from its
            // ratio. With no backdrop URL, neither image is shown.
            if (backdrop != null) {
                int width = metrics.widthPixels;
                int height = DisplayUtils.imageDims(width, Movie.BACKDROP_RATIO);
                mBackdrop.getLayoutParams().height = height;
                Picasso.with(getActivity()).load(backdrop).into(mBackdrop);
                mBackdrop.setVisibility(View.VISIBLE);
            }
        } else {
            // In landscape the poster takes the scroll view's full height, and the scroll view is
            // narrowed to the rest of the screen.
            int height = mScrollView.getHeight();
            // Poster width is height × POSTER_RATIO, truncated toward zero.
            int posterWidth = (int) (height * Movie.POSTER_RATIO);
            mPoster.getLayoutParams().height = height;
            mPoster.getLayoutParams().width = posterWidth;
            Picasso.with(getActivity()).load(poster).into(mPoster);
            mPoster.setVisibility(View.VISIBLE);
            // With a screen 1920 pixels wide and a poster 670 pixels wide, the scroll view is set
            // to 1250 pixels wide.
            mScrollView.getLayoutParams().width = metrics.widthPixels - posterWidth;
        }
    }

    private void setSynopsis(String synopsis) {
        mSynopsis.setText(synopsis);
    }

    private void setTagline(String tagLine) {
        // A null or empty tagline hides the view instead of showing blank text.
        if (tagLine != null && tagLine.length() > 0) {
            mTagLine.setText(tagLine);
        } else {
            mTagLine.setVisibility(View.GONE);
        }
    }

    private void setTitle(String title) {
        if (title != null) {
            addDetail(mDetails, R.string.original_title, title);
        }
    }

    private void setReleaseDate(String date) {
        // Unlike the other rows, the release date is added even when it is null.
        addDetail(mDetails, R.string.release_date, date);
    }

    private void setRuntime(Integer runtime) {
        // A zero, negative or missing runtime adds no row. A runtime of 142 becomes 142 min.
        if (runtime != null && runtime > 0) {
            String text = runtime + " min";
            addDetail(mDetails, R.string.runtime, text);
        }
    }

    private void setCountries(String countries) {
        if (countries != null) {
            addDetail(mDetails, R.string.production_country, countries);
        }
    }

    private void setGenres(String genres) {
        if (genres != null && genres.length() > 0) {
            addDetail(mDetails, R.string.genres, genres);
        }
    }

    private void setBudget(Integer budget, Integer revenue) {
        // The money row needs both figures to be positive. A zero or missing budget or revenue
        // skips it entirely.
        if (budget == null || budget < 1 || revenue == null || revenue < 1) {
            return;
        }
        String budgetStr = DisplayUtils.moneyFormat(budget);
        String revenueStr = DisplayUtils.moneyFormat(revenue);
        String change = DisplayUtils.computeChange(revenue, budget);
        // The change text from computeChange is appended directly after the revenue, with no
        // separator added here.
        String full = budgetStr + " / " + revenueStr + change;
        addDetail(mDetails, R.string.money, full);
    }

    private void setStatus(boolean isReleased, String status) {
        // The status row appears only for movies that are not yet released.
        if (!isReleased) {
            addDetail(mDetails, R.string.status, status);
        }
    }

    // Details utils end --------------------------------------
}
