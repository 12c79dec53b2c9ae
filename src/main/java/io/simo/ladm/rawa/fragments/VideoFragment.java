/*
 * Shows a movie's videos in a grid of two columns in portrait and three otherwise, taken from an
 * activity-scoped VideosViewModel for mMovieId. Tapping a video opens its URL with an ACTION_VIEW
 * intent. It reuses the base class's list handling and changes only the saved scroll position,
 * which becomes the first fully visible item.
 */
package io.simo.ladm.rawa.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.simo.ladm.rawa.DisplayUtils;
import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.adapters.VideoGridAdapter;
import io.simo.ladm.rawa.data.viewmodels.VideosViewModel;
import io.simo.ladm.rawa.model.Video;

import java.util.List;

public class VideoFragment extends RecyclerViewBaseFragment<Video> {

    public static VideoFragment newInstance(String movieId) {
        // The id is stored as a string under "num", which RecyclerViewBaseFragment.onCreate reads
        // back.
        return ScrollViewBaseFragment.newInstance(new VideoFragment(), movieId);
    }

    @Override
    protected void setupViewModel() {
        VideosViewModel viewModel = ViewModelProviders.of(getActivity()).get(VideosViewModel.class);
        // This runs on every onStart, so the observer of an earlier start is removed first. It is
        // bound to the view's lifecycle, which removes it with the view.
        LiveData<List<Video>> videos = viewModel.listData(mMovieId);
        videos.removeObservers(getViewLifecycleOwner());
        videos.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    /**
     * Has to run after onCreateView, since it casts the adapter that getAdapter created; calling
     * it from onStart ensures that.
     */
    private void attachOnClickListenter() {
        VideoGridAdapter adapter = ((VideoGridAdapter) mRecyclerView.getAdapter());

        adapter.SetOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Extra passed to whichever app handles the URL.
                intent.putExtra("force_fullscreen",true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The base class has already written the first visible position under EXTRA_RVSTATE;
        // writing the same key here replaces it with the first completely visible one.
        super.onSaveInstanceState(outState);
        // save recyclerview state
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            outState.putInt(EXTRA_RVSTATE, position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart sets up the view model first; the listener is attached again on every
        // start, to the current adapter.
        attachOnClickListenter();
    }

    @Override
    protected void updateData(List<Video> data) {
        ((VideoGridAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Worked out for each new view, so a rotation switches between 2 and 3 columns.
        int columns = DisplayUtils.isPortrait(getActivity()) ? 2 : 3;
        return new GridLayoutManager(getContext(), columns);
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Video> data) {
        return new VideoGridAdapter(data);
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_videos;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.lightText;
    }

    @Override
    protected int backgroundColor() {
        return R.color.darkGrey;
    }
}
