/*
 * Shows a list of videos in a RecyclerView. Position 0 is drawn as a header describing the current
 * video: title, sharer name and a round letter avatar. Every other position is a suggestion card
 * with thumbnail, title, uploader, relative publish time and duration. getItemViewType picks the
 * layout by position, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it from itemList. Tapping a card posts a ChangePlayVideoRequestEvent on the default EventBus, so
 * the adapter itself keeps no click listener or callback. The first video in the list appears only
 * in the header.
 */
package com.valdefen.hotvideos2017.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valdefen.hotvideos2017.R;
import com.valdefen.hotvideos2017.event.ChangePlayVideoRequestEvent;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.CommonUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BottomViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled once in the constructor, so later changes to the caller's list do not show here. It
     * is typed Object, but only Video items are added, which the casts in onBindViewHolder rely
     * on.
     */
    private List<Object> itemList;
    private Activity activity;

    public BottomViewAdapter(Activity activity, List<Video> videoList) {
        this.activity = activity;
        itemList = new ArrayList<>();
        // Copies the references out of videoList, so a null list throws here.
        itemList.addAll(videoList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 for the header, 1 for every card.
        switch (viewType) {
            case 0:
                // first item
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.description_video, parent, false);
                return new ViewHolderTop(v1);
            case 1:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
                return new ViewHolderBottom(v2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = itemList.get(position);
        if (holder instanceof ViewHolderTop) {
            final Video video = (Video) item;
            ViewHolderTop viewHolderTop = (ViewHolderTop) holder;
            // Prefers the share title and falls back to the plain title when the share title is
            // null or empty.
            viewHolderTop.tvTitle.setText(StringUtils.isEmpty(video.getShareTitle()) ? video.getTitle() : video.getShareTitle());
            viewHolderTop.tvSharer.setText(video.getSharerName());
            // Takes the avatar letter from the sharer name, falling back to "A" when the name is
            // null or empty. For example, "minh" gives "m", which becomes "M" after toUpperCase
            // below.
            final String firstCharacter = StringUtils.isEmpty(video.getSharerName()) ? "A" : video.getSharerName().charAt(0) + "";
            TextDrawable drawable = TextDrawable.builder().buildRound(firstCharacter.toUpperCase(), Color.CYAN);
            viewHolderTop.ivAvatar.setImageDrawable(drawable);
        } else if (holder instanceof ViewHolderBottom) {
            final Video video = (Video) item;
            ViewHolderBottom viewHolderBottom = (ViewHolderBottom) holder;

            viewHolderBottom.tvTitle.setText(video.getTitle());
            viewHolderBottom.tvUploader.setText(video.getSharerName());
            viewHolderBottom.tvStatisticInfo.setText(CommonUtils.getPublishedRelativeTime(video.getPublished()));
            // Both branches are needed because holders are recycled. Without the VISIBLE branch, a
            // card hidden for a zero-duration video would stay hidden when reused. The text is
            // still set below in either case.
            if (video.getDuration() == 0) {
                viewHolderBottom.tvDuration.setVisibility(View.GONE);
            } else {
                viewHolderBottom.tvDuration.setVisibility(View.VISIBLE);
            }

            viewHolderBottom.tvDuration.setText(CommonUtils.calculateDuration(video.getDuration()));
            // fit() scales the image to the ImageView's measured size, and centerCrop() fills it,
            // cropping the overflow.
            Picasso.with(activity)
                    .load(video.getThumbnail())
                    .fit()
                    .centerCrop()
                    .into(viewHolderBottom.ivThumbnail);
            // Sets a fresh listener on each bind so that it captures this position's video, not
            // one from an earlier use of the recycled card.
            viewHolderBottom.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangePlayVideoRequestEvent(video));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position uses the header layout.
        if (position == 0) return 0;
        return 1;
    }

    /**
     * Holds the header's title, avatar and sharer views.
     */
    private class ViewHolderTop extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivAvatar;
        TextView tvSharer;

        public ViewHolderTop(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.description_video_tvTitle);
            ivAvatar = (ImageView) itemView.findViewById(R.id.description_video_ivAvatar);
            tvSharer = (TextView) itemView.findViewById(R.id.description_video_tvSharer);
        }
    }

    /**
     * Holds the suggestion card's views; the CardView is the element that takes the click.
     */
    private class ViewHolderBottom extends RecyclerView.ViewHolder {
        CardView rlRoot;
        ImageView ivThumbnail;
        TextView tvTitle;
        TextView tvUploader;
        TextView tvStatisticInfo;
        TextView tvDuration;

        public ViewHolderBottom(View itemView) {
            super(itemView);
            rlRoot = (CardView) itemView.findViewById(R.id.video_list_suggestion_cardView);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.suggest_video_item_ivThumbnail);
            tvTitle = (TextView) itemView.findViewById(R.id.suggest_video_item_tvTitle);
            tvUploader = (TextView) itemView.findViewById(R.id.suggest_video_item_tvUploader);
            tvStatisticInfo = (TextView) itemView.findViewById(R.id.suggest_video_item_tvInfo);
            tvDuration = (TextView) itemView.findViewById(R.id.suggest_video_item_tvDuration);
        }
    }
}
