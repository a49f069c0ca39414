/*
 * Receives push messages, logs their extra and custom payloads, and turns each message into a
 * status-bar notification. The notification's tap target depends on the app's login state: the
 * message page when logged in, the login page otherwise.
 */
package com.sylavan.edrivenew.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.login.LoginActivity;
import com.sylavan.edrivenew.ui.message.MessageActicity;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送消息接收类
 *
 */
public class MessageHandle implements UHandler{
	
	/** 
     * 消息到达处理 
     */  
    @Override  
    public void handleMessage(Context context, UMessage msg) {  
        Log.i("MessageHandle", "custom message received.extra=" + msg.extra + ",custom=" + msg.custom);  
        simpleNotice(context, msg);
    }
    
    /** 
     * 系统状态栏显示通知 
     * @param context 
     * @param msg 
     */  
    @SuppressWarnings("deprecation")  
	public void simpleNotice(Context context, UMessage msg) {  
         NotificationManager nm = (NotificationManager)AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
         NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(context);
     	 //首先需要一个字符串，通常顯示在通知栏上
		 mBuilder.setTicker(msg.ticker);
		 //设置图标
         mBuilder.setSmallIcon(R.drawable.ic_launcher);
         //设置内容
		 mBuilder.setContentTitle(msg.title);
		 mBuilder.setContentText(msg.text);
		 //参数 DEFAULT_ALL 包括通知的发出方式为声音、闪光、振动。
		 mBuilder.setDefaults(Notification.DEFAULT_ALL);
		 mBuilder.setAutoCancel(true);
		 PendingIntent pIntent;
         if(AppContext.getInstance().getLogin()){
        	 // FLAG_ACTIVITY_NEW_TASK is set because the context passed in need not be an
        	 // activity, and starting an activity from a non-activity context requires it.
        	 Intent resultIntent = new Intent(context, MessageActicity.class);
        	//点击通知时打开消息页面
             resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target
             // activity and refreshes its contents each time.
             pIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);   	 
         }else{
             Intent resultIntent = new Intent(context, LoginActivity.class);
             //未登录时点击通知打开登录页面
             resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             pIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         }
         mBuilder.setContentIntent(pIntent);
         // With the fixed id 2, each new push replaces the previous notification instead of
         // stacking beside it.
         nm.notify(2, mBuilder.build());  
    }
  
}
