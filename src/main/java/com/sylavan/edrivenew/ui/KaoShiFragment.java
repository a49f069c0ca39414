/*
 * Displays one exam question from a string map (name, questiontype, option1 to option4, answer,
 * imgpath): its text, an optional remote image, and a radio group built as four-option multiple
 * choice for type 1 or two-option true/false for type 2. The first selection on the page is graded
 * against "answer". AppContext.dadui or dacui is incremented, and a 1 or 0 is written into the
 * AppContext.shunxulist entry picked by sx_currentpage. The chosen button is then highlighted, and
 * one second later a what=0 message goes to the Handler passed in at construction. Grading happens
 * only while sx_currentpage is at most 100.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.util.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考试题的fragment
 *
 */
public class KaoShiFragment extends Fragment{
	/** 题目记录Map */
	private Map<String,String> map;

	/**
	 * Receives a what=0 message one second after this page's graded choice; what it does with that
	 * message is up to whoever created the fragment.
	 */
	Handler mHandler;
	int currentpage;
	private Context context;
	private Map<Integer, Boolean> maps;
	private Map<Integer, Boolean> mapss;
	/**
	 * Container into which onCreateView appends the radio-group view built by setRGView.
	 */
	LinearLayout lianxi_fragment_linear;
	LiaXiClickListener listener;
	
	
	/**
	 * Stores the question record, the Handler and a Context; the Context is needed later by
	 * setRGView for the layout inflater and by the listeners for the highlight drawable.
	 */
	public KaoShiFragment(Context context,Map<String, String> map,Handler mHandler){
		this.map = map;
		this.mHandler=mHandler;
		this.context=context;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment machinery attaches the returned view.
		View view = inflater.inflate(R.layout.lainxi_fragment, null);
		TextView lianxi_timu = (TextView) view.findViewById(R.id.lianxi_timu);
		lianxi_fragment_linear = (LinearLayout) view.findViewById(R.id.lianxi_fragment_linear);
		ImageView lainxi_img  = (ImageView) view.findViewById(R.id.lainxi_img);
		// questiontype must be a numeric string because setRGView parses it; a number other than 1
		// or 2 leaves the buttons with their layout text and no listener at all.
		View vs = setRGView(map.get("questiontype"));
		
		lianxi_fragment_linear.addView(vs);
		// An image is requested only when imgpath is non-null and non-empty; the path is appended
		// to Constants.API_URL_I, and photo_coach_defualt is the fallback drawable given to
		// NetUtil.
		if(map.get("imgpath")!=null&&!map.get("imgpath").equals("")){
			NetUtil.requestLoadImage(lainxi_img, Constants.API_URL_I
					+ map.get("imgpath"), R.drawable.photo_coach_defualt);
		}

		lianxi_timu.setText(map.get("name"));
		return view;
	}
	
	/** 按钮组 */
	private ImageView lx_img1, lx_img2, lx_img3, lx_img4;
	/** 选择项 */
	private TextView lx_tv1, lx_tv2, lx_tv3, lx_tv4;
	private LinearLayout lx_lin1, lx_lin2, lx_lin3, lx_lin4,lx_lin;
	/** 判断选择项对不对 */
	private boolean an=false;
	boolean isTrue=true;
	/**
	 * Set by the first onCheckedChanged callback that passes the page limit, before the button id
	 * is even examined, so a callback reporting no checked button (id -1) still uses up the page's
	 * single grading.
	 */
	private boolean answered=false;
	
	
	/** 构建选项按钮组：1为选择题，2为判断题 */
	private View setRGView(String str) {
		// Throws NumberFormatException for a null or non-numeric questiontype, and that exception
		// propagates out of onCreateView.
		int tmtype = Integer.parseInt(str);

		View view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.lx_fragment_rbs, null);
		RadioGroup lx_fragment_rg = (RadioGroup) view.findViewById(R.id.lx_fragment_rg);
		
		RadioButton lc_fragment_rb1 = (RadioButton) view.findViewById(R.id.lc_fragment_rb1);
		RadioButton lc_fragment_rb2 = (RadioButton) view.findViewById(R.id.lc_fragment_rb2);
		RadioButton lc_fragment_rb3 = (RadioButton) view.findViewById(R.id.lc_fragment_rb3);
		RadioButton lc_fragment_rb4 = (RadioButton) view.findViewById(R.id.lc_fragment_rb4);

