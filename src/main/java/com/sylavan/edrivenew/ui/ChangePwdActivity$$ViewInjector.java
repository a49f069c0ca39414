/*
 * Binds ChangePwdActivity's seven view fields by resource id and sends the back and submit buttons
 * to toMain and login. inject runs after the content view is set: it finds each required view,
 * casts it to the field's type and, where a method is bound, attaches a debounced click listener.
 * reset sets every field back to null. The quoted descriptions only name the field or method in
 * the error raised when a view is missing or has the wrong type.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class ChangePwdActivity$$ViewInjector<T extends ChangePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = (ImageButton) finder.castView(view, R.id.header_back, "field 'back'");
    // The debounced listener drops clicks that arrive in quick succession, so one burst of taps
    // calls toMain once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toMain();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.header_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.re_pwd, "field 'rePwd'");
    target.rePwd = (EditText) finder.castView(view, R.id.re_pwd, "field 'rePwd'");
    // The number field fills userName and the vcode field fills passWord, so the field names and
    // the ids differ here.
    view = (View) finder.findRequiredView(source, R.id.verify_edit_number, "field 'userName'");
    target.userName = (EditText) finder.castView(view, R.id.verify_edit_number, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.verify_btn_start, "field 'loginBtn' and method 'login'");
    target.loginBtn = (Button) finder.castView(view, R.id.verify_btn_start, "field 'loginBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = (EditText) finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    view = (View) finder.findRequiredView(source, R.id.verify_edit_vcode, "field 'passWord'");
    target.passWord = (EditText) finder.castView(view, R.id.verify_edit_vcode, "field 'passWord'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.rePwd = null;
    target.userName = null;
    target.loginBtn = null;
    target.newPwd = null;
    target.passWord = null;
  }
}
