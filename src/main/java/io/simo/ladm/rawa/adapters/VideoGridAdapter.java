/*
 * Fills a RecyclerView with video cells, each showing a Picasso-loaded image and a title. The List
 * passed in is copied to an array, and each update notifies the RecyclerView to rebind. Tapping a
 * cell's image passes only that video's URI to the registered listener, not the view or the Video
 * object.
 */
package io.simo.ladm.rawa.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.model.Video;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    private Video[] dataSource; // dataset
    private OnItemClickListener mItemClickListener;

    /**
     * The constructor runs updateData too, so notifyDataSetChanged is called before any
     * RecyclerView is attached.
     */
    public VideoGridAdapter(List<Video> DataSet) {
        updateData(DataSet);
    }

    public void updateData(List<Video> DataSet) {
        dataSource = DataSet.toArray(new Video[DataSet.size()]);
        notifyDataSetChanged();
    }

    /**
     * The listener must be set before the first tap, because VideoViewHolder.onClick calls it
     * without a null check.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Only the URI string is passed, so a listener gets no access to the tapped view or the
         * rest of the Video.
         */
        void onItemClick(String uri);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView; // holds image
        private final TextView mTextView; // holds text

        VideoViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.videoThumbnail);
            mTextView = v.findViewById(R.id.video_title);
            // Only the image is clickable; the title TextView gets no listener.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition resolves the holder's current index, so the URI comes from the
            // video this recycled cell is now showing.
            mItemClickListener.onItemClick(dataSource[getAdapterPosition()].getUri());
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(v);
    }

    // Insert dataset data in a view holder at specific position
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Video video = dataSource[position];

        String url = video.getImage();
        Context context = holder.mImageView.getContext();
        // No placeholder is set here, so until Picasso finishes, a recycled cell can keep showing
        // its previous image.
        Picasso.with(context).load(url).into(holder.mImageView);
        holder.mTextView.setText(video.getName());
    }

    @Override
    public int getItemCount() {
        // The cell count follows the array built by the last updateData.
        return dataSource.length;
    }

}
