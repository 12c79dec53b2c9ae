/*
 * Loads a movie's reviews from the API for the list view model, which always asks for page 1 of
 * the given id.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;

import io.simo.ladm.rawa.data.api.ApiMethods;
import io.simo.ladm.rawa.model.Review;

import java.util.List;

public class ReviewsViewModel extends DetailsListViewModel<Review> {

    public ReviewsViewModel(Application application) {
        super(application);
    }

    @Override
    List<Review> loadFunction(String id, int page) {
        return ApiMethods.GetReviews(id, page);
    }

}
