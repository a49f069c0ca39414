/*
 * Menu screen for the theory practice modes. Two tabs set projectname to 1 or 4, and each mode
 * entry starts another activity with extras for projectname and typename, a number that marks the
 * mode. All views share one click listener, which also recolors the tab underlines and finishes
 * the screen when the back button is clicked. A hardware back press also finishes the screen.
 */
package com.sylavan.edrivenew.ui.train;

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

public class TheoryActivity extends BaseActivity {

	private TextView kemu1;
	private View view1_km;
	private TextView kemu2;
	private View view2_km;
	private LinearLayout myerror;
	private LinearLayout mysoucang;
	private LinearLayout mytongji;
	private ImageView zhangjie;
	private ImageView weizuo;
	private ImageView moni;
	private ImageView shunxu;
	/**
	 * Starts at 1, the value the first tab sets; it is sent with every launch, so the last tab
	 * clicked decides the project for the next screen opened.
	 */
	private int projectname = 1;
	/**
	 * Set just before each launch and passed as an extra: 2 and 3 both open ExercisesActicity and
	 * 5 and 6 both open MyErrorActivity, so within each pair only this number tells the launches
	 * apart.
	 */
	private int typename;
	private ImageButton liluns_back ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liluns_activity);
		initview();
	}
	private void initview() {
		kemu1 = (TextView) findViewById(R.id.kemu1);
		view1_km = findViewById(R.id.view1_km);
		kemu2 = (TextView) findViewById(R.id.kemu2);
		view2_km = findViewById(R.id.view2_km);
		myerror =(LinearLayout)findViewById(R.id.myerror);
		mysoucang=(LinearLayout)findViewById(R.id.mysoucang);
		mytongji=(LinearLayout)findViewById(R.id.mytongji);
		zhangjie=(ImageView)findViewById(R.id.zhangjie);
		weizuo =(ImageView)findViewById(R.id.weizuo);
		moni =(ImageView)findViewById(R.id.moni);
		shunxu=(ImageView)findViewById(R.id.shunxu);
		
		liluns_back =(ImageButton) findViewById(R.id.liluns_back);
		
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
	View.OnClickListener click = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			Intent in;
			switch (v.getId()) {
			// The selected tab's underline turns red and the other's gray; switching tabs only
			// changes projectname and starts nothing.
			case R.id.kemu1:
				view1_km.setBackgroundColor(Color.RED);
				view2_km.setBackgroundColor(Color.GRAY);
				projectname = 1;
				break;
			case R.id.kemu2:
				view1_km.setBackgroundColor(Color.GRAY);
				view2_km.setBackgroundColor(Color.RED);
				projectname = 4;
				break;
			// Each entry stores its own typename in the field before building the intent, so the
			// field always holds the value from the most recent launch.
			case R.id.myerror:
				typename = 5;
				in = new Intent(TheoryActivity.this, MyErrorActivity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.mysoucang:
				typename = 6;
				in = new Intent(TheoryActivity.this, MyErrorActivity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.mytongji:
				typename = 7;
				in = new Intent(TheoryActivity.this, MySubjectCountActivity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.zhangjie:
				typename = 1;
				in = new Intent(TheoryActivity.this, ChapterActivity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.weizuo:
				typename = 3;
				in = new Intent(TheoryActivity.this, ExercisesActicity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.moni:
				typename = 4;
				in = new Intent(TheoryActivity.this, MockTestActivity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			case R.id.shunxu:
				typename = 2;
				in = new Intent(TheoryActivity.this, ExercisesActicity.class);
				in.putExtra("projectname", projectname);
				in.putExtra("typename", typename);
				startActivity(in);
				break;
			// The on-screen back button closes this menu the same way a hardware back press does.
			case R.id.liluns_back:
			finish();	
			break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the activity, and the event is still passed on to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
