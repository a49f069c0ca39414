/*
 * Shows a practice statistics screen: wrong, right and not-done counts fetched from the server,
 * drawn as a ring chart with three text rows of percentages. onCreate binds the views through
 * initview, which ends by calling request. Only a response with code 0 fills the three count
 * fields, and then getPieData, showChart and setData run in that order, all reading those fields.
 * The "projectname" extra, defaulting to 1, picks the centre label and is passed to both the
 * request and the back navigation.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class LianXiTJActivity extends BaseActivity {

	private PieChart mChart;
	private TextView lxtj_count1;
	private TextView lxtj_count2;
	private TextView lxtj_count3;
	private TextView lxtj_name1;
	private TextView lxtj_name2;
	private TextView lxtj_name3;
	private ImageButton lianxitj_back;
	
	/**
	 * Filled from the server's "data" object; a missing key reads as 0 through optInt.
	 */
	private int notDo;
	private int right ;
	private int wrong;
	
	private TextView color1;
	private TextView color2;
	private TextView color3;
	
	
	/**
	 * A value of 1 selects the first subject label; any other value selects the second.
	 */
	private int projectname;

	private String proname;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxitjactivity);
		initview();
	}
	
	/**
	 * 初始化
	 */
	private void initview() {
		projectname = getIntent().getIntExtra("projectname", 1);
		if(projectname == 1)
			proname = "科目一";
		else proname = "科目四";
		lianxitj_back = (ImageButton) findViewById(R.id.lianxitj_back);
		color1 = (TextView) findViewById(R.id.color1);
		color2 = (TextView) findViewById(R.id.color2);
		color3 = (TextView) findViewById(R.id.color3);
		lxtj_name1 = (TextView) findViewById(R.id.lxtj_name1);
		lxtj_name2 = (TextView) findViewById(R.id.lxtj_name2);
		lxtj_name3 = (TextView) findViewById(R.id.lxtj_name3);
		
		lxtj_count1 = (TextView) findViewById(R.id.lxtj_count1);
		lxtj_count2 = (TextView) findViewById(R.id.lxtj_count2);
		lxtj_count3 = (TextView) findViewById(R.id.lxtj_count3);
		mChart = (PieChart) findViewById(R.id.spread_pie_chart);

		// Back opens ShiTiTongJiActivity with the same projectname. CLEAR_TOP together with
		// SINGLE_TOP reuses an existing instance in the task instead of stacking a new one, and
		// this screen then finishes.
		lianxitj_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LianXiTJActivity.this,ShiTiTongJiActivity.class);
				in.putExtra("projectname",projectname);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
				finish();
			}
		});
		request();
	}

	/**
	 * 请求服务器数据
	 */
	private void request() {
		NetApi.querySumCount(this, new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					// If "data" is missing, jo is null and the first optInt throws. The catch
					// below turns that, or any drawing error, into the same failure toast, and
					// dismissDialog runs after either branch.
					if(code == 0){
						JSONObject jo = jsonObj.optJSONObject("data");
						notDo = jo.optInt("notDo");
						right = jo.optInt("right");
						wrong = jo.optInt("wrong");
					
						PieData mPieData = getPieData();
						showChart(mChart, mPieData);
						setData();
					}else{
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
			}
			
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");	
			}
			
			// The progress dialog is closed before the base session handling runs.
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			};
		}, projectname);
	}
	
	protected void setData() {
		// The total is clamped to at least 1 so that all-zero counts show 0% instead of NaN from a
		// float division by zero. For example, wrong 3, right 6 and notDo 11 give co 20 and the
		// rows read 15%, 30% and 55%.
		int co = Math.max(wrong+right+notDo, 1);
		
		// Row colours match the slice colours in getPieData: row 1 (wrong) is pink, row 2 (right)
		// is light blue and row 3 (not done) is grey.
		color3.setBackgroundColor(Color.rgb(205, 205, 205));
		color2.setBackgroundColor(Color.rgb(114, 188, 223)); //淡蓝
		color1.setBackgroundColor(Color.rgb(255, 123, 124)); //粉色
		
		lxtj_name1.setText("做错"+wrong);
		lxtj_name2.setText("作对"+right);
		lxtj_name3.setText("未做"+notDo);
		
		// The default-locale NumberFormat keeps at most three fraction digits, so 1 of 3 shows as
		// 33.333.
		NumberFormat format = NumberFormat.getInstance();
		String result1 = format.format((float) wrong/co*100);
		String result2 = format.format((float) right/co*100);
		String result3 = format.format((float) notDo/co*100);
		
		
		lxtj_count1.setText("占"+result1+"%");
		lxtj_count2.setText("占"+result2+"%");
		lxtj_count3.setText("占"+result3+"%");
	}

	// 环形图
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		pieChart.setHoleRadius(60f); // 半径
		pieChart.setTransparentCircleRadius(64f); // 半透明圈
		pieChart.setDescription("累计统计图");
		pieChart.setDrawCenterText(true); // 饼状图中间可以添加文字

		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90); // 初始旋转角度
		pieChart.setRotationEnabled(true); // 可以手动旋转
		pieChart.setUsePercentValues(true); // 显示成百分比
		// Each setCenterText replaces the previous text, so only the last call shows: the label,
		// the done count right+wrong, and the caption on three lines.
		pieChart.setCenterText(proname);
		pieChart.setCenterText(right+wrong+"");				
		pieChart.setCenterText(proname+"\n"+(right+wrong)+"\n累计做题");   
		
		
		pieChart.setData(pieData);
		pieChart.getLegend().setEnabled(false); // 隐藏比例图
		pieChart.animateXY(1000, 1000); // 设置动画
	}

	/*
	 * 饼图数据
	 */
	private PieData getPieData() {
		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个饼块上的内容

		xValues.add("未做");
		xValues.add("做对");
		xValues.add("做错");

		ArrayList<Entry> yValues = new ArrayList<Entry>(); // yVals用来表示封装每个饼块的实际数据
		
		// Slices are given as percentages at x index 0 (not done), 1 (right) and 2 (wrong). This
		// order must match both xValues and the colour list. Percent mode then shows each slice
		// relative to their sum.
		int co = Math.max(wrong+right+notDo, 1);
		
		// 饼图数据
		float quarterly3 = (float) wrong/co*100;
		float quarterly2 = (float) right/co*100;
		float quarterly1 = (float) notDo/co*100;
		

		yValues.add(new Entry(quarterly1, 0)); //数值和位置
		yValues.add(new Entry(quarterly2, 1));
		yValues.add(new Entry(quarterly3, 2));

		PieDataSet pieDataSet = new PieDataSet(yValues, ""); // ArrayList<Entry>转换为PieDataSet
		pieDataSet.setSliceSpace(0f); // 设置个饼状图之间的距离

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(205, 205, 205));
		colors.add(Color.rgb(114, 188, 223)); //淡蓝
		colors.add(Color.rgb(255, 123, 124)); //粉色

		pieDataSet.setColors(colors);

		// 选中态多出的部分
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px);

		PieData pieData = new PieData(xValues, pieDataSet); //PieDataSet转为PieData
		return pieData;
	}
}
