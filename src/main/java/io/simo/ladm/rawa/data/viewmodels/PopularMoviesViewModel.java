/*
 * Feeds the paged movie list with pages from the API's popular listing. The page number comes from
 * the base class's counter, which starts at 1.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.support.annotation.NonNull;

import io.simo.ladm.rawa.data.api.ApiMethods;
import io.simo.ladm.rawa.model.Movie;

import java.util.List;

public class PopularMoviesViewModel extends ApiMoviesViewModel {

    public PopularMoviesViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    List<Movie> makeApiCall(int p) {
        return ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, p);
    }
}
