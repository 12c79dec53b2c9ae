/*
 * Supplies the top-rated list to InfiniteBaseFragment through a TopRatedViewModel scoped to the
 * host activity, so every fragment in that activity shares one instance.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.ViewModelProviders;

import io.simo.ladm.rawa.data.viewmodels.ApiMoviesViewModel;
import io.simo.ladm.rawa.data.viewmodels.TopRatedViewModel;

public class TopRatedMoviesFragment  extends InfiniteBaseFragment{

    @Override
    protected ApiMoviesViewModel getViewModel() {
        return ViewModelProviders.of(getActivity()).get(TopRatedViewModel.class);
    }

    public static TopRatedMoviesFragment newInstance(int num) {
        return newInstance(new TopRatedMoviesFragment(), num);
    }
}
