/*
 * Shows a start screen before the exam with the student's name, head image and the project label,
 * and its button opens KaoShiActivity, forwarding the typename and projectname extras it received.
 */
package com.sylavan.edrivenew.ui;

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

public class KaoShiForwordActivity extends BaseActivity {
	private ImageView hdview;
	private TextView hname, htype;
	private Button hbt;
	private int typename;
	private int projectname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshiforword);
		initview();
	}

	private void initview() {
		hdview = (ImageView) findViewById(R.id.kw_heder);
		hname = (TextView) findViewById(R.id.kw_name);
		htype = (TextView) findViewById(R.id.kw_project);
		hbt = (Button) findViewById(R.id.kw_ok);

		typename = getIntent().getIntExtra("typename", 0);
		projectname = getIntent().getIntExtra("projectname", 0);

		// The name is shown only when it is neither null nor empty; otherwise the layout's text
		// stays.
		if (AppContext.getInstance().studentBean.name != null&&!AppContext.getInstance().studentBean.name.equals("")) {
			hname.setText(AppContext.getInstance().studentBean.name);
		}
		// The image address is Constants.API_URL_I followed by the student's path, with
		// R.drawable.self_head passed as the third argument.
		NetUtil.requestLoadImage(
				hdview,
				Constants.API_URL_I
						+ AppContext.getInstance().studentBean.path,
				R.drawable.self_head);
		// Only projects 1 and 4 get a label; any other value leaves the text unchanged.
		if (projectname == 1) {
			htype.setText("科目一练习");
		} else if (projectname == 4) {
			htype.setText("科目四练习");
		}
		hbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(KaoShiForwordActivity.this,
						KaoShiActivity.class);
				in.putExtra("typename", typename);
				in.putExtra("projectname", projectname);
				// This screen is not finished, so it stays beneath the exam and is shown again
				// when the exam closes.
				startActivity(in);
			}
		});

	}

}
