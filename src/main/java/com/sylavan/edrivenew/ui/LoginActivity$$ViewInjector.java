/*
 * Binds LoginActivity's four view fields by id and wires two click handlers, matching the
 * activity's InjectView and OnClick annotations. inject must run before those fields are used.
 * findRequiredView fails with the given description when an id is absent, and castView converts
 * the view to the field's type. Clicks go through DebouncingOnClickListener, which drops rapid
 * repeat clicks. reset sets all four fields back to null.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verify_edit_number, "field 'userName'");
    target.userName = finder.castView(view, R.id.verify_edit_number, "field 'userName'");
    view = finder.findRequiredView(source, R.id.verify_edit_vcode, "field 'passWord'");
    target.passWord = finder.castView(view, R.id.verify_edit_vcode, "field 'passWord'");
    // One view supplies both the loginBtn field and the login() click handler, so the description
    // names both for the failure message.
    view = finder.findRequiredView(source, R.id.verify_btn_start, "field 'loginBtn' and method 'login'");
    target.loginBtn = finder.castView(view, R.id.verify_btn_start, "field 'loginBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.changePassword, "field 'changePwd' and method 'toChangePwd'");
    target.changePwd = finder.castView(view, R.id.changePassword, "field 'changePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toChangePwd();
        }
      });
  }

  @Override public void reset(T target) {
    target.userName = null;
    target.passWord = null;
    target.loginBtn = null;
    target.changePwd = null;
  }
}
