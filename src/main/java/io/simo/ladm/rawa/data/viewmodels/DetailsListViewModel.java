/*
 * Loads one list for a given id on the network executor and posts it to a LiveData that starts as
 * an empty list. Each listData call starts a new fetch of page 1 and returns the same LiveData.
 */
package io.simo.ladm.rawa.data.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.LinkedList;
import java.util.List;

public abstract class DetailsListViewModel<T> extends AndroidViewModel {

    private final MutableLiveData<List<T>> data;

    DetailsListViewModel(Application application) {
        super(application);
        data = new MutableLiveData<>();
        List<T> emptyList = new LinkedList<>();
        data.setValue(emptyList);
    }

    abstract List<T> loadFunction(String id, int page);

    public LiveData<List<T>> listData(String id){
        fetchData(id);
        return data;
    }

    private void fetchData(String id) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                List<T> result = loadFunction(id, 1);
                // The result is posted as returned, null included.
                data.postValue(result);
            }
        });
    }

}
