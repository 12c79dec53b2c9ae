/*
 * Feeds the paged movie list with pages from the API's top-rated listing, using the page number
 * the base class passes in.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.support.annotation.NonNull;

import io.simo.ladm.rawa.data.api.ApiMethods;
import io.simo.ladm.rawa.model.Movie;

import java.util.List;

public class TopRatedViewModel extends ApiMoviesViewModel {

    public TopRatedViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    List<Movie> makeApiCall(int p) {
        return ApiMethods.ListMovies(ApiMethods.SortBy.TOP_RATED, p);
    }
}
