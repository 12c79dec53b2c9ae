/*
 * Supplies the popular-movies list to InfiniteBaseFragment by fetching a PopularMoviesViewModel
 * scoped to the host activity, so fragments in that activity share one instance.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.ViewModelProviders;

import io.simo.ladm.rawa.data.viewmodels.ApiMoviesViewModel;
import io.simo.ladm.rawa.data.viewmodels.PopularMoviesViewModel;

public class PopularMoviesFragment extends InfiniteBaseFragment{

    @Override
    protected ApiMoviesViewModel getViewModel() {
        return ViewModelProviders.of(getActivity()).get(PopularMoviesViewModel.class);
    }

    public static PopularMoviesFragment newInstance(int num) {
        return newInstance(new PopularMoviesFragment(), num);
    }
}
