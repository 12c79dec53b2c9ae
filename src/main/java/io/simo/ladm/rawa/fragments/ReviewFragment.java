/*
 * Lists the reviews of one movie vertically on a light grey background, taken from an
 * activity-scoped ReviewsViewModel for the id in mMovieId.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.adapters.ReviewsAdapter;
import io.simo.ladm.rawa.data.viewmodels.ReviewsViewModel;
import io.simo.ladm.rawa.model.Review;

import java.util.List;

public class ReviewFragment extends RecyclerViewBaseFragment<Review> {

    public static ReviewFragment newInstance(String movieId) {
        // Uses ScrollViewBaseFragment.newInstance because it stores the id as a string under
        // "num", the key RecyclerViewBaseFragment.onCreate reads.
        return ScrollViewBaseFragment.newInstance(new ReviewFragment(), movieId);
    }

    @Override
    protected void setupViewModel() {
        ReviewsViewModel viewModel = ViewModelProviders.of(getActivity()).get(ReviewsViewModel.class);
        // This runs on every onStart, so the observer of an earlier start is removed first. It is
        // bound to the view's lifecycle, which removes it with the view.
        LiveData<List<Review>> reviews = viewModel.listData(mMovieId);
        reviews.removeObservers(getViewLifecycleOwner());
        reviews.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    @Override
    protected void updateData(List<Review> data) {
        ((ReviewsAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Review> data) {
        // The adapter is built over the base class's retained list, so a recreated view shows the
        // last reviews at once.
        return new ReviewsAdapter(data);
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_reviews;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.darkGrey;
    }

    @Override
    protected int backgroundColor() {
        return R.color.lightGrey2;
    }
}
