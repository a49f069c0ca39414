/*
 * Shows a student's training statistics: total minutes and kilometres, a list filled by
 * TongJiAdapter, a pager of fragments from PXPagerAdapter and a line chart of progress. Every
 * onResume calls request, which asks NetApi.queryStuTrainSixAndCount. On code 0 it parses km2Info
 * with StuCompTrainDetail for the list and charts the returned time; on code 1 it only updates the
 * totals and charts the fixed points. The pager's page count is driven through pxlistener, which
 * is handed to PXPagerAdapter. The header back button and the back key close the screen only when
 * the "types" extra is 1, its default.
 */
package com.sylavan.edrivenew.ui.train;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import com.sylavan.edrivenew.interfaces.TrainListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.PXPagerAdapter;
import com.sylavan.edrivenew.util.StuCompTrainDetail;
import com.sylavan.edrivenew.widget.MessageDialog;
import com.sylavan.edrivenew.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrainCountActivity extends FragmentActivity {
	private ViewPager viewPager;
	private PXPagerAdapter maAdapter;
	private TongJiAdapter adapter;
	/**
	 * Holds curveCount from the latest response.
	 */
	int current;
	private MyListView peixun_list;
	private TextView pxtj_time, pxtj_distence;
	private ImageButton header_back;
	private int dataSize = 1;
	/**
	 * -1 until initview reads the "types" extra, which defaults to 1 when absent.
	 */
	private int types = -1;
	LineChart lineChart;
	private MessageDialog mdialogC;

	/**
	 * Handed to PXPagerAdapter; onBack sets the adapter's page count to the reported value and
	 * notifies the pager so it rebuilds its pages.
	 */
	TrainListener pxlistener = new TrainListener() {

		@Override
		public void onBack(int count) {
			maAdapter.setCount(count);
			maAdapter.notifyDataSetChanged();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The records are fetched afresh below, so the pages are not restored from saved state:
		// they are made by PXPagerAdapter with the listener that only this screen holds.
		super.onCreate(null);
		setContentView(R.layout.peixuntongjiactivity);
		initview();
	}

	private void initview() {
		types = getIntent().getIntExtra("types", 1);
		pxtj_time = (TextView) findViewById(R.id.pxtj_time);
		pxtj_distence = (TextView) findViewById(R.id.pxtj_distence);
		lineChart = (LineChart) findViewById(R.id.lineChart);
		viewPager = (ViewPager) findViewById(R.id.px_pager);
		header_back = (ImageButton) findViewById(R.id.header_back);
		peixun_list = (MyListView) findViewById(R.id.peixuntongji_list);
		adapter = new TongJiAdapter(this);
		peixun_list.setAdapter(adapter);
		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With any other types value the button does nothing.
				if (types == 1) {
					finish();
				}
			}
		});
		// Pages are fragments kept by the support fragment manager, and the adapter receives
		// pxlistener.
		maAdapter = new PXPagerAdapter(getSupportFragmentManager(), this,
				pxlistener);
		viewPager.setAdapter(maAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				viewPager.setCurrentItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@SuppressLint("ResourceAsColor")
	private LineData getLineData(int time) {
		ArrayList<String> xValues = new ArrayList<String>();
		// A positive time gives four labels, with the current label before or after the
		// subject-two label depending on whether ti is at most 23; zero or a negative time gives
		// three labels.
		if (time > 0) {
			float ti = time / 60.0f;
			xValues.add("开始");
			if (ti <= 23) {
				xValues.add("当前");
				xValues.add("科目二(考试)");
			} else {
				xValues.add("科目二(考试)");
				xValues.add("当前");
			}
			xValues.add("科目三(考试)");
		} else {
			xValues.add("开始");
			xValues.add("科目二(考试)");
			xValues.add("科目三(考试)");
		}
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		// Example: time 600 gives ti 10, so the values are 0, 10, 23, 43 under start, current,
		// subject two, subject three; time 1800 gives ti 30, so they are 0, 23, 30, 43 under
		// start, subject two, current, subject three.
		if (time > 0) {
			float ti = time / 60.0f;
			// The second argument of Entry is the x index, so each value sits under the label at
			// the same position in xValues.
			yValues.add(new Entry(0.0f, 0));
			if (ti <= 23.00) {
				yValues.add(new Entry(ti, 1));
				yValues.add(new Entry(23.00f, 2));
			} else {
				yValues.add(new Entry(23.00f, 1));
				yValues.add(new Entry(ti, 2));
			}
			yValues.add(new Entry(43.00f, 3));
		} else {
			// With no time, the chart shows only the three fixed points 0, 23 and 43.
			yValues.add(new Entry(0.0f, 0));
			yValues.add(new Entry(23.00f, 1));
			yValues.add(new Entry(43.00f, 2));
		}
		// create a dataset and give it a type
		LineDataSet lineDataSet = new LineDataSet(yValues, "培训走势图");
		lineDataSet.setLineWidth(1.75f); // 线宽
		lineDataSet.setCircleSize(2.5f);// 显示的圆形大小
		lineDataSet.setColor(Color.RED);// 显示颜色
		lineDataSet.setCircleColor(Color.CYAN);// 圆形的颜色
		lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		lineDataSet.setDrawFilled(true);
		lineDataSet.setDrawCircles(true);
		lineDataSet.setFillColor(Color.argb(255, 255, 114, 67));
		// setColors replaces the single red set above with this three-entry list.
		int[] colors = { Color.GREEN, Color.GREEN, Color.RED };
		lineDataSet.setColors(colors);
		lineDataSet.setValueTextSize(10f);

		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		// create a data object with the datasets
		return new LineData(xValues, lineDataSets);
	}

	/**
	 * 曲线初始化设置 一个LineChart 就是一个LineData
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		lineChart.setDrawBorders(false); // 是否在折线图上添加边框

		XAxis xm = lineChart.getXAxis();
		xm.setPosition(XAxis.XAxisPosition.BOTTOM);
		// no description text
		lineChart.setDescription("");// 数据描述
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");

		// enable / disable grid background
		lineChart.setDrawGridBackground(false); // 是否显示表格颜色
		// ANDing keeps white's RGB and sets alpha to 0x70 (112 of 255); the grid background is
		// switched off on the previous line, so this color is not drawn.
		lineChart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF); // 表格的的颜色，在这里是是给颜色设置一个透明度

		// enable touch gestures
		lineChart.setTouchEnabled(true); // 设置是否可以触摸

		// enable scaling and dragging
		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(true);// 是否可以缩放

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(false);

		lineChart.setBackgroundColor(color);// 设置背景

		// add data
		lineChart.setData(lineData); // 设置数据

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示

		mLegend.setForm(Legend.LegendForm.SQUARE);// 样式
		mLegend.setFormSize(6f);// 图例大小
		mLegend.setTextColor(Color.BLACK);// 颜色

		// Animates along the x axis over 1000 ms, which also draws the new data.
		lineChart.animateX(1000); // 立即执行的动画,x轴

	}

	/**
	 * Fetching on every resume refreshes the totals, list and chart each time the screen comes
	 * back into view.
	 */
	@Override
	protected void onResume() {
		request();
		super.onResume();
	}

	private void request() {
		// No dialog is shown or dismissed here; codes other than 0 and 1 leave the screen
		// unchanged, and exceptions are only printed.
		NetApi.queryStuTrainSixAndCount(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONObject ojb = jsonObj.optJSONObject("km2Info");
						StuCompTrainDetail co = new StuCompTrainDetail();
						List<List<Map<String, String>>> li = co.paeseJson(ojb);
						// optInt yields 0 for absent keys, so missing totals read as 0.
						pxtj_time.setText(jsonObj.optInt("time") + "分钟");
						pxtj_distence.setText(jsonObj.optInt("distance") + "公里");
						current=jsonObj.optInt("curveCount");
						setdate(li, co.getList2());
						// The raw minutes are passed; getLineData does the conversion.
						LineData mLineData = getLineData(jsonObj.optInt("time"));
						showChart(lineChart, mLineData, Color.rgb(255, 255, 255));
					} else if (code == 1) {
						pxtj_time.setText(jsonObj.optInt("time") + "分钟");
						current=jsonObj.optInt("curveCount");
						pxtj_distence.setText(jsonObj.optInt("distance") + "公里");
						// Code 1 charts with time 0, giving the fixed three-point curve whatever
						// time the reply held, and leaves the list untouched.
						LineData mLineData = getLineData(0);
						showChart(lineChart, mLineData, Color.rgb(255, 255, 255));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * groups must hold at least two lists: the first and second go to addList on either side of
	 * groups2; fewer throws, and request's catch only prints it.
	 */
	protected void setdate(List<List<Map<String, String>>> groups,
			List<List<Map<String, String>>> groups2) {
		adapter.addList(groups.get(0), groups2, groups.get(1));
		adapter.notifyDataSetChanged();
	}

	/**
	 * After the types check, the key always goes on to the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (types == 1) {
					this.finish();
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

}
