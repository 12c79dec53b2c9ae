/*
 * Shows a list of reviews as cards, each with a collapsible body. A review starts collapsed,
 * showing a one-line-style snippet. Tapping the card toggles between that snippet and the full
 * text. The incoming List is copied into an array, and every update notifies the RecyclerView.
 * Each card's border and author avatar share one of ten rainbow colours, chosen by position.
 */
package io.simo.ladm.rawa.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.simo.ladm.rawa.R;
import io.simo.ladm.rawa.model.Review;

import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder> {
    private Review[] dataSource; // dataset

    public ReviewsAdapter(List<Review> DataSet) {
        updateData(DataSet);
    }

    public void updateData(List<Review> DataSet) {
        // Converting to an array fixes the order used by onBindViewHolder. notifyDataSetChanged
        // makes the RecyclerView rebind every visible card with the new data.
        dataSource = DataSet.toArray(new Review[DataSet.size()]);
        notifyDataSetChanged();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        private final TextView mAuthor;
        private final TextView mContent;
        private final TextView mSnippet;
        private final View border;
        private final LinearLayout mContainer;
        private final TextView mAvatar;

        ReviewViewHolder(View v) {
            super(v);
            mAuthor = v.findViewById(R.id.tv_review_author);
            mContent = v.findViewById(R.id.tv_review_content);
            mSnippet = v.findViewById(R.id.tv_review_snippet);
            border = v.findViewById(R.id.review_border);

            mContainer = v.findViewById(R.id.review_container);
            mAvatar = v.findViewById(R.id.review_avatar);
            // Content and snippet are kept in opposite visibility states, so one tap swaps which
            // of them is shown. onBindViewHolder resets this to the snippet on each bind.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContent.getVisibility() == View.VISIBLE) {
                        mContent.setVisibility(View.GONE);
                        mSnippet.setVisibility(View.VISIBLE);
                    } else {
                        mContent.setVisibility(View.VISIBLE);
                        mSnippet.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(v);
    }

    /**
     * Returns a colour resource id, not a colour value; callers resolve it through Resources.
     */
    private int getColor(int pos) {
        int[] colors = {
                R.color.rainbow0,
                R.color.rainbow1,
                R.color.rainbow2,
                R.color.rainbow3,
                R.color.rainbow4,
                R.color.rainbow5,
                R.color.rainbow6,
                R.color.rainbow7,
                R.color.rainbow8,
                R.color.rainbow9,
        };
        // The modulo cycles through the ten entries for any non-negative pos, so pos 13 gives 13 %
        // 10 = 3, which is rainbow3.
        return colors[pos % colors.length];
    }

    // Insert dataset data in a view holder at specific position
    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        Review review = dataSource[position];
        // The offset by the item count shifts the palette by list size. With 3 reviews, position 1
        // becomes 4 and gets rainbow4, while with 10 reviews the shift is a full cycle.
        int color = getColor(position + getItemCount());

        Context context = holder.border.getContext();
        Resources resources = context.getResources();
        holder.mAuthor.setText(review.getAuthor());
        holder.mContent.setText(review.getContent());
        // A recycled holder starts collapsed again, whatever the review it showed before.
        holder.mContent.setVisibility(View.GONE);
        holder.mSnippet.setVisibility(View.VISIBLE);
        // Line breaks become spaces, and then runs of spaces collapse to one. For example,
        // "a\r\n\nb" becomes "a   b" and then "a b".
        holder.mSnippet.setText(review.getContent()
                                        .replace("\n", " ")
                                        .replace("\r", " ")
                                        .replaceAll(" +", " "));
        // The border and avatar use the same resolved colour, so a card's accents match.
        holder.border.setBackgroundColor(resources.getColor(color));
        // The avatar shows the author's first character and is hidden when the author is null or
        // empty, so substring(0, 1) never sees an empty string.
        if (review.getAuthor() != null && review.getAuthor().length() > 0) {
            holder.mAvatar.setVisibility(View.VISIBLE);
            holder.mAvatar.setText(review.getAuthor().substring(0, 1));
            holder.mAvatar.setBackgroundColor(resources.getColor(color));
        } else {
            holder.mAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.length;
    }

}
