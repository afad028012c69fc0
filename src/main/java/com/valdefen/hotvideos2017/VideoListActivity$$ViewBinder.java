/*
 * Wires the activity's view fields and two click handlers to a layout source. bind looks up each
 * required view by id, casts it into the matching field on the target, and attaches debounced
 * click listeners that call the target's doSearch and doRefresh. unbind clears only the four view
 * fields; the click listeners stay on their views. bind must run before the target touches any of
 * these fields.
 */
package com.valdefen.hotvideos2017;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field or method in the error ButterKnife raises when a
    // required view is missing from the layout.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.video_list_view, "field 'lvVideoList'");
    target.lvVideoList = finder.castView(view, R.id.video_list_view, "field 'lvVideoList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.progress_loadMore, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.ibSearch, "method 'doSearch'");
    // The debouncing listener drops clicks that arrive before its reset runs, so a quick double
    // tap calls doSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.ivRefresh, "method 'doRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doRefresh();
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners still hold the target until their views are
   * released.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.lvVideoList = null;
    target.swipeRefreshLayout = null;
    target.loadMore = null;
  }
}
