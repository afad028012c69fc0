/*
 * Binds PlayVideoActivity's list, player view and loading indicator to views found by ID through
 * ButterKnife's finder, and nulls them again on unbind.
 */
package com.valdefen.hotvideos2017;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubePlayerView;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when no view has this ID. The description string names the field
        // in that error. castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
        target.rcBottomView = finder.castView(view, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
        view = finder.findRequiredView(source, R.id.video_player_view, "field 'youTubePlayerView'");
        target.youTubePlayerView = finder.castView(view, R.id.video_player_view, "field 'youTubePlayerView'");
        view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_loadMore, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views themselves are left untouched.
        target.rcBottomView = null;
        target.youTubePlayerView = null;
        target.progressBar = null;
    }
}
