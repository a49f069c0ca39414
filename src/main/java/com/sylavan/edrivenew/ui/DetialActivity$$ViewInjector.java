/*
 * Binds DetialActivity's annotated fields to views found in a source view and wires its two click
 * handlers. inject assigns every field and reset nulls them all again, so after reset the activity
 * holds none of these views. Fields are assigned directly, which is why the activity declares them
 * public.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class DetialActivity$$ViewInjector<T extends DetialActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView looks up an id in source and fails with the quoted description if it is
   * missing, so every listed id must exist in the layout. castView then casts the found view to
   * the field's type. Plain View fields are stored without a cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.de_title_1, "field 'title1'");
    target.title1 = view;
    view = (View) finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = (ImageButton) finder.castView(view, R.id.header_back, "field 'back'");
    // The back button's listener comes from ButterKnife's DebouncingOnClickListener, which
    // suppresses rapid repeat clicks before it calls toMain on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toMain();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.de_title_4, "field 'title4'");
    target.title4 = view;
    view = (View) finder.findRequiredView(source, R.id.de_date, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.de_date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.de_title_6, "field 'title6'");
    target.title6 = view;
    view = (View) finder.findRequiredView(source, R.id.de_money, "field 'money'");
    target.money = (TextView) finder.castView(view, R.id.de_money, "field 'money'");
    view = (View) finder.findRequiredView(source, R.id.de_title_5, "field 'title5'");
    target.title5 = view;
    view = (View) finder.findRequiredView(source, R.id.de_title_3, "field 'title3'");
    target.title3 = view;
    view = (View) finder.findRequiredView(source, R.id.de_coaname, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.de_coaname, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.header_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.btn_start, "field 'comBtn' and method 'login'");
    target.comBtn = (Button) finder.castView(view, R.id.btn_start, "field 'comBtn'");
    // The start button likewise calls login. That handler only forwards to toMain, so both buttons
    // end up in the same place.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.de_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.de_time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.de_title_2, "field 'title2'");
    target.title2 = view;
  }

  /**
   * Drops each reference set in inject. The listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.title1 = null;
    target.back = null;
    target.title4 = null;
    target.date = null;
    target.title6 = null;
    target.money = null;
    target.title5 = null;
    target.title3 = null;
    target.name = null;
    target.title = null;
    target.comBtn = null;
    target.time = null;
    target.title2 = null;
  }
}
