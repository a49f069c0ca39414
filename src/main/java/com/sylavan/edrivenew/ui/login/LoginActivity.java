/*
 * Signs a user in. onCreate pre-fills the saved name and password, login checks that both are
 * non-empty, and loginRequest calls NetApi.login with a progress dialog open. On code 0, the
 * student bean is parsed from the reply and gets money and count figures from stuInfo. It is
 * stored in AppContext with the login mark, the credentials, the user path and three school image
 * URLs. sendInfo then posts the device token, and only a reply code of 0 there moves on to
 * FirstShow. Links open the change-password and sign-up screens, and Back shows the home screen.
 */
package com.sylavan.edrivenew.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StringUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	@InjectView(R.id.changePassword)public TextView changePwd;
	@InjectView(R.id.signUser)public TextView signUser;
	@InjectView(R.id.verify_edit_vcode) public EditText passWord;
	@InjectView(R.id.verify_edit_number) public EditText userName;
    @InjectView(R.id.verify_btn_start)public Button loginBtn;
    /**
     * Trimmed input, refreshed on every login click.
     */
    private String t_password,t_username; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		AppContext.getInstance().resetAppId();
		String username=AppContext.getInstance().getUserName();
		String passwd=AppContext.getInstance().getPasswd();
		// Saved values fill the boxes only when non-empty, so a first launch leaves the boxes as
		// the layout set them.
		if(!StringUtils.isEmpty(username)){
			 userName.setText(username);
		}
		if(!StringUtils.isEmpty(passwd)){
			 passWord.setText(passwd);
		}
	}
	
	@OnClick(R.id.verify_btn_start)
	public void login() {
		t_username=userName.getText().toString().trim();
		t_password=passWord.getText().toString().trim();
		// The user name is checked first; if both are blank, only its message shows.
		if(StringUtils.isEmpty(t_username)){
            showToast("请输入注册帐号");
		}else if(StringUtils.isEmpty(t_password)){
	        showToast("请输入密码");
	    }else{
	    	loginRequest(t_username,t_password);
	    }
	}
    
    private void loginRequest(String uName,String pwd) {
    	// On code 0 the dialog stays open through the chained sendInfo call; every other path here
    	// closes it.
    	showDialog();
    	NetApi.login(this, new JsonResponseHandler(){
				@Override
				public void onSuccess(int code, JSONObject jsonObj,    //0成功,2密码错误  
						Object[] args) {
					if(code==2){
						showToast("用户名或密码错误！");
						dismissDialog();
					}else if(code==0){
						// The nested stuInfo object supplies money, balance and timeNum, and
						// stuCount supplies time and distance.
						StudentBean bean=(StudentBean) StudentBean.parseJson(jsonObj.optJSONObject("student"));
						JSONObject jinfo1=jsonObj.optJSONObject("stuInfo");
						if(jinfo1!=null){
							JSONObject jinfo=jinfo1.optJSONObject("stuInfo");
							JSONObject jinfo2=jinfo1.optJSONObject("stuCount");
							// optInt yields 0 for a missing key whether or not a default is given,
							// so all three fields fall back to 0.
							bean.money=jinfo.optInt("money",0);
							bean.balance=jinfo.optInt("balance");
							bean.timeNum=jinfo.optInt("timeNum");
							// stuCount is optional; without it, time and distance keep the values
							// parseJson set.
							if(jinfo2!=null){
								bean.time=jinfo2.optInt("time");
								bean.distance=jinfo2.optInt("distance");
							}
							String path=jinfo.optString("path");
							AppContext.getInstance().saveUserPath(path);
						}else{
							AppContext.getInstance().saveUserPath("");
						}
						AppContext.getInstance().studentBean=bean;
						AppContext.getInstance().saveStudent(bean);
						AppContext.getInstance().saveLogin("1");
						// The credentials typed here are stored, and onCreate pre-fills them on
						// the next visit.
						AppContext.getInstance().saveUserName(uName);
						AppContext.getInstance().savePasswd(pwd);
						JSONObject imainfo=jsonObj.optJSONObject("schoolImg");
						// Each URL is API_URL_I followed by the img1, img2 or img3 value of
						// schoolImg.
						AppContext.getInstance().img=new String[]{Constants.API_URL_I+imainfo.optString("img1"),Constants.API_URL_I+imainfo.optString("img2"),Constants.API_URL_I+imainfo.optString("img3")};
						// The dialog is still showing here; sendInfo's handlers close it.
						sendInfo(AppContext.getInstance().device_token);
					}else{
						dismissDialog();
						showToast("登录失败！");
					}
			}
            @Override
            public void onFailure(int err, String msg, Object[] args) {
            	dismissDialog();
            	showToast("登录失败！");
            }
        }, uName, pwd);
    }
    
    private void sendInfo(String  device_token) {
    	NetApi.sendinfo(this, new JsonResponseHandler(){
				@Override
				public void onSuccess(int code, JSONObject jsonObj,
						Object[] args) {
					// Reads code from the body rather than the code argument; any non-zero value
					// closes the dialog and leaves the user here with only a log line.
					if(jsonObj.optInt("code")==0){
						dismissDialog();
						toMain();
					}else{
						dismissDialog();
						Log.i("ta", "发送失败！");
					}
			}
            @Override
            public void onFailure(int err, String msg, Object[] args) {
            	dismissDialog();
            	Log.i("ta", "发送失败！");
            }
        }, device_token);
    }

    /**
     * Because of finish, the login screen is gone once the splash opens, and Back from there does
     * not return to it.
     */
    private void toMain() {
	    	Intent intent=new Intent(this,FirstShow.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		    finish();
    }
    @OnClick(R.id.changePassword)
    public void toChangePwd() {
	    	// Started without finishing, so closing the change-password screen returns to this
	    	// one.
	    	Intent intent=new Intent(this,ChangePwdActivity.class);
		    startActivity(intent);
    }
    
    @OnClick(R.id.signUser)
    public void toSignUser() {
	    	Intent intent=new Intent(this,UserSignActicity.class);
		    startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
          // Back starts the home screen and then still passes the event on to the superclass.
          if(event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK) {  
                   if(event.getAction() == KeyEvent.ACTION_DOWN
                   && keyCode == KeyEvent.KEYCODE_BACK) {  
              Intent home = new Intent(Intent.ACTION_MAIN);  
              home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              home.addCategory(Intent.CATEGORY_HOME);  
              startActivity(home);
                    } 
          } 
        return super.onKeyDown(keyCode, event);  
    } 
}
