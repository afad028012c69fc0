/*
 * An ArrayAdapter for a ListView that shows each Video as the same card used for suggestion rows:
 * thumbnail, title, sharer, relative publish time and a duration label that is hidden when the
 * duration is zero. getView inflates a layout only when no recycled row is given. It caches the
 * child lookups in a ViewHolder stored as the view's tag and rebinds every field on each call.
 * There is no header row, and no click handling is set here.
 */
package com.valdefen.hotvideos2017.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdefen.hotvideos2017.R;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<Video> {

    public VideoListAdapter(Context context, List<Video> videoList) {
        // Passes resource id 0 because getView is overridden and inflates its own layout, so
        // ArrayAdapter's default row creation is never used.
        super(context, 0, videoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get their ViewHolder tag here. That is why the cast of getTag() below holds for
        // both new and recycled rows.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.video_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.rlRoot = (CardView) convertView.findViewById(R.id.video_list_suggestion_cardView);
            viewHolder.ivThumbnail = (ImageView) convertView.findViewById(R.id.suggest_video_item_ivThumbnail);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.suggest_video_item_tvTitle);
            viewHolder.tvUploader = (TextView) convertView.findViewById(R.id.suggest_video_item_tvUploader);
            viewHolder.tvStatisticInfo = (TextView) convertView.findViewById(R.id.suggest_video_item_tvInfo);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.suggest_video_item_tvDuration);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Video videoItem = getItem(position);

        holder.tvTitle.setText(videoItem.getTitle());
        holder.tvUploader.setText(videoItem.getSharerName());
        holder.tvStatisticInfo.setText(CommonUtils.getPublishedRelativeTime(videoItem.getPublished()));
        // Visibility is reset both ways because rows are reused; otherwise a row hidden once would
        // stay hidden.
        if (videoItem.getDuration() == 0) {
            holder.tvDuration.setVisibility(View.GONE);
        } else {
            holder.tvDuration.setVisibility(View.VISIBLE);
        }
        holder.tvDuration.setText(CommonUtils.calculateDuration(videoItem.getDuration()));
        Picasso.with(getContext())
                .load(videoItem.getThumbnail())
                .fit()
                .centerCrop()
                .into(holder.ivThumbnail);
        return convertView;
    }

    /**
     * Caches the findViewById results for one row so that rebinding skips the lookups.
     */
    private class ViewHolder {
        CardView rlRoot;
        ImageView ivThumbnail;
        TextView tvTitle;
        TextView tvUploader;
        TextView tvStatisticInfo;
        TextView tvDuration;

    }
}
