/*
 * Shows a screen before the test with the student's name, avatar and subject label. Its confirm
 * button starts TestActivity with the same typename and projectname extras, then finishes this
 * screen so Back does not return to it. Both extras default to 0, and only subject 1 or 4 sets a
 * label.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.util.NetUtil;

public class MockTestActivity extends BaseActivity {
	private Button hbt;
	private TextView hname;
	private ImageView hdview;
	private TextView htype;
	private int projectname,typename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshiforword);
		initview();
	}
	private void initview(){
		hdview = (ImageView) findViewById(R.id.kw_heder);
		hname = (TextView) findViewById(R.id.kw_name);
		htype = (TextView) findViewById(R.id.kw_project);
		hbt = (Button) findViewById(R.id.kw_ok);
		typename = this.getIntent().getIntExtra("typename", 0);
		projectname = this.getIntent().getIntExtra("projectname", 0);
		// The name replaces the layout text only when it is non-null and non-empty.
		if(AppContext.getInstance().studentBean.name != null && !AppContext.getInstance().studentBean.name.equals("")){
			hname.setText(AppContext.getInstance().studentBean.name);
		}
		// The avatar address is the API base joined with the student's stored path, with
		// R.drawable.self_head passed as the default image.
		NetUtil.requestLoadImage(hdview, Constants.API_URL_I + AppContext.getInstance().studentBean.path, R.drawable.self_head);
		if(projectname == 1){
			htype.setText("科目一练习");
		}else if(projectname == 4){
			htype.setText("科目四练习");
		}
		hbt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MockTestActivity.this,TestActivity.class);
				in.putExtra("typename", typename);
				in.putExtra("projectname", projectname);
				startActivity(in);
				MockTestActivity.this.finish();
			}});
	}

}
