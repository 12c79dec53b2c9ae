/*
 * Holds a single RecyclerView list of items tied to one movie, built from the subclass's adapter
 * and layout manager inside a padded FrameLayout. On each start the subclass wires its view model
 * with setupViewModel. The observer from viewModelObserver toggles the empty state and hands
 * non-empty lists to updateData. The last non-empty list is kept in the data field, so the adapter
 * of a recreated view starts from it. The movie id and the first visible position are saved with
 * the instance state and read back in onCreate and onCreateView.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.simo.ladm.rawa.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for the detail lists keyed by the movie id string in mMovieId. Subclasses supply the
 * adapter, layout manager, colours and view model wiring.
 */
abstract class RecyclerViewBaseFragment<T> extends Fragment {
    String mMovieId;
    /**
     * Visible to subclasses so VideoFragment can overwrite the same saved position.
     */
    final String EXTRA_RVSTATE = "recyclerview_state";
    /**
     * The same "num" key that ScrollViewBaseFragment.newInstance writes the movie id under.
     */
    private final String EXTRA_MOVIEID = "num";
    RecyclerView mRecyclerView;
    /**
     * Passed to every new adapter and replaced by each non-empty delivery.
     */
    private List<T> data = new LinkedList<>();

    protected abstract void updateData(List<T> data);

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter getAdapter(List<T> data);

    protected abstract int emptyStateText();

    protected abstract int emptyStateColor();

    protected abstract int backgroundColor();

    protected abstract void setupViewModel();

    Observer<List<T>> viewModelObserver() {
        return new Observer<List<T>>() {
            @Override
            public void onChanged(@Nullable List<T> data) {
                // A null or empty delivery shows the empty state but keeps the previous list and
                // adapter contents.
                boolean hasData = data != null && data.size() > 0;
                DisplayUtils.handleEmptyState(hasData == false, mRecyclerView, emptyStateText(), emptyStateColor());
                // Lists that arrive before the view and its adapter exist are skipped and not
                // stored.
                if (hasData && mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                    RecyclerViewBaseFragment.this.data = data;
                    updateData(data);
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            // Works for both LinearLayoutManager and GridLayoutManager, since the grid manager
            // extends the linear one.
            int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            outState.putInt(EXTRA_RVSTATE, position);
        }
        outState.putString(EXTRA_MOVIEID, mMovieId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fall back to the saved movie id when the arguments don't carry one
        mMovieId = getArguments() != null ? getArguments().getString(EXTRA_MOVIEID) : "";
        if (mMovieId == null && savedInstanceState != null && savedInstanceState.containsKey(EXTRA_MOVIEID)) {
            mMovieId = savedInstanceState.getString(EXTRA_MOVIEID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Built over the retained list, so a recreated view shows the last data before the view
        // model delivers again.
        mRecyclerView.setAdapter(getAdapter(data));

        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_RVSTATE)) {
            int scrollPos = savedInstanceState.getInt(EXTRA_RVSTATE);
            mRecyclerView.scrollToPosition(scrollPos);
            Log.d("frag", "restored fragment state " + scrollPos);
        }

        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is in pixels, with a larger bottom inset than the other sides.
        layout.setPadding(20,20,20,50);
        layout.setBackgroundColor(getResources().getColor(backgroundColor()));
        layout.addView(mRecyclerView);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, after the view exists, so subclasses can bind observers to the
        // view lifecycle.
        setupViewModel();
    }
}
