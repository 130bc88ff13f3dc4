/*
 * Connects the wallet screen's seven views to the activity's fields by resource id and releases
 * them again. bind finds each required view in source and casts it to the field's type. unbind
 * nulls the same seven fields, so the two lists must match.
 */
package com.lanvedor.doctor.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvedor.doctor.R;

public class MyMoneyBallActivity$$ViewBinder<T extends MyMoneyBallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout lacking any of these ids makes binding fail, with the
   * quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_back, "field 'navigationBack'");
    target.navigationBack = finder.castView(view, R.id.navigation_back, "field 'navigationBack'");
    view = finder.findRequiredView(source, R.id.navigation_title, "field 'navigationTitle'");
    target.navigationTitle = finder.castView(view, R.id.navigation_title, "field 'navigationTitle'");
    view = finder.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn'");
    target.navigationBtn = finder.castView(view, R.id.navigation_btn, "field 'navigationBtn'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.end_date, "field 'endDate'");
    target.endDate = finder.castView(view, R.id.end_date, "field 'endDate'");
    view = finder.findRequiredView(source, R.id.ask_num, "field 'askNum'");
    target.askNum = finder.castView(view, R.id.ask_num, "field 'askNum'");
    view = finder.findRequiredView(source, R.id.answer_num, "field 'answerNum'");
    target.answerNum = finder.castView(view, R.id.answer_num, "field 'answerNum'");
  }

  /**
   * Afterwards, a late network callback that touches these fields would find them null.
   */
  @Override public void unbind(T target) {
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationBtn = null;
    target.money = null;
    target.endDate = null;
    target.askNum = null;
    target.answerNum = null;
  }
}
