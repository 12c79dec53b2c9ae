/*
 * Fills a RecyclerView grid with one image per Movie from a plain array. Each cell's thumbnail URL
 * is loaded through Picasso, with a placeholder shown until it arrives. A tap on the image hands
 * the view and the Movie at that adapter position to the registered listener. The array is held by
 * reference, and updateData only swaps that reference without calling notifyDataSetChanged.
 */
package io.simo.ladm.rawa.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.model.Movie;

public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.MovieViewHolder> {
    private Movie[] dataSource; // dataset
    private OnItemClickListener mItemClickListener;

    public MovieGridAdapter(Movie[] DataSet) {
        updateData(DataSet);
    }

    public void updateData(Movie[] DataSet) {
        dataSource = DataSet;
    }

    /**
     * Set this before any cell can be tapped, because MovieViewHolder.onClick calls the listener
     * without a null check.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Movie movie);
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView; // holds image

        MovieViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.thumbnail);
            // Only the thumbnail image receives clicks, so the holder itself is its click
            // listener.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps this recycled holder back to the index it currently shows,
            // so the Movie passed out matches the tapped cell.
            mItemClickListener.onItemClick(v, dataSource[getAdapterPosition()]);
        }
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_directory, parent, false);
        return new MovieViewHolder(v);
    }

    // Insert dataset data in a view holder at specific position
    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        Context context = holder.mImageView.getContext();
        String url = dataSource[position].getThumbnail();

        Picasso.with(context).load(url)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        // The grid shows exactly as many cells as the array has entries.
        return dataSource.length;
    }

}
