/*
 * Binds the activity's view fields to views found by ID in the source object, wires the back
 * button's click to the activity's toMain, and clears those same fields again on reset. inject has
 * to run before the activity reads any bound field. Each lookup goes through findRequiredView, so
 * a missing ID fails during inject instead of leaving a null field behind.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.widget.CircleImageView;

public class ClassListCoachActivity$$ViewInjector<T extends ClassListCoachActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup names the field and method, so a failed
    // required lookup can report which binding was missing.
    view = finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = finder.castView(view, R.id.header_back, "field 'back'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap on back does not call toMain twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toMain();
        }
      });
    view = finder.findRequiredView(source, R.id.appoint_tv_week, "field 'week'");
    target.week = finder.castView(view, R.id.appoint_tv_week, "field 'week'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = finder.castView(view, R.id.header_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.f_appoint_photo, "field 'headView'");
    target.headView = finder.castView(view, R.id.f_appoint_photo, "field 'headView'");
    view = finder.findRequiredView(source, R.id.appoint_expandablelist, "field 'list'");
    target.list = finder.castView(view, R.id.appoint_expandablelist, "field 'list'");
    view = finder.findRequiredView(source, R.id.f_appoint_coachname, "field 'coachName'");
    target.coachName = finder.castView(view, R.id.f_appoint_coachname, "field 'coachName'");
    // The f_appoint_coachcar view is assigned to the field named coachPhone, and that field is
    // what the activity fills with the student's phone.
    view = finder.findRequiredView(source, R.id.f_appoint_coachcar, "field 'coachPhone'");
    target.coachPhone = finder.castView(view, R.id.f_appoint_coachcar, "field 'coachPhone'");
    view = finder.findRequiredView(source, R.id.appoint_tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.appoint_tv_time, "field 'time'");
  }

  /**
   * Drops every reference that inject assigned, so the target no longer holds the views; the back
   * button's click listener is left in place.
   */
  @Override public void reset(T target) {
    target.back = null;
    target.week = null;
    target.title = null;
    target.headView = null;
    target.list = null;
    target.coachName = null;
    target.coachPhone = null;
    target.time = null;
  }
}
