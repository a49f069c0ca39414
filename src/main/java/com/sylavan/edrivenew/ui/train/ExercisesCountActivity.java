/*
 * Fetches one subject's totals of right, wrong and not-done questions and shows them as a pie
 * chart plus three legend rows with counts and percentages. initview reads the subject (default
 * 1), picks its label, binds the views and calls request. On success the three counts are written
 * to fields first, because getPieData, showChart and setData all read those fields. The back
 * button starts MySubjectCountActivity with the same subject instead of finishing this screen.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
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

public class ExercisesCountActivity extends BaseActivity{
	private ImageButton lianxitj_back;
	private PieChart mChart;
	private TextView color1,color2,color3,lxtj_name1,lxtj_name2,lxtj_name3,lxtj_count1,lxtj_count2,lxtj_count3;
	private int projectname,right,wrong,notDo;
	private String proname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxitjactivity);
		initview();
	}
	private void initview(){
		// With no extra the subject is 1; any value other than 1 gets the second label.
		projectname = this.getIntent().getIntExtra("projectname", 1);
		if(projectname == 1){
			proname = "科目一";
		}else{
			proname = "科目四";
		}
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
		lianxitj_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ExercisesCountActivity.this,MySubjectCountActivity.class);
				in.putExtra("projectname", projectname);
				startActivity(in);
			}});
		request();
	}
	private void request(){
		NetApi.querySumCount(this, new JsonResponseHandler(){
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if(code == 0){
						JSONObject jo = jsonObj.optJSONObject("data");
						// optInt gives 0 for any missing count, so a partial response still draws
						// a chart.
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

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
			
		}, projectname);
	}
	
	protected void setData() {
		// Math.max keeps the divisor at least 1, so all-zero counts give 0% each instead of
		// dividing by zero. Example: wrong 3, right 12, notDo 5 gives co 20 and 15%, 60%, 25%.
		int co = Math.max(wrong+right+notDo, 1);
		// Legend row 1 is red for wrong, row 2 blue for right, row 3 grey for not done, matching
		// the slice colours set in getPieData.
		color3.setBackgroundColor(Color.rgb(205,205,205));
	    color2.setBackgroundColor(Color.rgb(114,188,223));
	    color1.setBackgroundColor(Color.rgb(255,123,124));
	    lxtj_name1.setText("做错"+wrong);
	    lxtj_name2.setText("作对"+right);
	    lxtj_name3.setText("未做"+notDo);
	    // getInstance uses the default locale, so the separator follows the device and at most
	    // three fraction digits are kept, e.g. 1/3 of the total prints as 33.333.
	    NumberFormat format = NumberFormat.getInstance();
	    String result1=format.format((float)wrong/(float)co*100);
	    String result2=format.format((float)right/(float)co*100);
	    String result3=format.format((float)notDo/(float)co*100);
	    lxtj_count1.setText("占"+result1+"%");
	    lxtj_count2.setText("占"+result2+"%");
	    lxtj_count3.setText("占"+result3+"%");
	  
	}
	private void showChart(PieChart pieChart, PieData pieData) {
		        pieChart.setHoleColorTransparent(true);
		        pieChart.setHoleRadius(60f);  //半径
		        pieChart.setTransparentCircleRadius(64f); // 半透明圈
		        pieChart.setDescription("累计统计图"); 
		        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
		        pieChart.setDrawHoleEnabled(true);
		        pieChart.setRotationAngle(90); // 初始旋转角度
		        pieChart.setRotationEnabled(true); // 可以手动旋转
		        pieChart.setUsePercentValues(true);  //显示成百分比
		        pieChart.setCenterText(proname);
		        pieChart.setCenterText(right+wrong+"");
		        // The centre shows the subject label, then right plus wrong as the answered total
		        // (12 + 3 gives 15), then a caption.
		        pieChart.setCenterText(proname+"\n"+(right+wrong)+"\n累计做题");
		        pieChart.setData(pieData);
		        Legend mLegend = pieChart.getLegend();  //设置比例图
		        mLegend.setEnabled(false);
		        // Animates both axes over 1000 milliseconds each.
		        pieChart.animateXY(1000, 1000);  //设置动画
	}

	private PieData getPieData() {

	        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容

	        xValues.add("未做");

	        xValues.add("做对");

	        xValues.add("做错");

	        // Entry indices 0, 1 and 2 tie each value to the label and the colour at the same
	        // position, giving the order not done, right, wrong.
	        ArrayList<Entry> yValues = new ArrayList<Entry>();  //yVals用来表示封装每个饼块的实际数据

	        // Same divide-by-zero guard and same percentage maths as setData, so slices and legend
	        // agree.
	        int co = Math.max(wrong+right+notDo, 1);
	        float quarterly3 = (float)wrong/(float)co*100;
	        float quarterly2 = (float)right/(float)co*100;
	        float quarterly1 = (float)notDo/(float)co*100;

	        // 饼图数据

	        yValues.add(new Entry(quarterly1, 0));

	        yValues.add(new Entry(quarterly2, 1));

	        yValues.add(new Entry(quarterly3, 2));

	        
	        //y轴的集合

	        PieDataSet pieDataSet = new PieDataSet(yValues, "");

	        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离

	        // Colours follow the entry order: grey for not done, blue for right, red for wrong.
	        ArrayList<Integer> colors = new ArrayList<Integer>();

	        // 饼图颜色

	        colors.add(Color.rgb(205, 205, 205));
	        colors.add(Color.rgb(114, 188, 223));
	        colors.add(Color.rgb(255, 123, 124));

	        pieDataSet.setColors(colors);

	         // Converts 5 dp to pixels for the selected slice's offset: 160 dpi gives 5 px, 480
	         // dpi gives 15 px.
	         float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);

	        pieDataSet.setSelectionShift(px); // 选中态多出的长度

	        PieData pieData = new PieData(xValues,pieDataSet);

	        return pieData;

	        }



}
