/*
 * Binds the views of JudgeActivity's layout into its public fields and hooks up its two click
 * handlers. inject must run before the activity touches any of those fields. reset sets the same
 * eight fields back to null.
 */
package com.sylavan.edrivenew.ui.judge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class JudgeActivity$$ViewInjector<T extends com.sylavan.edrivenew.ui.judge.JudgeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is absent from the
   * source, so every listed view must exist in the inflated layout. castView then assigns the view
   * to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jugde_rb_zl, "field 'rat_zl'");
    target.rat_zl = finder.castView(view, R.id.jugde_rb_zl, "field 'rat_zl'");
    view = finder.findRequiredView(source, R.id.appoint_tv_time, "field 'date'");
    target.date = finder.castView(view, R.id.appoint_tv_time, "field 'date'");
    view = finder.findRequiredView(source, R.id.appoint_tv_week, "field 'time'");
    target.time = finder.castView(view, R.id.appoint_tv_week, "field 'time'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'comBtn' and method 'login'");
    target.comBtn = finder.castView(view, R.id.btn_start, "field 'comBtn'");
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so one press of the submit button triggers login once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = finder.castView(view, R.id.header_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.judge_content, "field 'ed_comment'");
    target.ed_comment = finder.castView(view, R.id.judge_content, "field 'ed_comment'");
    view = finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = finder.castView(view, R.id.header_back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toMain();
        }
      });
    // The jugde_rb_fd bar is stored in rat_td, which JudgeActivity reads as the service score.
    view = finder.findRequiredView(source, R.id.jugde_rb_fd, "field 'rat_td'");
    target.rat_td = finder.castView(view, R.id.jugde_rb_fd, "field 'rat_td'");
  }

  @Override public void reset(T target) {
    target.rat_zl = null;
    target.date = null;
    target.time = null;
    target.comBtn = null;
    target.title = null;
    target.ed_comment = null;
    target.back = null;
    target.rat_td = null;
  }
}
