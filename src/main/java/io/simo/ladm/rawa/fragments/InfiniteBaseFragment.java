/*
 * Shows an API-backed movie list that grows as the user scrolls. Each scroll event checks how
 * close the last visible item is to the end. When it is near, the fragment asks the subclass's
 * view model for the next page, and the view model drops the request while one is already running.
 * When a posted list is empty, tapping the empty state asks for the same page again.
 */
package io.simo.ladm.rawa.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.data.viewmodels.ApiMoviesViewModel;
import io.simo.ladm.rawa.model.Movie;

import java.util.List;

abstract class InfiniteBaseFragment extends MoviesBaseFragment {

    protected abstract ApiMoviesViewModel getViewModel();

    @Override
    protected void setupViewModel() {
        // The view is the lifecycle owner, so the observer goes with it; an earlier start's one is
        // removed first.
        getViewModel().getMovies().removeObservers(getViewLifecycleOwner());
        getViewModel().getMovies().observe(getViewLifecycleOwner(), viewModelObserver());
    }

    private final int ITEM_LOAD_THRESHOLD = 6;

    private void LoadFunction() {
        getViewModel().loadMovies();
    }

    private void loadItems() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        // With 20 items and item 14 as the last visible, 20 <= 14 + 6 holds and the next page is
        // requested. At item 13 it is not. The layout manager is cast to LinearLayoutManager, so
        // subclasses must use one.
        int total = mRecyclerView.getAdapter().getItemCount();
        LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastVisible = layout.findLastVisibleItemPosition();
        boolean loadMore = total <= lastVisible + ITEM_LOAD_THRESHOLD;
        if (loadMore) {
            LoadFunction();
        }
    }

    private RecyclerView.OnScrollListener scrollHandler() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadItems();
            }
        };
    }

    @Override
    protected void handleDataChange(@Nullable List<Movie> movies) {
        super.handleDataChange(movies);
        // Only a non-null, empty list goes on to attach the retry listener. Any list with movies
        // returns here.
        if (mRecyclerView == null ||  movies == null || movies.size() >= 1) {
            return;
        }
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        View emptyState = parent.findViewById(R.id.empty_state);
        if (emptyState == null) {
            return;
        }
        emptyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadFunction();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The listener is added after super.onCreateView has set up mRecyclerView, which this line
        // needs.
        mRecyclerView.addOnScrollListener(scrollHandler());
        return v;
    }

    @Override
    protected int color() {
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_movies;
    }

    @Override
    protected int emptyStateTextColor() {
        return R.color.lightText;
    }
}
