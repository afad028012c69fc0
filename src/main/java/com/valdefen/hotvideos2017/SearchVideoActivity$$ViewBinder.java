/*
 * Binds SearchVideoActivity's search box, result list and progress wheel by ID through
 * ButterKnife's finder. It also attaches a click listener on the back button that calls the
 * activity's onBackClick. Unbinding nulls the three fields; the click listener stays on the
 * button.
 */
package com.valdefen.hotvideos2017;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SearchVideoActivity$$ViewBinder<T extends SearchVideoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the ID is absent, naming the field in the error; castView
        // casts to the field's type.
        view = finder.findRequiredView(source, R.id.activity_add_video_etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.activity_add_video_etSearch, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.lv_video_list, "field 'lvVideoList'");
        target.lvVideoList = finder.castView(view, R.id.lv_video_list, "field 'lvVideoList'");
        view = finder.findRequiredView(source, R.id.video_list_progressBar, "field 'progressWheel'");
        target.progressWheel = finder.castView(view, R.id.video_list_progressBar, "field 'progressWheel'");
        // The button is looked up only to attach a listener, so no field keeps it.
        view = finder.findRequiredView(source, R.id.bt_back, "method 'onBackClick'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps
        // call onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared.
        target.etSearch = null;
        target.lvVideoList = null;
        target.progressWheel = null;
    }
}