		// True/false questions keep only rb1 and rb2 with fixed labels; rb3 and rb4 are detached
		// from the group so they can never be checked.
		if (tmtype == 2) {
			lc_fragment_rb1.setText("正确");
			lc_fragment_rb2.setText("错误");
			lx_fragment_rg.removeView(lc_fragment_rb3);
			lx_fragment_rg.removeView(lc_fragment_rb4);
	
		} else if(tmtype == 1){
			// Multiple choice shows option1 through option4 in order on rb1 through rb4.
			lc_fragment_rb1.setText(map.get("option1"));
			lc_fragment_rb2.setText(map.get("option2"));
			lc_fragment_rb3.setText(map.get("option3"));
			lc_fragment_rb4.setText(map.get("option4"));

		}
		if (tmtype == 1) {

			// Only the first choice on this question is counted; later check changes are ignored.
			lx_fragment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				//试题统计
				@SuppressLint("UseSparseArrays")
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Grading runs only while the shared AppContext.sx_currentpage is at most 100;
					// beyond that, checking a button records nothing and leaves answered false.
					if (AppContext.getInstance().sx_currentpage<=100) {
						if (answered) return;
						answered = true;
						mapss = new HashMap<Integer, Boolean>();
						int id = group.getCheckedRadioButtonId();
						// posi is the chosen button's child index in the group: 0, 2, 4 or 6 for
						// rb1 to rb4. The RadioButton casts below require those indices to hold
						// the buttons. It stays -1 only for an id outside rb1 to rb4, and then no
						// switch case matches either.
						int posi = -1;
						String answer = map.get("answer");
						if (id == R.id.lc_fragment_rb1) {
							posi = 0;
						} else if (id == R.id.lc_fragment_rb2) {
							posi = 2;
						} else if (id == R.id.lc_fragment_rb3) {
							posi = 4;
						} else if (id == R.id.lc_fragment_rb4) {
							posi = 6;
						}
						// Letters A to D map to rb1 to rb4. Example: answer "C" with rb3 checked
						// sets an to true. An answer outside those four letters leaves an at its
						// initial false, so any choice scores as wrong.
						if (answer.equals("A")) {
							if (id == R.id.lc_fragment_rb1) {
								an = true;
							} else
								an = false;
						} else if (answer.equals("B")) {
							if (id == R.id.lc_fragment_rb2) {
								an = true;
							} else
								an = false;
						} else if (answer.equals("C")) {
							if (id == R.id.lc_fragment_rb3) {
								an = true;
							} else
								an = false;
						} else if (answer.equals("D")) {
							if (id == R.id.lc_fragment_rb4) {
								an = true;
							} else
								an = false;
						}
						// All four cases do the same work and differ only in the button. Each
						// records the result, highlights the chosen button and schedules the
						// page-done message.
						switch (id) {
						case R.id.lc_fragment_rb1: {
							// shunxulist is indexed from 0 while sx_currentpage counts from 1, so
							// page 1 reads element 0. The entry is chosen by the shared page
							// counter at the moment of the click, not by anything in this
							// fragment's own map.
							Map<String, Integer> maps = AppContext.getInstance().shunxulist
									.get(AppContext.getInstance().sx_currentpage - 1);
							if (an) {
								AppContext.getInstance().dadui++;
								// The stored key is "ID" followed by the value that the page's
								// entry holds under the page number as a string. On page 5, with
								// "5" mapped to 123, the result goes under "ID123": 1 for right or
								// 0 for wrong. If "5" is absent, String.valueOf(null) makes the
								// key "IDnull".
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										1);
							} else {
								AppContext.getInstance().dacui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										0);
							}
							
							// The chosen button gets the radio_press drawable on its left and blue
							// text, whether the pick was right or wrong.
							Drawable myImages = context.getResources().getDrawable(R.drawable.radio_press);

							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setCompoundDrawablesWithIntrinsicBounds(
											myImages, null, null, null);
							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setTextColor(Color.BLUE);
							// java.util.Timer runs the task on its own background thread after
							// 1000 ms; sending through mHandler delivers the what=0 notice on that
							// Handler's thread.
							new Timer().schedule(new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);

								}
							}, 1000);
							break;
						}

						case R.id.lc_fragment_rb2: {
							Map<String, Integer> maps = AppContext.getInstance().shunxulist
									.get(AppContext.getInstance().sx_currentpage - 1);
							if (an) {
								AppContext.getInstance().dadui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										1);
							} else {
								AppContext.getInstance().dacui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										0);
							}

							Drawable myImages = context.getResources()
									.getDrawable(R.drawable.radio_press);

							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setCompoundDrawablesWithIntrinsicBounds(
											myImages, null, null, null);
							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setTextColor(Color.BLUE);
							new Timer().schedule(new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);
								}
							}, 1000);
							break;
						}

						case R.id.lc_fragment_rb3: {
							Map<String, Integer> maps = AppContext.getInstance().shunxulist
									.get(AppContext.getInstance().sx_currentpage - 1);
							if (an) {
								AppContext.getInstance().dadui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										1);
							} else {
								AppContext.getInstance().dacui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										0);
							}

							Drawable myImages = context.getResources()
									.getDrawable(R.drawable.radio_press);

							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setCompoundDrawablesWithIntrinsicBounds(
											myImages, null, null, null);
							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setTextColor(Color.BLUE);
							new Timer().schedule(new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);
								}
							}, 1000);
							break;
						}

						case R.id.lc_fragment_rb4: {
							Map<String, Integer> maps = AppContext.getInstance().shunxulist
									.get(AppContext.getInstance().sx_currentpage - 1);
							Log.i("page1", String.valueOf(AppContext.getInstance().sx_currentpage));

							if (an) {
								AppContext.getInstance().dadui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										1);
							} else {
								AppContext.getInstance().dacui++;
								maps.put(
										"ID"
												+ String.valueOf(maps
														.get(String
																.valueOf(AppContext
																		.getInstance().sx_currentpage))),
										0);
							}

							Drawable myImages = context.getResources()
									.getDrawable(R.drawable.radio_press);

							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setCompoundDrawablesWithIntrinsicBounds(
											myImages, null, null, null);
							((RadioButton) lx_fragment_rg.getChildAt(posi))
									.setTextColor(Color.BLUE);
							new Timer().schedule(new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									mHandler.sendMessage(message);
								}
							}, 1000);
							break;
						}

						}
						
					}

				} 
			});
		} else if(tmtype == 2){
			// Logged once, when the listener is attached while the view is built, not when a
			// choice is made.
			Log.i("page", String.valueOf(AppContext.getInstance().sx_currentpage));
			lx_fragment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId) {
	
					// Same page limit and single-grading guard as the multiple-choice listener.
					if (AppContext.getInstance().sx_currentpage<=100) {
						if (answered) return;
						answered = true;
						mapss = new HashMap<Integer, Boolean>();
						int id = group.getCheckedRadioButtonId();
						int posi = -1;
						String answer = map.get("answer");
						if (id == R.id.lc_fragment_rb1) {
							posi=0;
						} else if (id == R.id.lc_fragment_rb2) {
							posi=2;
						}
						// For true/false, answer "0" makes rb1 (正确) right and "1" makes rb2 (错误)
						// right; any other value scores both buttons as wrong.
						if (answer.equals("0")) {
							if (id == R.id.lc_fragment_rb1) {
								an = true;
							} else
								an = false;
						} else if (answer.equals("1")) {
							if (id == R.id.lc_fragment_rb2) {
								an = true;
							} else
								an = false;
						}
						switch (id) {
							// Records, highlights and notifies exactly as the multiple-choice
							// cases do, using child index 0 here and 2 for rb2.
							case R.id.lc_fragment_rb1: {
								Map<String, Integer> maps = AppContext.getInstance().shunxulist
										.get(AppContext.getInstance().sx_currentpage - 1);
								Log.i("page5555", String.valueOf(AppContext.getInstance().sx_currentpage));
								if (an) {
									AppContext.getInstance().dadui++;
									maps.put(
											"ID"
													+ String.valueOf(maps
															.get(String
																	.valueOf(AppContext
																			.getInstance().sx_currentpage))),
											1);
								} else {
									AppContext.getInstance().dacui++;
									maps.put(
											"ID"
													+ String.valueOf(maps
															.get(String
																	.valueOf(AppContext
																			.getInstance().sx_currentpage))),
											0);
								}
								Drawable myImages = context.getResources().getDrawable( R.drawable.radio_press);
								((RadioButton) lx_fragment_rg.getChildAt(posi))
										.setCompoundDrawablesWithIntrinsicBounds(
												myImages, null, null, null);
								((RadioButton) lx_fragment_rg.getChildAt(posi))
										.setTextColor(Color.BLUE);
								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = 0;
										mHandler.sendMessage(message);
									}
								}, 1000);
								break;
							}
							case R.id.lc_fragment_rb2: {
								Map<String, Integer> maps = AppContext.getInstance().shunxulist
										.get(AppContext.getInstance().sx_currentpage - 1);
								if (an) {
									AppContext.getInstance().dadui++;
									maps.put(
											"ID"
													+ String.valueOf(maps
															.get(String
																	.valueOf(AppContext
																			.getInstance().sx_currentpage))),
											1);
								} else {
									AppContext.getInstance().dacui++;
									maps.put(
											"ID"
													+ String.valueOf(maps
															.get(String
																	.valueOf(AppContext
																			.getInstance().sx_currentpage))),
											0);
								}
	
								Drawable myImages = context.getResources()
										.getDrawable(R.drawable.radio_press);
	
								((RadioButton) lx_fragment_rg.getChildAt(posi))
										.setCompoundDrawablesWithIntrinsicBounds(
												myImages, null, null, null);
								((RadioButton) lx_fragment_rg.getChildAt(posi))
										.setTextColor(Color.BLUE);
								new Timer().schedule(new TimerTask() {
	
									@Override
									public void run() {
										Message message = new Message();
										message.what = 0;
										mHandler.sendMessage(message);
									}
								}, 1000);
								break;
							}
	
						}
					}
				} 
			});
			
		}
		// onCreateView appends the returned view to lianxi_fragment_linear.
		return view;
	}
}
