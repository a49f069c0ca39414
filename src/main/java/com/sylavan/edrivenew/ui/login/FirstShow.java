/*
 * Shows an advertising image from AsyncBitmapLoader, or a bundled drawable as a fallback, while a
 * background thread counts timeNow down from 4 once per second. Each tick posts message 100 to a
 * main-thread Handler, which redraws the seconds left. Once the loop ends, message 200 enables and
 * recolours the enter view, and its click opens MyMainsActivity and finishes this screen. timeNow
 * is shared: the thread writes it and the handler reads it.
 */
package com.sylavan.edrivenew.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.util.AsyncBitmapLoader;

/**
 * 启动广告页，倒计时结束后可进入主页
 *
 */
public class FirstShow extends BaseActivity {
 
	private TextView timeView = null;  
	private TextView enterView = null;  
  
	/**
	 * With 4, the thread posts ticks showing 3, 2, 1 and 0, then sends the enable message about
	 * four seconds after start.
	 */
	private int timeNow = 4;  
	private ImageView imgView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_show);
		
		timeView = (TextView) findViewById(R.id.time);  
		enterView = (TextView) findViewById(R.id.enter);  
		  
		enterView.setOnClickListener(new View.OnClickListener() {  
		  
            @Override
            public void onClick(View v) {  
                // The view is disabled before the launch, so a quick second tap does not start
                // MyMainsActivity again.
                if(v == enterView) {  
                	enterView.setEnabled(false);
        	   		enterView.setTextColor(Color.GRAY);
                   	Intent intent=new Intent(FirstShow.this,MyMainsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish(); 
                }  
            } 
        });  
		  
		imgView = (ImageView) findViewById(R.id.img); 
		String imgPaht=Constants.API_URL+"attachment/"+"sch-adv/FILE_czjmkp.png";
		// A non-null return is shown directly; on null the bundled first_img is shown, and the
		// callback sets whatever bitmap it is later given.
		Bitmap bitmap = asyncBitmapLoader.loadBitmap(imgView,imgPaht, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});
        if(bitmap==null){
        	imgView.setImageResource(R.drawable.first_img);
        }else{
        	imgView.setImageBitmap(bitmap);
        }
        
		new TimeThread().start(); 
	}
	class TimeThread extends Thread {  
		  
	    @Override  
	    public void run() {  
	        // The message is sent before the sleep, so the first count appears at once and 200
	        // follows one second after the last tick.
	        while(timeNow>0) {  
	            timeNow--;  
	            handler.sendEmptyMessage(100);  
	            try {  
	                sleep(1000);  
	            } catch (InterruptedException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	        handler.sendEmptyMessage(200);  
	    }  
	}  
	
		/**
		 * Created while the activity is constructed on the main thread, so its messages run there
		 * and may touch the views.
		 */
		private Handler handler = new Handler() {  
			  
	        @Override  
	        public void handleMessage(Message message) {  
	            switch(message.what) {  
	                case 100:
	                    timeView.setText("倒计时：" + timeNow + "秒");  
	                    break;  
	                case 200:
	                	enterView.setEnabled(true);
	        	   		enterView.setTextColor(Color.argb(200, 0, 124, 210));
	                    break;  
	                default:
	                	break;   
	            }  
	        }
	    };  

    
	/**
	 * Initialised with the instance, so it exists before onCreate calls loadBitmap.
	 */
	private AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
}
