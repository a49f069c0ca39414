/*
 * Binds the login screen's five views into LoginActivity's public fields through ButterKnife's
 * Finder. It attaches click handlers to the change-password link, the sign-up link and the start
 * button. Each lookup is required, so inject must run against a source whose layout holds all five
 * ids; reset nulls the same fields.
 */
package com.sylavan.edrivenew.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder,final T target,Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.verify_edit_number, "field 'userName'");
        target.userName = (EditText)finder.castView(view, R.id.verify_edit_number, "field 'userName'");
        
        // A click on changePassword calls toChangePwd, which opens the change-password screen.
        view = (View) finder.findRequiredView(source, R.id.changePassword, "field 'changePwd' and method 'toChangePwd'");
        target.changePwd = (TextView)finder.castView(view, R.id.changePassword, "field 'changePwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {target.toChangePwd();}
                });
        
        view = (View) finder.findRequiredView(source, R.id.verify_btn_start, "field 'loginBtn' and method 'login'");
        target.loginBtn = (Button)finder.castView(view, R.id.verify_btn_start, "field 'loginBtn'");
        // Debounced so that a burst of taps within one main-thread pass calls login only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {target.login();}
        });
        
        view = (View) finder.findRequiredView(source, R.id.verify_edit_vcode, "field 'passWord'");
        target.passWord = (EditText)finder.castView(view, R.id.verify_edit_vcode, "field 'passWord'");
        
        // signUser opens the registration screen through toSignUser.
        view = (View) finder.findRequiredView(source, R.id.signUser, "field 'signUser' and method 'toSignUser'");
        target.signUser = (TextView)finder.castView(view, R.id.signUser, "field 'signUser'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {target.toSignUser();}
        });
    }

    @Override
    public void reset(T target) {
        target.userName=null;
        target.changePwd=null;
        target.loginBtn=null;
        target.passWord=null;
        target.signUser=null;
    }
}
