/*
 * Supplies one movie's details, taking them from the favorites table when the movie is stored
 * there and from the API otherwise, and lets the user flip its favorite state. Both paths post
 * into the same LiveData, which toggleFavorite later reads and posts again. Database and API work
 * runs in tasks on the app's executors.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.simo.ladm.rawa.data.api.ApiMethods;
import io.simo.ladm.rawa.data.database.FavoriteMovie;
import io.simo.ladm.rawa.data.database.MovieDatabase;
import io.simo.ladm.rawa.model.MovieDetails;

public class DetailsViewModel extends AndroidViewModel {

    private final MovieDatabase db;
    private final MutableLiveData<MovieDetails> details;

    public DetailsViewModel(Application application) {
        super(application);
        details = new MutableLiveData<>();
        db = MovieDatabase.getInstance(this.getApplication());
    }

    public LiveData<MovieDetails> getDetails(String id) {
        loadDetails(id);
        return details;
    }

    private void loadDetails(final String id) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // A stored row both marks the movie as a favorite and supplies its details, so no
                // API request is made for it.
                FavoriteMovie result = db.movieDao().getMovieById(id);
                final boolean isFavorite = result != null;
                if (isFavorite) {
                    MovieDetails resultD = result.Map();
                    details.postValue(resultD);
                } else {
                    // A second task is queued to fetch from the API only when no row exists.
                    // isFavorite is false here, so the fetched details are marked as not favorite.
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            MovieDetails resultD = ApiMethods.GetDetails(id);
                            if(resultD != null) resultD.setFavorite(isFavorite);
                            // A null API result is posted too.
                            details.postValue(resultD);
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing while no details are posted. It inserts or deletes based on the posted flag,
     * then reads the row back, so the flag matches what the database holds.
     */
    public void toggleFavorite() {
        Runnable toggle = new Runnable() {
            @Override
            public void run() {
                MovieDetails movie = details.getValue();
                if (movie == null) return;
                // The same FavoriteMovie, built from the current details, serves for both the
                // insert and the delete.
                FavoriteMovie fav = new FavoriteMovie(movie);
                boolean isFav = movie.isFavorite();
                if (!isFav) {
                    db.movieDao().insertMovie(fav);

                } else {
                    db.movieDao().deleteMovie(fav);
                }
                FavoriteMovie verify = db.movieDao().getMovieById(movie.getId());
                boolean isNowFav = verify != null;
                movie.setFavorite(isNowFav);
                details.postValue(movie);
            }
        };
        AppExecutors.getInstance().diskIO().execute(toggle);
    }
}
