/*
 * Connects the password-change screen's eight views to the activity's fields by resource id, and
 * releases them again. bind looks up each view in source with findRequiredView, casts it to the
 * field's type with castView and stores it. unbind sets the same eight fields back to null, so the
 * two lists must stay in step whenever a view is added or removed.
 */
package com.lanvedor.doctor.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvedor.doctor.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted field name is only a label; ButterKnife puts it in its error when a required view
   * is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_back, "field 'navigationBack'");
    target.navigationBack = finder.castView(view, R.id.navigation_back, "field 'navigationBack'");
    view = finder.findRequiredView(source, R.id.navigation_title, "field 'navigationTitle'");
    target.navigationTitle = finder.castView(view, R.id.navigation_title, "field 'navigationTitle'");
    view = finder.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn'");
    target.navigationBtn = finder.castView(view, R.id.navigation_btn, "field 'navigationBtn'");
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.again_password, "field 'againPassword'");
    target.againPassword = finder.castView(view, R.id.again_password, "field 'againPassword'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
  }

  /**
   * Once this runs, the activity's view fields are null again, so no click handler or callback may
   * touch them afterwards.
   */
  @Override public void unbind(T target) {
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationBtn = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.againPassword = null;
    target.btnCancel = null;
    target.btnSave = null;
  }
}
