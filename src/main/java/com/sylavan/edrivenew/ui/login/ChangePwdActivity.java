/*
 * Lets a user change their password. onCreate binds the form, and login checks the account, the
 * old password and the two copies of the new one before loginRequest sends them through
 * NetApi.changePassWord with a progress dialog open. Every response path closes the dialog. Result
 * code 0 sets flag and calls toMain, which reopens LoginActivity on a cleared stack before
 * finishing. The back button also calls toMain, but with flag false it only finishes.
 */
package com.sylavan.edrivenew.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StringUtils;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	@InjectView(R.id.header_back)public ImageButton back;
	@InjectView(R.id.verify_edit_vcode) public EditText passWord;
	@InjectView(R.id.verify_edit_number) public EditText userName;
	@InjectView(R.id.new_pwd) public EditText newPwd;
	@InjectView(R.id.re_pwd) public EditText rePwd;
    @InjectView(R.id.verify_btn_start)public Button loginBtn;
    @InjectView(R.id.header_title)public TextView title;
    
    /**
     * Trimmed copies of the four inputs, refreshed on every login click.
     */
    private String t_password,t_username,t_newpassword,t_repassword; 
    /**
     * Set only after a code 0 reply; toMain reads it to decide whether to return to the login
     * screen.
     */
    private  boolean flag=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		// Must follow setContentView so the lookups find the layout's views; initView then relies
		// on title being bound.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		title.setText("修改密码");
	}
	@OnClick(R.id.verify_btn_start)
	public void login() {
		t_username=userName.getText().toString().trim();
		t_password=passWord.getText().toString().trim();
		t_newpassword=newPwd.getText().toString().trim();
		t_repassword=rePwd.getText().toString().trim();
		
		// Checks run in field order and stop at the first failure, so only one message shows; new
		// passwords "abc" and "abd" pass every emptiness check and fail the equality check.
		if(StringUtils.isEmpty(t_username)){
            showToast("请输入注册帐号");
		}else if(StringUtils.isEmpty(t_password)){
	        showToast("请输入旧密码");
	    }else if(StringUtils.isEmpty(t_newpassword)){
	        showToast("请输入新密码");
	    }else if(StringUtils.isEmpty(t_repassword)){
	        showToast("请确认新密码");
	    }else if(!t_newpassword.equals(t_repassword)){
	        showToast("两次输入新密码不一致");
	    }else{
				// The dialog is opened before the request so each handler below has one to
				// dismiss.
				showDialog();
				loginRequest(t_username,t_password,t_newpassword);
			}
	}

    private void loginRequest(String uName,String pwd,String newpwd) {
    	NetApi.changePassWord(this, new JsonResponseHandler(){
				@Override
				public void onSuccess(int code, JSONObject jsonObj,
						Object[] args) {
					dismissDialog();
					try{
						// Code 2 and every code other than 0 show the same failure message.
						switch (code) {
						case 2:
							showToast("修改失败！");
							break;
						case 0:
							showToast("修改成功！");
							// flag has to be set before toMain, or it would finish without opening
							// the login screen.
							flag=true;
							toMain();
							break;
						default:
							showToast("修改失败！");
						    break;
					    }
					}catch (Exception e) {
					    e.printStackTrace();
					    showToast("修改失败！");
				    }
					
			}
            @Override
            public void onFailure(int err, String msg, Object[] args) {
            	dismissDialog();
            	showToast("修改失败！");
            }
            @Override
            public void onSessionFailure() {
            	dismissDialog();
            	// The dialog is closed first, then session failure is handed to the base handler.
            	super.onSessionFailure();
            }
        }, uName, pwd,newpwd);
    }
    @OnClick(R.id.header_back)
    public void toMain() {
    	if(flag){
    		  Intent intent=new Intent(this,LoginActivity.class);
  	    	  // CLEAR_TOP removes activities above an existing LoginActivity in the task, so the
  	    	  // user lands back on it.
  	    	  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			  
  	    	  startActivity(intent);
    	}
  	    finish();
    }
}
