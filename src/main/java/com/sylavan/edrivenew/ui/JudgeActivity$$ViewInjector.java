/*
 * Binds JudgeActivity's views and click handlers for ButterKnife. inject looks up each required
 * view in source, casts it to the field's type and assigns it to the target. It also attaches
 * debounced click listeners: btn_start calls login and header_back calls toMain. reset sets those
 * same eight fields back to null.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class JudgeActivity$$ViewInjector<T extends JudgeActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description if the id is absent, and castView fails if
   * the view is not of the field's type. A layout lacking any of these eight ids therefore cannot
   * be injected.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.header_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.jugde_rb_zl, "field 'rat_zl'");
    target.rat_zl = (RatingBar) finder.castView(view, R.id.jugde_rb_zl, "field 'rat_zl'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.btn_start, "field 'comBtn' and method 'login'");
    target.comBtn = (Button) finder.castView(view, R.id.btn_start, "field 'comBtn'");
    // DebouncingOnClickListener ignores a click that arrives while a previous debounced click is
    // still being handled, so a double tap does not submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.login();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.appoint_tv_week, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.appoint_tv_week, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = (ImageButton) finder.castView(view, R.id.header_back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toMain();
        }
      });
    // The field rat_td is bound to the jugde_rb_fd bar; JudgeActivity reads it as the service
    // score.
    view = (View) finder.findRequiredView(source, R.id.jugde_rb_fd, "field 'rat_td'");
    target.rat_td = (RatingBar) finder.castView(view, R.id.jugde_rb_fd, "field 'rat_td'");
    view = (View) finder.findRequiredView(source, R.id.judge_content, "field 'ed_comment'");
    target.ed_comment = (EditText) finder.castView(view, R.id.judge_content, "field 'ed_comment'");
    view = (View) finder.findRequiredView(source, R.id.appoint_tv_time, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.appoint_tv_time, "field 'date'");
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.rat_zl = null;
    target.comBtn = null;
    target.time = null;
    target.back = null;
    target.rat_td = null;
    target.ed_comment = null;
    target.date = null;
  }
}
