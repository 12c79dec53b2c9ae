/*
 * Lists the user's stored favorite movies, turning each database entry into a Movie before handing
 * the list to the shared list fragment. Updates come from the activity-scoped FavoriteViewModel,
 * so every value its LiveData emits redraws the list.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.viewmodels.FavoriteViewModel;
import io.simo.ladm.rawa.model.Movie;

import java.util.LinkedList;
import java.util.List;

public class FavoriteMoviesFragment extends MoviesBaseFragment {

    /**
     * A null value becomes an empty list rather than null. Otherwise each entry becomes one Movie,
     * in the same order.
     */
    private List<Movie> convert(List<FavoriteMovie> entries) {
        List<Movie> result = new LinkedList<>();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                result.add(new Movie(entries.get(i)));
            }
        }
        return result;
    }

    @Override
    protected void setupViewModel() {
        // Activity-scoped, and observed by this view alone: the observer of an earlier start is
        // removed first, and the view's destruction removes the last one.
        FavoriteViewModel viewModel = ViewModelProviders.of(getActivity()).get(FavoriteViewModel.class);
        viewModel.getMovies().removeObservers(getViewLifecycleOwner());
        viewModel.getMovies().observe(getViewLifecycleOwner(), new Observer<List<FavoriteMovie>>() {
            @Override
            public void onChanged(@Nullable List<FavoriteMovie> entries) {
                List<Movie> movies = convert(entries);
                FavoriteMoviesFragment.this.handleDataChange(movies);
            }
        });
    }

    public FavoriteMoviesFragment() {
    }

    /**
     * num is passed through to the shared base factory unchanged.
     */
    public static FavoriteMoviesFragment newInstance(int num) {
        return newInstance(new FavoriteMoviesFragment(), num);
    }

    @Override
    protected int color() {
        // The three overrides give the base class this list's color, its empty-state text and the
        // color of that text.
        return R.color.favoriteFAB;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_favorites;
    }

    @Override
    protected int emptyStateTextColor() {
        return R.color.white;
    }
}
