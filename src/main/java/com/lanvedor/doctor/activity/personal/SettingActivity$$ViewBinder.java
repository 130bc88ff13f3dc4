/*
 * Connects the five view fields of SettingActivity to the views in its layout by id, and clears
 * them again. bind looks up each id with findRequiredView, which reports an error naming the field
 * when the view is missing, then casts the view to the field's type. unbind sets every one of the
 * five fields back to null.
 */
package com.lanvedor.doctor.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedor.doctor.R;

public class SettingActivity$$ViewBinder<T extends com.lanvedor.doctor.activity.personal.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for the ids; when the activity binds itself, that is the
   * activity's own view hierarchy.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_back, "field 'navigationBack'");
    target.navigationBack = finder.castView(view, R.id.navigation_back, "field 'navigationBack'");
    view = finder.findRequiredView(source, R.id.navigation_title, "field 'navigationTitle'");
    target.navigationTitle = finder.castView(view, R.id.navigation_title, "field 'navigationTitle'");
    view = finder.findRequiredView(source, R.id.ll_modify_password, "field 'llModifyPassword'");
    target.llModifyPassword = finder.castView(view, R.id.ll_modify_password, "field 'llModifyPassword'");
    view = finder.findRequiredView(source, R.id.ll_about_me, "field 'llAboutMe'");
    target.llAboutMe = finder.castView(view, R.id.ll_about_me, "field 'llAboutMe'");
    view = finder.findRequiredView(source, R.id.ll_exit_login, "field 'llExitLogin'");
    target.llExitLogin = finder.castView(view, R.id.ll_exit_login, "field 'llExitLogin'");
  }

  @Override public void unbind(T target) {
    target.navigationBack = null;
    target.navigationTitle = null;
    target.llModifyPassword = null;
    target.llAboutMe = null;
    target.llExitLogin = null;
  }
}
