/*
 * Binds the views of RequestCoachActivity's layout into that activity's public fields, and routes
 * taps on the header back button to its toMain method. inject runs once per layout and assigns
 * every field through a required lookup followed by a cast to the field's type. reset clears the
 * same fields back to null, so the activity stops holding its views after unbinding.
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

public class RequestCoachActivity$$ViewInjector<T extends RequestCoachActivity> implements ButterKnife.Injector<T> {
  /**
   * Each quoted description only feeds the error message ButterKnife builds when an id is missing
   * from the layout or a view has the wrong type, so injection fails at once instead of leaving a
   * null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.f_appoint_coachcar, "field 'coachCar'");
    target.coachCar = (TextView) finder.castView(view, R.id.f_appoint_coachcar, "field 'coachCar'");
    view = finder.findRequiredView(source, R.id.appoint_tv_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.appoint_tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.f_appoint_photo, "field 'coachHead'");
    target.coachHead = (CircleImageView) finder.castView(view, R.id.f_appoint_photo, "field 'coachHead'");
    view = finder.findRequiredView(source, R.id.f_appoint_carnum, "field 'coachCarNumber'");
    target.coachCarNumber = (TextView) finder.castView(view, R.id.f_appoint_carnum, "field 'coachCarNumber'");
    // This one view backs both a field and a click binding, which is why its lookup description
    // names both.
    view = finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = (ImageButton) finder.castView(view, R.id.header_back, "field 'back'");
    // DebouncingOnClickListener ignores repeat taps that arrive right after the first one, so a
    // fast double tap leads to one toMain call and one navigation.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toMain();
        }
      });
    view = finder.findRequiredView(source, R.id.f_appoint_coachname, "field 'coachName'");
    target.coachName = (TextView) finder.castView(view, R.id.f_appoint_coachname, "field 'coachName'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.header_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.appoint_tv_week, "field 'week'");
    target.week = (TextView) finder.castView(view, R.id.appoint_tv_week, "field 'week'");
    view = finder.findRequiredView(source, R.id.appoint_expandablelist, "field 'list'");
    target.list = (ExpandableListView) finder.castView(view, R.id.appoint_expandablelist, "field 'list'");
  }

  /**
   * Clears exactly the nine fields that inject set; a view added to inject also needs a line here.
   */
  @Override public void reset(T target) {
    target.coachCar = null;
    target.time = null;
    target.coachHead = null;
    target.coachCarNumber = null;
    target.back = null;
    target.coachName = null;
    target.title = null;
    target.week = null;
    target.list = null;
  }
}
