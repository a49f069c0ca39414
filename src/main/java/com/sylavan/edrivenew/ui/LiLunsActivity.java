/*
 * Tile menu for theory practice. Two subject tabs set projectname to 1 or 4, and each tile starts
 * a practice, exam, wrong-answer, favourites or statistics screen. Each tile passes the chosen
 * subject with its own typename code from 1 to 7. The subject field starts at 1, so tiles tapped
 * before any tab use subject 1. Both the on-screen back button and the hardware back key start
 * MyMainsActivity.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.ui.train.ExercisesActicity;

public class LiLunsActivity extends BaseActivity{

	private LinearLayout myerror,mysoucang,mytongji;
    private ImageView zhangjie,weizuo,moni,shunxu;
    private ImageButton liluns_back;
    private TextView kemu1,kemu2;
    private View view1_km,view2_km;
    private int typename;
    private int projectname =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liluns_activity);
		initview();
	}
private void initview(){
	kemu1=(TextView) findViewById(R.id.kemu1);
	view1_km=findViewById(R.id.view1_km);
	kemu2=(TextView) findViewById(R.id.kemu2);
	view2_km=findViewById(R.id.view2_km);
	myerror=(LinearLayout) findViewById(R.id.myerror);
	mysoucang=(LinearLayout) findViewById(R.id.mysoucang);
	mytongji=(LinearLayout) findViewById(R.id.mytongji);
	zhangjie=(ImageView) findViewById(R.id.zhangjie);
	weizuo=(ImageView) findViewById(R.id.weizuo);
	moni=(ImageView) findViewById(R.id.moni);
	shunxu=(ImageView) findViewById(R.id.shunxu);
	liluns_back=(ImageButton) findViewById(R.id.liluns_back);
    
	kemu1.setOnClickListener(click);
	kemu2.setOnClickListener(click);
	myerror.setOnClickListener(click);
	mysoucang.setOnClickListener(click);
	mytongji.setOnClickListener(click);
	zhangjie.setOnClickListener(click);
	weizuo.setOnClickListener(click);
	moni.setOnClickListener(click);
	shunxu.setOnClickListener(click);
	liluns_back.setOnClickListener(click);
	  
}
	
	 View.OnClickListener click=new View.OnClickListener() {
		 // One Intent field is reused across clicks; each case builds a fresh intent before
		 // starting it.
		 Intent in;
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.kemu1:
				// The tapped tab's underline view turns red and the other turns gray, marking
				// which subject the tiles will send.
				view1_km.setBackgroundColor(Color.RED);
				view2_km.setBackgroundColor(Color.GRAY);
				projectname=1;
				break;
			case R.id.kemu2:
				view1_km.setBackgroundColor(Color.GRAY);
				view2_km.setBackgroundColor(Color.RED);
				// The second tab maps to subject code 4, the same code the dialog in LiLunActivity
				// uses for its second subject.
				projectname=4;
				break;
			case R.id.zhangjie://章节练习
				
				typename=1;
				in=new Intent(LiLunsActivity.this, ZhangJieActivity.class);
                in.putExtra("projectname", projectname);
			    in.putExtra("typename", typename);
				startActivity(in);
		        break;
			case R.id.shunxu://顺序练习
				typename=2;
				  in=new Intent(LiLunsActivity.this,ExercisesActicity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			case R.id.weizuo:
				typename=3;
				  in=new Intent(LiLunsActivity.this,ExercisesActicity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			case R.id.moni://模拟考试
				typename=4;
				in=new Intent(LiLunsActivity.this, KaoShiForwordActivity.class);
				in.putExtra("projectname", projectname);
			    in.putExtra("typename", typename);
				startActivity(in);
				break;
			// Wrong answers and favourites both open CuoTiActivity and are told apart only by
			// typename 5 or 6.
			case R.id.myerror://我的错题
				typename=5;
				  in=new Intent(LiLunsActivity.this,CuoTiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			case R.id.mysoucang://我的收藏
				typename=6;
				  in=new Intent(LiLunsActivity.this,CuoTiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			case R.id.mytongji://试题统计
				typename=7;
				  in=new Intent(LiLunsActivity.this,ShiTiTongJiActivity.class);
				  in.putExtra("projectname", projectname);
				  in.putExtra("typename", typename);
				  startActivity(in);
				break;
			case R.id.liluns_back:
				// Only starts the main screen; this activity is not finished here.
				Intent in8=new Intent(LiLunsActivity.this,MyMainsActivity.class);
            	startActivity(in8);
				break;
			default:
				break;
			}
		}
	 };
	 // 捕获返回按键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the down event of the back key starts the main screen; every key event, this
			// one included, is still passed to the superclass handler.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_BACK)) {
				Intent in=new Intent(LiLunsActivity.this,MyMainsActivity.class);
            	startActivity(in);
			}
			return super.onKeyDown(keyCode, event);
		}
}
