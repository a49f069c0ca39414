/*
 * Menu screen for theory practice with eight buttons, each storing a mode code in typename before
 * acting. Buttons 1 to 4 open a subject dialog. Its radio group sets projectname to 1 or 4, and
 * its confirm button sends both codes to a chapter, exercise or exam screen. Buttons 5 to 8 start
 * their screen at once with whatever projectname was last picked. The button listener and the
 * dialog listeners share both fields, so the dialog's confirm reads the typename set by the button
 * that opened it.
 */
package com.sylavan.edrivenew.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;

public class LiLunActivity extends BaseActivity{
 
	    private Button bt1,bt2,bt3,bt4,bt5,bt6,bt7,bt8;
	    /**
	     * Mode code of the last pressed button, 1 to 8; read later by the dialog's confirm button
	     * to choose the target screen.
	     */
	    private int typename;
	    /**
	     * Subject code, 0 until a dialog choice sets it to 1 or 4; it is never reset, so later
	     * dialogs and buttons 5 to 8 reuse the last choice.
	     */
	    private int projectname;
	    /**
	     * Replaced on every getDialog call; the confirm handler dismisses whichever dialog was
	     * stored last.
	     */
	    private AlertDialog alertDialog; 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.lilun_activity);
			initview();
		}
	private void initview(){
		    bt1=(Button) findViewById(R.id.lbt1);
		    bt2=(Button) findViewById(R.id.lbt2);
		    bt3=(Button) findViewById(R.id.lbt3);
		    bt4=(Button) findViewById(R.id.lbt4);
		    bt5=(Button) findViewById(R.id.lbt5);
		    bt6=(Button) findViewById(R.id.lbt6);
		    bt7=(Button) findViewById(R.id.lbt7);
		    bt8=(Button) findViewById(R.id.lbt8);
		    bt1.setOnClickListener(click);
		    bt2.setOnClickListener(click);
		    bt3.setOnClickListener(click);
		    bt4.setOnClickListener(click);
		    bt5.setOnClickListener(click);
		    bt6.setOnClickListener(click);
		    bt7.setOnClickListener(click);
		    bt8.setOnClickListener(click);
		  
	}
	
	 View.OnClickListener click=new View.OnClickListener() {
		 Intent in;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lbt1:
				typename=1;
		        getDialog();
				break;
			case R.id.lbt2:
				typename=2;
		        getDialog();
				break;
			case R.id.lbt3:
				typename=3;
				getDialog();
				break;
			case R.id.lbt4:
				typename=4;
				getDialog();
				break;
			case R.id.lbt5:
				// Wrong answers are practised a chapter at a time, picked on CuoTiActivity's list.
				typename=5;
				  in=new Intent(LiLunActivity.this,CuoTiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			// Buttons 6 and 7 both open CuoTiActivity, which reads 5 as wrong answers and 6 as favourites.
			case R.id.lbt6:
				typename=6;
				  in=new Intent(LiLunActivity.this,CuoTiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", 5);
				  startActivity(in);
				break;
			case R.id.lbt7:
				typename=7;
				  in=new Intent(LiLunActivity.this,CuoTiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", 6);
				  startActivity(in);
				break;
			case R.id.lbt8://试题统计
				typename=8;
				  in=new Intent(LiLunActivity.this,ShiTiTongJiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			default:
				break;
			}
		}
	 };
	 /**
	     * 弹出Dialog 选择科目
	     */
	    protected void getDialog() {
	    	alertDialog = new AlertDialog.Builder(this).create();
	        View view = View.inflate(this, R.layout.lilun_dialog, null);
	        //科目选择
	        RadioGroup project_selecter = (RadioGroup) view.findViewById(R.id.lilun_selecter);
	        Button project_dia_bt = (Button) view.findViewById(R.id.lilun_dia_bt);
	        
	        project_selecter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                // The checked id is looked up in the inflated dialog view, because the radio
	                // buttons exist only there, not in the activity layout.
	                int radioButtonId = group.getCheckedRadioButtonId();
	                RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
	                // The subject is chosen by matching the button's label text; a label matching
	                // neither string leaves projectname unchanged.
	                if (rb.getText().toString().equals("科目一练习")) {
	                    projectname = 1;
	                } else if (rb.getText().toString().equals("科目四练习")) {
	                    projectname = 4;
	                }
	                
	            }
	        });
	        project_dia_bt.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                // Confirm proceeds only once a subject is known; with projectname still 0 it
	                // shows a toast and leaves the dialog open.
	                if (projectname == 1 || projectname == 4) {
	                	// Button 2 opens the chapter screen but sends code 1, so the code sent
	                	// differs from the button's own.
	                	if(typename==2){//章节练习
	                		Intent intent=new Intent(LiLunActivity.this, ZhangJieActivity.class);
	                		intent.putExtra("projectname", projectname);
	    			        intent.putExtra("typename", 1);
	                		startActivity(intent);
	                		alertDialog.dismiss();
	                	}else if(typename==1||typename==3){//其他练习
	                		Intent intent=new Intent(LiLunActivity.this, ExercisesActicity.class);
		    			intent.putExtra("projectname", projectname);
		    			intent.putExtra("typename", typename==1?2:3);	//ExercisesActicity: 2顺序，3未做
		    			startActivity(intent);
		    			 alertDialog.dismiss();
	                	}else{//考试
	                		// Only button 4 reaches this branch, since getDialog is called only
	                		// from buttons 1 to 4, so the exam screen receives typename 4.
	                		Intent intent=new Intent(LiLunActivity.this, KaoShiForwordActivity.class);
	        	    		intent.putExtra("projectname", projectname);
	        			    intent.putExtra("typename", typename);
	                		startActivity(intent);
	                		 alertDialog.dismiss();
	                	}
	                		
	 	    			
	                } else {
	                    Toast.makeText(LiLunActivity.this, "请选择预约科目", Toast.LENGTH_SHORT).show();
	                	
	                }

	            }
	        });
	        alertDialog.setView(view, 0, 0, 0, 0);
	        alertDialog.show();
	        // 获得当前窗体对象
	        Window win = alertDialog.getWindow();
	        // Window attributes are changed after show(): the decor view gets 20 pixels of side
	        // padding and the width is stretched to the screen.
	        win.getDecorView().setPadding(20, 0, 20, 0);
	        // 获得窗体的属性
	        WindowManager.LayoutParams lp = win.getAttributes();
	        // 设置窗口宽度为充满全屏，高度为包裹内容
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   
	        // 将属性设置给窗体
	        win.setAttributes(lp);
	    }
}
