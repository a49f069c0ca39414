/*
 * Binds the six registration-screen views to the activity's public fields and wires taps on the
 * sign-up and code views to singnUser and getcode. inject looks up each view by id in the source,
 * casts it into the matching field and attaches listeners where a method is named; reset sets the
 * same six fields back to null.
 */
package com.sylavan.edrivenew.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class UserSignActicity$$ViewInjector<T extends UserSignActicity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description goes into that
    // error, so a layout missing any of these ids stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.signuser, "field 'signuser' and method 'singnUser'");
    target.signuser = finder.castView(view, R.id.signuser, "field 'signuser'");
    // The listener reaches the activity through the final target parameter;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one tap
    // runs singnUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.singnUser();
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.second, "field 'second' and method 'getcode'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getcode();
      }
    });
    view = finder.findRequiredView(source, R.id.useraccount, "field 'useraccount'");
    target.useraccount = finder.castView(view, R.id.useraccount, "field 'useraccount'");
    view = finder.findRequiredView(source, R.id.reppassword, "field 'reppassword'");
    target.reppassword = finder.castView(view, R.id.reppassword, "field 'reppassword'");
    view = finder.findRequiredView(source, R.id.validation, "field 'validation'");
    target.validation = finder.castView(view, R.id.validation, "field 'validation'");
  }

  /**
   * Clears exactly the fields inject set, so the target no longer refers to these views.
   */
  @Override public void reset(T target) {
    target.signuser = null;
    target.password = null;
    target.second = null;
    target.useraccount = null;
    target.reppassword = null;
    target.validation = null;
  }
}
