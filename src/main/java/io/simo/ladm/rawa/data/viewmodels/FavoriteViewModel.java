/*
 * Exposes the stored favorite movies as LiveData. The query's LiveData is fetched once in the
 * constructor, and every getMovies call returns that same object.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.database.MovieDatabase;

import java.util.List;

public class FavoriteViewModel extends AndroidViewModel {
    private final LiveData<List<FavoriteMovie>> movies;

    public FavoriteViewModel(Application application) {
        super(application);

        MovieDatabase db = MovieDatabase.getInstance(this.getApplication());
        movies = db.movieDao().loadAllMovies();
    }

    public LiveData<List<FavoriteMovie>> getMovies() {
        return movies;
    }
}
