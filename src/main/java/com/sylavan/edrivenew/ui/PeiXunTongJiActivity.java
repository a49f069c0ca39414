/*
 * Shows a training-statistics screen made of a line chart built from fixed points, a ViewPager,
 * and a list filled from a network query. onCreate wires the views, draws the chart and builds the
 * pager, whose page count is later set through pxlistener. Each time the screen returns to the
 * front, onResume calls request(). Its success handler writes the time and distance texts and
 * stores curveCount in current. Only for code 0 does it also parse km2Info into the list adapter.
 * The "types" intent extra decides, for both the header back button and the back key, whether
 * MyMainsActivity (1) or SelfActivity (0) is started; any other value starts nothing.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.TongJiAdapter;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.StuCompTrainDetail;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PeiXunTongJiActivity extends FragmentActivity{
	private TextView pxtj_time;
	private TextView pxtj_distence;
	private MessageDialog mdialogC;
	private ViewPager viewPager;
	 LineChart lineChart;
	 private PXPagerAdapter  maAdapter;
	private MyListView peixun_list;
	private ImageButton header_back;
	private TongJiAdapter adapter;
	 int current;
	 private int dataSize = 1;
	 private int types=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The records are fetched afresh below, so the pages are not restored from saved state:
		// they are made by PXPagerAdapter with the listener that only this screen holds.
		super.onCreate(null);
		setContentView(R.layout.peixuntongjiactivity);
		initview();
	}
	
	private void initview() {
		// Defaults to 1 when the extra is absent, so back navigation then goes to MyMainsActivity.
		types = getIntent().getIntExtra("types", 1);
		pxtj_time=(TextView)findViewById(R.id.pxtj_time);
		pxtj_distence=(TextView)findViewById(R.id.pxtj_distence);
		lineChart = (LineChart) findViewById(R.id.lineChart);
		viewPager=(ViewPager)findViewById(R.id.px_pager);
		header_back=(ImageButton)findViewById(R.id.header_back);
		peixun_list=(MyListView)findViewById(R.id.peixuntongji_list);
		adapter=new TongJiAdapter(this);
		peixun_list.setAdapter(adapter);
		 header_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					// The button only starts the target activity and does not call finish().
					if(types==1){
						
						Intent in=new Intent(PeiXunTongJiActivity.this,MyMainsActivity.class);
						startActivity(in);
					}else if(types==0){
						Intent in=new Intent(PeiXunTongJiActivity.this,SelfActivity.class);
						startActivity(in);
					}
				}
			});
		
		//图像
	       
	        LineData mLineData = getLineData();
	        // The chart background is the given light blue, while getLineData draws a white line
	        // with a main_color fill on top of it.
	        showChart(lineChart, mLineData, Color.rgb(114, 188, 223));
	        
	      	// pxlistener is a field initializer, so it is already assigned when onCreate reaches
	      	// this line. Its onBack reads maAdapter, which is assigned here.
	      	maAdapter=new PXPagerAdapter(getSupportFragmentManager(),this,pxlistener);
	    	viewPager.setAdapter(maAdapter);
	    	viewPager.setCurrentItem(0);
	    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {	
					// Re-selects the position the pager has just reported as selected.
					viewPager.setCurrentItem(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
		
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});  
	}
	
	
	 /**
	  * onBack(count) sets the pager's page count and notifies the adapter so the ViewPager
	  * re-reads it.
	  */
	 PeiXunListener pxlistener = new PeiXunListener() {
			@Override
			public void onBack(int count) {
				maAdapter.setCount(count);
				maAdapter.notifyDataSetChanged();
				
			}
		};
        @SuppressLint("ResourceAsColor") 
        private LineData getLineData() {
        // The labels are indexed by the second argument of each Entry below, so Entry(23, 1) puts
        // the value 23 at "科目二(考试)".
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("开始");
        xValues.add("科目二(考试)");
        xValues.add("科目三(考试)");
      

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        yValues.add(new Entry(0, 0));
        yValues.add(new Entry(23, 1));
        yValues.add(new Entry(43, 2));

        
 

  
        LineDataSet lineDataSet = new LineDataSet(yValues, "测试折线图");
        lineDataSet.setLineWidth(1.75f); // 线宽
        lineDataSet.setCircleSize(3f);// 显示的圆形大小
        lineDataSet.setColor(Color.WHITE);// 显示颜色
        lineDataSet.setCircleColor(Color.WHITE);// 圆形的颜色
        lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
        lineDataSet.setDrawFilled(true);
        // Circles are turned off, so the circle size and colour set above have no visible effect;
        // only the line and its filled area are drawn.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillColor(getResources().getColor(R.color.main_color));
        
        

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);

        return lineData;
    }
 

    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);
        XAxis xa = lineChart.getXAxis();    
        xa.setPosition(XAxis.XAxisPosition.BOTTOM); 
        // An empty description hides the chart's description text.
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        lineChart.setDrawGridBackground(false);
        //增加格子背景颜色
        lineChart.setGridBackgroundColor(0x70FFFFFF);
        //是否可以触摸
        lineChart.setTouchEnabled(true);
        //是否可以拖拽
        lineChart.setDragEnabled(true);
        //是否可以缩放
        lineChart.setScaleEnabled(true);
        // With pinch zoom off, the x and y axes are scaled separately while scaling is enabled.
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(color);
        lineChart.setData(lineData);
        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.WHITE);
        // Animates the line drawing along the x axis over 2500 ms.
        lineChart.animateX(2500);
    }
	
	
	@Override
	protected void onResume() {
		
		// The query runs on every resume, so returning to this screen refreshes the totals. The
		// result arrives later in the handler, and this handler overrides only onSuccess.
		request();
			
		super.onResume();
	}
	private void request() {
		NetApi.queryStuTrainSixAndCount(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					
					// Code 0 fills the texts and the list, code 1 fills only the texts, and any
					// other code leaves the screen unchanged.
					if(code==0){   //0成功返回
						
						Log.i("sds",""+jsonObj);
						
						// Any exception thrown by the parsing or by setdate is caught below and
						// only printed, leaving the views as they were.
						JSONObject ojb  = jsonObj.optJSONObject("km2Info");
						StuCompTrainDetail co=new StuCompTrainDetail();
						List<List<Map<String, String>>> li=co.paeseJson(ojb);
						// optInt yields 0 for a missing key, so a response without "time" shows
						// "0分钟".
						pxtj_time.setText(jsonObj.optInt("time")+"分钟");
						pxtj_distence.setText(jsonObj.optInt("distance")+"公里");
						current=jsonObj.optInt("curveCount");
						setdate(li,co.getList2());
						
					}else if(code==1){
						
						pxtj_time.setText(jsonObj.optInt("time")+"分钟");
						current=jsonObj.optInt("curveCount");
						pxtj_distence.setText(jsonObj.optInt("distance")+"公里");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		});
	}
	protected void setdate(List<List<Map<String, String>>> li, List<List<Map<String, String>>> li2) {
		// li must hold at least two lists. Its first and second go to the adapter's first and
		// third parameters, with the parser's getList2 result in between. A shorter li throws
		// inside onSuccess's try.
		adapter.addList(li.get(0), li2, li.get(1));
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After starting the target activity, the event is still passed to super, so the default
		// back handling also runs.
		if ((event.getAction() == event.ACTION_DOWN) && (keyCode == event.KEYCODE_BACK)){	
			if(types==1){
				Intent in=new Intent(this,MyMainsActivity.class);
				startActivity(in);
			}else if(types==0){
				Intent in=new Intent(this,SelfActivity.class);
				startActivity(in);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
