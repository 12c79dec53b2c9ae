/*
 * Base for detail screens inflated from a subclass layout that may contain a ScrollView with id
 * scrollView. It takes the movie id from the arguments or the saved state, and saves the scroll
 * offset as an x and y pair. That offset is restored once the next layout has run. Each start
 * calls the subclass's setupViewModel.
 */
package io.simo.ladm.rawa.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import io.simo.ladm.rawa.R;

abstract class ScrollViewBaseFragment extends Fragment {
    String mMovieId;
    ScrollView mScrollView;

    private final String EXTRA_SCROLLPOS = "scroll_offset";
    /**
     * The same "num" key that newInstance writes, holding a string id here.
     */
    private final String EXTRA_MOVIEID = "num";

    protected abstract int layoutId();
    protected abstract void setupViewModel();

    /**
     * Also used by the RecyclerView-based fragments, whose onCreate reads the same key.
     */
    public static <T extends Fragment> T newInstance(T fragment, String movieId) {
        Bundle args = new Bundle();
        args.putString("num", movieId);
        fragment.setArguments(args);
        return fragment;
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mScrollView != null) {
            // Saved only when the layout had a ScrollView; a view scrolled 340 pixels down stores
            // {0, 340}.
            outState.putIntArray(EXTRA_SCROLLPOS, new int[]{mScrollView.getScrollX(), mScrollView.getScrollY()});
        }
        outState.putString(EXTRA_MOVIEID, mMovieId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout_movie_details = inflater.inflate(layoutId(), container, false);
        mScrollView = layout_movie_details.findViewById(R.id.scrollView);
        // For layouts without a scrollView id, nothing is restored, and with mScrollView null no
        // offset is saved either.
        if (mScrollView != null) restoreScrollPosition(savedInstanceState);
        return layout_movie_details;
    }

    private void restoreScrollPosition(Bundle savedInstanceState) {
        if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SCROLLPOS)) {
            final int[] position = savedInstanceState.getIntArray(EXTRA_SCROLLPOS);
            // Both offsets are needed; a shorter array is ignored.
            if (position != null && position.length > 1) {
                // Posted so the scroll runs after the inflated content is laid out, since
                // ScrollView clamps scrollTo to the content's size.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(position[0], position[1]);
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewModel();
    }
}
