/*
 * Looks up the three app-bar views of GoldExchangeActivity by id and stores them in its navigation
 * fields. findRequiredView fails when a view is missing, naming the field in its message.
 */
package com.lanvedor.doctor.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvedor.doctor.R;

public class GoldExchangeActivity$$ViewBinder<T extends GoldExchangeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navigation_back, "field 'navigationBack'");
        target.navigationBack = finder.castView(view, R.id.navigation_back, "field 'navigationBack'");
        view = finder.findRequiredView(source, R.id.navigation_title, "field 'navigationTitle'");
        target.navigationTitle = finder.castView(view, R.id.navigation_title, "field 'navigationTitle'");
        view = finder.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn'");
        target.navigationBtn = finder.castView(view, R.id.navigation_btn, "field 'navigationBtn'");
    }

    /**
     * Clears the same three fields so the activity no longer holds the views.
     */
    @Override
    public void unbind(T target) {
        target.navigationBack = null;
        target.navigationTitle = null;
        target.navigationBtn = null;
    }
}
