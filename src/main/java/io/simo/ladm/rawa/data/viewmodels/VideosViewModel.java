/*
 * Loads a movie's videos from the API for the list view model, which always asks for page 1 of the
 * given id.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;

import io.simo.ladm.rawa.data.api.ApiMethods;
import io.simo.ladm.rawa.model.Video;

import java.util.List;

public class VideosViewModel extends DetailsListViewModel<Video> {

    public VideosViewModel(Application application) {
        super(application);
    }

    @Override
    List<Video> loadFunction(String id, int page) {
        return ApiMethods.GetVideos(id, page);
    }

}
