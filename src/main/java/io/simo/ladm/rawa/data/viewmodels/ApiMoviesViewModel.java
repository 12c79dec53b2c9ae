/*
 * Holds a growing list of movies fetched page by page from an API call that subclasses supply, and
 * exposes it as LiveData. The constructor starts the first load. Each later loadMovies call runs
 * one page request on the network executor and appends its results to the posted list. The loading
 * flag keeps a second request from starting while one is running, and the page counter moves
 * forward only after a page returns movies.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import io.simo.ladm.rawa.model.Movie;

import java.util.LinkedList;
import java.util.List;

public abstract class ApiMoviesViewModel extends AndroidViewModel {

    /**
     * Set before a request is queued and cleared when it finishes or fails. While it is set,
     * loadMovies returns at once.
     */
    private volatile boolean loading;
    private volatile int page;
    private final MutableLiveData<List<Movie>> movies;

    /**
     * @param application the application context.
     */
    ApiMoviesViewModel(@NonNull Application application) {
        super(application);
        page = 1;
        loading = false;
        movies = new MutableLiveData<>();

        loadMovies();
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    abstract List<Movie> makeApiCall(int p);

    public void loadMovies() {
        if (loading || page >= 1000) {
            return;
        }
        loading = true;
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    page = Math.max(page, 1);
                    List<Movie> thisList = makeApiCall(page);

                    if (thisList != null && thisList.size() > 0) {
                        // A new list is posted instead of changing the current one. With 20 movies
                        // posted and 20 more returned, a 40-item list is posted and page goes from
                        // 1 to 2.
                        List<Movie> allMovies = new LinkedList<>();
                        List<Movie> currentMovies = movies.getValue();
                        if (currentMovies != null) {
                            allMovies.addAll(currentMovies);
                        }
                        allMovies.addAll(thisList);
                        page += 1;
                        movies.postValue(allMovies);
                    } else {
                        // An empty or null page leaves page as it is. An empty list is posted only
                        // when nothing was posted yet, so the first load still yields a value.
                        if (movies.getValue() == null) {
                            List<Movie> nullValue = new LinkedList<>();
                            movies.postValue(nullValue);
                        }
                    }
                    loading = false;
                } catch (Exception e){
                    // A failed call clears the flag without advancing the page, so the next call
                    // retries the same page. A failed first load posts an empty list, as above.
                    if (movies.getValue() == null) {
                        movies.postValue(new LinkedList<Movie>());
                    }
                    loading = false;
                }
            }
        });
    }
}
