/*
 * Dialog with yes and no buttons that turns each click into a Message sent to a caller-supplied
 * Handler. By default yes sends what 100, and no is disabled with what 200. setParamOK and
 * setParamCal return this for chaining and replace the code, the Bundle and the on/off flag.
 * showConfigDialog builds, shows and wires both buttons, while showAlertDialog hides no and wires
 * only yes.
 */
package com.sylavan.edrivenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylavan.edrivenew.R;

public class SylavanDialog extends Dialog{
    private Handler handler;

	private int paramOK = 100;
	private boolean  isOkOpen = true;
	private int paramCAL = 200;
	private boolean isCalOpen = false;
	
	private Bundle dataOk = null;
	private Bundle dataCal = null;
	
	public SylavanDialog(Context context,Handler handler) {
		super(context);
		this.handler =handler;
	}
	public int getPparamOK() {
		return paramOK;
	}
	public int getParamCAL() {
		return paramCAL;
	}
	/**
	 * The click handlers read these fields at click time, so changes made after showing still
	 * apply.
	 */
	public SylavanDialog setParamOK(int param, Bundle data, boolean isopen) {
		this.paramOK = param;
		this.dataOk = data;
		this.isOkOpen = isopen;
		return this;
	}
	public SylavanDialog setParamCal(int param, Bundle data, boolean isopen) {
		this.paramCAL = param;
		this.dataCal = data;
		this.isCalOpen = isopen;
		return this;
	}
	public void showConfigDialog(String string) {
		  // The feature request must come before setContentView, because the window rejects
		  // feature requests once content is set; one instance can therefore go through a show
		  // method only once.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches cannot close it, so the buttons are the only way out.
		this.setCancelable(false);
		setContentView(R.layout.dialog_config); 
		 TextView txtView = (TextView) findViewById(R.id.title);
		 txtView.setText(string);
		 show();
		 findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
				if(isOkOpen && handler != null) {
					Message msg = new Message();
					// A missing Bundle becomes an empty one and is kept, so setParamOK(5, null,
					// true) yields what 5 with an empty Bundle.
					if(dataOk == null) {
						dataOk = new Bundle();
					}
					msg.setData(dataOk);
					msg.what = paramOK;
					handler.sendMessage(msg);
				}	 				
			}
		});
		 findViewById(R.id.noBtn).setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dismiss();
					if(isCalOpen && handler != null) {
						Message msg = new Message();
						if(dataCal == null) {
							dataCal = new Bundle();
						}
						msg.setData(dataCal);
						msg.what = paramCAL;
						handler.sendMessage(msg);
					}	 				
				}
			});
	}
	
	public void showAlertDialog(String string) {
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		setContentView(R.layout.dialog_config); 
		 TextView txtView = (TextView) findViewById(R.id.title);
		 txtView.setText(string);
		 show();
		 findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
				if(isOkOpen && handler != null) {
					Message msg = new Message();
					if(dataOk == null) {
						dataOk = new Bundle();
					}
					msg.setData(dataOk);
					msg.what = paramOK;
					handler.sendMessage(msg);
				}	 				
			}
		});
		findViewById(R.id.noBtn).setVisibility(View.GONE);
			 
	}
	
}
