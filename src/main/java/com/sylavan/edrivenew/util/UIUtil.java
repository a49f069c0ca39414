/*
 * Builds two custom-layout AlertDialogs. Both show the dialog first and then replace its window
 * content with an inflated view, so the layout's own buttons drive it. showMsgDialog has one
 * confirm button that reports BUTTON_POSITIVE; showInfoDialog prefills three fields from a
 * StudentBean and reports the typed values, or empty strings on cancel, through
 * InputDialogListener. Cancelling with the back key closes either dialog without calling its
 * listener.
 */
package com.sylavan.edrivenew.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.StudentBean;

@TargetApi(3)
public class UIUtil 
{
	/**展示dialog
	 * @param ctx
	 * @param text
	 */
	public static AlertDialog showMsgDialog(Context ctx,String header,String text,String btnStr,final DialogInterface.OnClickListener listener,boolean isCenter)
	{
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_msg, null, false);
		((TextView) view.findViewById(R.id.dialog_header)).setText(header);
		
		TextView tv = ((TextView) view.findViewById(R.id.dialog_text));
		tv.setText(text);
		// With isCenter false the text is left-aligned and vertically centered; otherwise the
		// layout's own gravity stays.
		if (!isCenter)
		{
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		
		// Setting the content after show() keeps it from being replaced by the standard
		// AlertDialog layout, which is installed when the dialog is first shown.
		final AlertDialog dialog = new AlertDialog.Builder(ctx).setCancelable(true).show();
		
		dialog.getWindow().setContentView(view);
		
		Button okBtn = (Button)(view.findViewById(R.id.dialog_ok));
		// An empty or null btnStr keeps the button text from the layout.
		if (!TextUtils.isEmpty(btnStr))
		{
			okBtn.setText(btnStr);
		}
		okBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The dialog is dismissed before the listener runs; listener is called directly,
				// so it must not be null.
				dialog.dismiss();
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});

		return dialog;
	}
	/**展示填写学员信息的dialog
	 * @param ctx
	 * @param stu
	 */
	public static AlertDialog showInfoDialog(final Context ctx,String header,final InputDialogListener listener,StudentBean stu,boolean flag)
	{
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_info_ok_canle, null, false);
		((TextView) view.findViewById(R.id.dialog_header)).setText(header);
		
		
		final AlertDialog dialog = new AlertDialog.Builder(ctx).setCancelable(true).show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts inside this
		// AlertDialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//大概是可以输入
		dialog.getWindow().setContentView(view);
		
		Button okBtn = (Button)(view.findViewById(R.id.dialog_ok));
		
		final EditText name = ((EditText)view.findViewById(R.id.user_name));//姓名
		final EditText phone = ((EditText)view.findViewById(R.id.user_phone));//电话
		final EditText number = ((EditText)view.findViewById(R.id.user_number));//身份证
		final EditText msg = ((EditText)view.findViewById(R.id.user_msg));//留言
		LinearLayout msg_layout = (LinearLayout) view.findViewById(R.id.layout_msg);
		
		// stu must not be null; its name, phone and idCard prefill the three fields.
		name.setText(stu.name);
		phone.setText(stu.phone);
		number.setText(stu.idCard);
		
		if (flag)
		{
			// Hiding the message row does not stop msg from being read; its current text is still
			// passed on.
			msg_layout.setVisibility(View.GONE);
		}
		
		okBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//取得输入
				String u_name = name.getText().toString();
				String u_pohone= phone.getText().toString();
				String u_number = number.getText().toString();
				String u_msg = msg.getText().toString();
				// Name, phone and ID number are required and the message is optional; if any
				// required field is empty a toast is shown and the dialog stays open.
				if(!TextUtils.isEmpty(u_name)&&!TextUtils.isEmpty(u_pohone)&&!TextUtils.isEmpty(u_number))
				{
					dialog.dismiss();
					listener.onInput(dialog, u_name, u_pohone, u_number, u_msg, DialogInterface.BUTTON_POSITIVE);
				}else{
					
					Toast.makeText(ctx,"输入不能为空", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		Button cancelBtn = (Button)(view.findViewById(R.id.dialog_cancel));
		cancelBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				listener.onInput(dialog, "", "", "", "", DialogInterface.BUTTON_NEGATIVE);
			}
		});
		
		return dialog;
	}
	
	/*-----------------------------------接口--------------------* */
	public interface InputDialogListener 
	{
		/**
		 * which is BUTTON_POSITIVE with the typed values, or BUTTON_NEGATIVE with four empty
		 * strings.
		 */
		void onInput(DialogInterface dialog, String name, String phone,String number,String msg, int which);
	}
}
