/*
 * Binds the change-password screen's views into ChangePwdActivity's public fields and attaches two
 * click handlers, using ButterKnife's Finder to look up each view by id and cast it to the field's
 * type. inject must run after the layout is set, because each lookup is required and fails when
 * its id is absent. reset nulls the same seven fields later, so the activity stops holding the
 * views.
 */
package com.sylavan.edrivenew.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylavan.edrivenew.R;

public class ChangePwdActivity$$ViewInjector<T extends ChangePwdActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder,final T target,Object source) {
        View view;
        // userName is bound to the view with id verify_edit_number; the quoted text only describes
        // the field in the error raised if the lookup or cast fails.
        view = (View) finder.findRequiredView(source, R.id.verify_edit_number, "field 'userName'");
        target.userName = (EditText)finder.castView(view, R.id.verify_edit_number, "field 'userName'");
        
        view = (View) finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
        target.newPwd = (EditText)finder.castView(view, R.id.new_pwd, "field 'newPwd'");
        
        view = (View) finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
        target.back = (ImageButton)finder.castView(view, R.id.header_back, "field 'back'");
        // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
        // burst of taps on back calls toMain once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {target.toMain();}
                });
        
        view = (View) finder.findRequiredView(source, R.id.re_pwd, "field 'rePwd'");
        target.rePwd = (EditText)finder.castView(view, R.id.re_pwd, "field 'rePwd'");
        
        // passWord holds the old password and lives under id verify_edit_vcode.
        view = (View) finder.findRequiredView(source, R.id.verify_edit_vcode, "field 'passWord'");
        target.passWord = (EditText)finder.castView(view, R.id.verify_edit_vcode, "field 'passWord'");
        
        view = (View) finder.findRequiredView(source, R.id.header_title, "field 'title'");
        target.title = (TextView)finder.castView(view, R.id.header_title, "field 'title'");
        
        view = (View) finder.findRequiredView(source, R.id.verify_btn_start, "field 'loginBtn' and method 'login'");
        target.loginBtn = (Button)finder.castView(view, R.id.verify_btn_start, "field 'loginBtn'");
        // The start button runs login, which validates the form and sends the change request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {target.login();}
        });
    }

    @Override
    public void reset(T target) {
       target.userName=null;
       target.newPwd=null;
       target.back=null;
       target.rePwd=null;
       target.passWord=null;
       target.title=null;
       target.loginBtn=null;
    }
}
