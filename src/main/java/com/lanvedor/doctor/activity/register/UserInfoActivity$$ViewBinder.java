/*
 * Fills the register screen's view fields and clears them again, using ButterKnife's finder. The
 * generated bind looks up each required view by id and casts it to the type of the matching field
 * on the activity, and unbind sets those same twelve fields back to null. It writes the fields
 * directly, so the activity's bound fields must stay visible to this class in the same package.
 */
package com.lanvedor.doctor.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedor.doctor.R;

/**
 * 自动生成绑定
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast. findRequiredView fails with an exception naming the
   * field if the id is missing from the source. castView fails the same way if the view's type
   * does not fit the field, for example editRemark, which must be an EditText. The quoted strings
   * are used only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_back, "field 'navigationBack'");
    target.navigationBack = finder.castView(view, R.id.navigation_back, "field 'navigationBack'");
    view = finder.findRequiredView(source, R.id.navigation_title, "field 'navigationTitle'");
    target.navigationTitle = finder.castView(view, R.id.navigation_title, "field 'navigationTitle'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'llName'");
    target.llName = finder.castView(view, R.id.ll_name, "field 'llName'");
    view = finder.findRequiredView(source, R.id.edit_sex, "field 'editSex'");
    target.editSex = finder.castView(view, R.id.edit_sex, "field 'editSex'");
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'");
    target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'editRemark'");
    target.editRemark = finder.castView(view, R.id.edit_remark, "field 'editRemark'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'");
    target.llRemark = finder.castView(view, R.id.ll_remark, "field 'llRemark'");
    view = finder.findRequiredView(source, R.id.edit_birthday, "field 'editBirthday'");
    target.editBirthday = finder.castView(view, R.id.edit_birthday, "field 'editBirthday'");
    view = finder.findRequiredView(source, R.id.ll_year, "field 'llYear'");
    target.llYear = finder.castView(view, R.id.ll_year, "field 'llYear'");
    view = finder.findRequiredView(source, R.id.edit_be_good_at, "field 'editBeGoodAt'");
    target.editBeGoodAt = finder.castView(view, R.id.edit_be_good_at, "field 'editBeGoodAt'");
    view = finder.findRequiredView(source, R.id.ll_be_good_at, "field 'llBeGoodAt'");
    target.llBeGoodAt = finder.castView(view, R.id.ll_be_good_at, "field 'llBeGoodAt'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no reference to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.navigationBack = null;
    target.navigationTitle = null;
    target.editName = null;
    target.llName = null;
    target.editSex = null;
    target.llSex = null;
    target.editRemark = null;
    target.llRemark = null;
    target.editBirthday = null;
    target.llYear = null;
    target.editBeGoodAt = null;
    target.llBeGoodAt = null;
  }
}
