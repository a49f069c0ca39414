/*
 * Shows one practice or mock-exam question from a string map: the question text, an optional image
 * loaded over the network, and radio buttons for either four lettered options or a true/false
 * pair. When tag is set at construction, the explanation view is added and the correct option is
 * pre-marked in green, with no grading. Otherwise the change listener installed by setRGView
 * grades the first pick it handles. It shows ok or error icons, raises the shared AppContext
 * tallies dadui or dacui, and writes a right or wrong flag into the current shunxulist entry. A
 * correct pick is reported through the listener with the current page number.
 */
package com.sylavan.edrivenew.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

//顺序或随机练习和模拟考试的Fragment里的内容
public class LianXiFragment extends Fragment {
	/**
	 * Explanation view from getXQView, rebuilt on every onCreateView but added to the container
	 * only when tag is set.
	 */
	private View viewss;
	private Map<Integer, Boolean> mapss;
	/**
	 * Set from the constructor; true shows the explanation and the correct option at once and
	 * skips grading.
	 */
	private boolean tag = false;
	/**
	 * Written by the change listeners before their switch: true when the checked button is the one
	 * that matches the stored answer. It is a field, so it keeps its last value if the answer
	 * string matches no branch.
	 */
	boolean an = false;
	// 标识当前这道题到否答对;
	boolean isTrue = true;
	/**
	 * Question data; the keys read here are questiontype ("1" for four options, "2" for
	 * true/false), answer (A to D, or 1/0), option1 to option4, detail, imgpath and name.
	 */
	private Map<String, String> map;
	/**
	 * These five view fields are assigned by setRGView, so they are null until it has run.
	 */
	RadioGroup lx_fragment_rg;
	RadioButton lc_fragment_rb1, lc_fragment_rb2, lc_fragment_rb3,
			lc_fragment_rb4;
	/**
	 * Called with AppContext's sx_currentpage, and only from the branches where the pick was
	 * correct.
	 */
	LiaXiClickListener listener;
	/**
	 * Used for the inflater in setRGView and getXQView and for most drawable lookups, so those
	 * views use the passed context rather than the fragment's host.
	 */
	private Context context;
	int tymu;
	/**
	 * Container that receives the radio group view and, under tag, the explanation view.
	 */
	LinearLayout lianxi_fragment_linear;

	/**
	 * Only stores the question map, flag, callback and context; no view work happens until
	 * onCreateView, which reads all four.
	 */
	@SuppressWarnings("static-access")
	public LianXiFragment(Map<String, String> map, boolean tag,
			LiaXiClickListener listener, Context context) {
		this.map = map;
		this.tag = tag;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Builds the page for one question: the answer area first, then the optional explanation and
	 * pre-marking, then the image and the question text.
	 */
	@SuppressWarnings({ "deprecation" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are not applied here;
		// the returned view is attached by the fragment framework.
		View view = inflater.inflate(R.layout.lainxi_fragment, null);
		TextView lianxi_timu = (TextView) view.findViewById(R.id.lianxi_timu);
		lianxi_fragment_linear = (LinearLayout) view.findViewById(R.id.lianxi_fragment_linear);
		ImageView lainxi_img = (ImageView) view.findViewById(R.id.lainxi_img);
		// Must run before the tag block below, because it assigns the four button fields that
		// block styles; calling it later would leave them null there.
		View vs = setRGView(map.get("questiontype"));
		lianxi_fragment_linear.addView(vs);
		viewss = getXQView(map.get("detail"));
		// Example: tag true, questiontype "1" and answer "C" give rb3 the radio_press icon and
		// green text. Nothing on this path touches AppContext or the listener, so showing answers
		// never changes the tallies.
		if (tag) {
			lianxi_fragment_linear.addView(viewss);
			// 加载所有答案显示
			int tmtype = Integer.parseInt(map.get("questiontype"));
			if (tmtype == 1) {
				String answer = map.get("answer");
				// answer must be non-null here; a value other than A to D leaves every button
				// unmarked.
				if (answer.equals("A")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb1.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb1.setTextColor(Color.GREEN);
				} else if (answer.equals("B")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb2.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb2.setTextColor(Color.GREEN);
				} else if (answer.equals("C")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb3.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb3.setTextColor(Color.GREEN);

				} else if (answer.equals("D")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb4.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb4.setTextColor(Color.GREEN);
				}
			} else if (tmtype == 2) {
				String answer = map.get("answer");
				// For true/false, "1" marks rb1, which setRGView labelled 正确, and "0" marks rb2,
				// labelled 错误; any other value marks nothing.
				if (answer.equals("1")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb1.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb1.setTextColor(Color.GREEN);
				} else if (answer.equals("0")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb2.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
					lc_fragment_rb2.setTextColor(Color.GREEN);
				}

			}
		}
		if (!tag) {
			lianxi_fragment_linear.removeView(viewss);
		}
		// The request is made only for a non-null, non-empty path. The path is relative, so the
		// base constant is prefixed to form the full address.
		if (map.get("imgpath") != null
				&& !map.get("imgpath").equals("")) {

			NetUtil.requestLoadImage(
					lainxi_img,
					Constants.API_URL_I + map.get("imgpath"),
					R.drawable.photo_coach_defualt);
		} 
		// The question text comes from the name key, not from detail, which holds the explanation.
		lianxi_timu.setText(map.get("name"));
		return view;
	}

	/**
	 * Inflates the answer area, binds the button fields and fills their labels by question type.
	 * It attaches one grading listener for type 1 or type 2 and returns the view unattached for
	 * the caller to add.
	 */
	private View setRGView(String typeValue) {
		View view;
		// Types other than 1 and 2 keep all four buttons with their layout text and get no
		// listener, so picks on them are never graded.
		int tmtype = Integer.parseInt(typeValue);
		view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.lx_fragment_rbs, null);

		lx_fragment_rg = (RadioGroup) view.findViewById(R.id.lx_fragment_rg);
		lc_fragment_rb1 = (RadioButton) view.findViewById(R.id.lc_fragment_rb1);
		lc_fragment_rb2 = (RadioButton) view.findViewById(R.id.lc_fragment_rb2);
		lc_fragment_rb3 = (RadioButton) view.findViewById(R.id.lc_fragment_rb3);
		lc_fragment_rb4 = (RadioButton) view.findViewById(R.id.lc_fragment_rb4);
		// True/false questions reuse the first two buttons as 正确 and 错误 and drop the other two
		// from the group, so only two choices show.
		if (tmtype == 2) {
			lc_fragment_rb1.setText("正确");
			lc_fragment_rb2.setText("错误");
			lx_fragment_rg.removeView(lc_fragment_rb3);
			lx_fragment_rg.removeView(lc_fragment_rb4);
		} else if (tmtype == 1) {
			lc_fragment_rb1.setText(map.get("option1"));
			lc_fragment_rb2.setText(map.get("option2"));
			lc_fragment_rb3.setText(map.get("option3"));
			lc_fragment_rb4.setText(map.get("option4"));
		}
		if (tmtype == 1) {
			lx_fragment_rg
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@SuppressWarnings("deprecation")
						@SuppressLint("UseSparseArrays")
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Both conditions must hold: the question has not been graded yet, and
							// the shared current page is within the shared count. Picks on pages
							// beyond counts are ignored.
							if (isTrue
									&& AppContext.getInstance().sx_currentpage <= AppContext
											.getInstance().counts) {
								mapss = new HashMap<Integer, Boolean>();
								// An id of -1, which a cleared group reports, matches no case
								// below, so isTrue stays true and nothing is graded.
								int id = group.getCheckedRadioButtonId();
								String answer = map.get("answer");
								// posi is the RadioGroup child index of the correct button, used
								// to highlight it after a wrong pick. The values 0, 2, 4 and 6
								// mean the layout must keep the buttons at even child indexes,
								// since each getChildAt result is cast to RadioButton.
								int posi = -1;
								if (answer.equals("A")) {
									posi = 0;
									if (id == R.id.lc_fragment_rb1) {
										an = true;
									} else {
										an = false;
									}
								} else if (answer.equals("B")) {
									posi = 2;
									if (id == R.id.lc_fragment_rb2) {
										an = true;
									} else {
										an = false;
									}
								} else if (answer.equals("C")) {
									posi = 4;
									if (id == R.id.lc_fragment_rb3) {
										an = true;
									} else {
										an = false;
									}
								} else if (answer.equals("D")) {
									posi = 6;
									if (id == R.id.lc_fragment_rb4) {
										an = true;
									} else {
										an = false;
									}
								}
								// The four cases run the same steps for their own button: look up
								// the page's entry, draw ok or error icons, update the stored flag
								// and tally, and report a correct pick.
								switch (id) {
								case R.id.lc_fragment_rb1:
									// shunxulist is indexed from zero while sx_currentpage starts
									// at 1, hence the minus one; page 3 reads entry 2.
									Map<String, Integer> maps1 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = getResources()
												.getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb1
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb1
												.setTextColor(Color.GREEN);
										// The flag key is built in two steps: the entry's value
										// under the page number as a string, such as 57 under "3",
										// gives the key "ID57", which holds 1 for right and 0 for
										// wrong. The Integer is unboxed for the comparison, so
										// that key must already exist. dadui rises only when the
										// flag was not already 1, so repeating a right answer does
										// not count twice.
										if (maps1.get("ID"
												+ String.valueOf(maps1.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps1.put(
													"ID"
															+ String.valueOf(maps1
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}
										// Fired after the flag and tally are updated, so the
										// callback sees the new counts.
										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										// A wrong pick gets the error icon and red text, and the
										// correct button, located by posi, is shown with the ok
										// icon in green beside it.
										Drawable myImage = getResources()
												.getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb1
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb1
												.setTextColor(Color.RED);
										// Setting this false makes the listener ignore every later
										// change on this question. After one wrong pick the marks
										// stay as they are and no more counting happens. A correct
										// pick sets it as well.
										isTrue = false;
										Drawable myImages = getResources()
												.getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										// Mirror of the right-answer branch: dacui rises only when
										// the flag was not already 0, and the flag is then set to
										// 0. A question first answered right and later wrong adds
										// to both tallies.
										if (maps1.get("ID"
												+ String.valueOf(maps1.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps1.put(
													"ID"
															+ String.valueOf(maps1
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}

									}
									break;
								// Same steps as the first case for the second button, with posi
								// still pointing at the correct one.
								case R.id.lc_fragment_rb2:
									Map<String, Integer> maps2 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb2
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb2
												.setTextColor(Color.GREEN);
										if (maps2.get("ID"
												+ String.valueOf(maps2.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps2.put(
													"ID"
															+ String.valueOf(maps2
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}

										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb2
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb2.setTextColor(Color.RED);
										isTrue = false;
										Drawable myImages = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										if (maps2.get("ID"
												+ String.valueOf(maps2.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps2.put(
													"ID"
															+ String.valueOf(maps2
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}
									}
									break;
								// Same steps for the third button, which exists only for
								// four-option questions.
								case R.id.lc_fragment_rb3:
									Map<String, Integer> maps3 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb3
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb3
												.setTextColor(Color.GREEN);
										if (maps3.get("ID"
												+ String.valueOf(maps3.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps3.put(
													"ID"
															+ String.valueOf(maps3
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}
										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb3
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb3.setTextColor(Color.RED);
										isTrue = false;
										Drawable myImages = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										if (maps3.get("ID"
												+ String.valueOf(maps3.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps3.put(
													"ID"
															+ String.valueOf(maps3
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}

									}
									break;
								// Same steps for the fourth button; a correct pick here requires
								// answer "D".
								case R.id.lc_fragment_rb4:
									Map<String, Integer> maps4 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb4
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb4
												.setTextColor(Color.GREEN);
										if (maps4.get("ID"
												+ String.valueOf(maps4.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps4.put(
													"ID"
															+ String.valueOf(maps4
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}

										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb4
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb4.setTextColor(Color.RED);
										isTrue = false;
										Drawable myImages = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										if (maps4.get("ID"
												+ String.valueOf(maps4.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps4.put(
													"ID"
															+ String.valueOf(maps4
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}

									}
									break;
								}
							}

						}
					});
		} else if (tmtype == 2) {
			// Grades true/false questions with the same gate, flag keys and tallies as the
			// four-option listener; only the answer mapping differs.
			lx_fragment_rg
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@SuppressWarnings({ "deprecation", "unused" })
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (isTrue
									&& AppContext.getInstance().sx_currentpage <= AppContext
											.getInstance().counts) {
								mapss = new HashMap<Integer, Boolean>();
								int id = group.getCheckedRadioButtonId();
								int posi = -1;
								String answer = map.get("answer");
								// "0" means the statement is false, so the correct button is rb2
								// at child index 2; "1" means true, so it is rb1 at index 0. These
								// indexes still hold after rb3 and rb4 are removed, since only the
								// first two buttons remain.
								if (answer.equals("0")) {
									posi = 2;
									if (id == R.id.lc_fragment_rb2) {
										an = true;
									} else {
										an = false;
									}
								} else if (answer.equals("1")) {
									posi = 0;
									if (id == R.id.lc_fragment_rb1) {
										an = true;
									} else {
										an = false;
									}
								}
								switch (id) {
								case R.id.lc_fragment_rb1:
									// Reads the same zero-based shunxulist entry and the same "ID"
									// flag key as in the four-option listener.
									Map<String, Integer> maps5 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb1
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb1
												.setTextColor(Color.GREEN);
										if (maps5.get("ID"
												+ String.valueOf(maps5.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps5.put(
													"ID"
															+ String.valueOf(maps5
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}
										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										// A wrong pick marks the picked button red and highlights
										// the correct one; isTrue is cleared a few lines later in
										// this case, still before the flag update.
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb1
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb1.setTextColor(Color.RED);
										Drawable myImages = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										isTrue = false;
										if (maps5.get("ID"
												+ String.valueOf(maps5.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps5.put(
													"ID"
															+ String.valueOf(maps5
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}

									}
									break;
								case R.id.lc_fragment_rb2:
									Map<String, Integer> maps6 = AppContext
											.getInstance().shunxulist
											.get(AppContext.getInstance().sx_currentpage - 1);
									if (an) {
										isTrue = false;
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_ok);
										lc_fragment_rb2
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb2
												.setTextColor(Color.GREEN);
										if (maps6.get("ID"
												+ String.valueOf(maps6.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 1) {
											AppContext.getInstance().dadui++;
											maps6.put(
													"ID"
															+ String.valueOf(maps6
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													1);
										}
										// Reports the correct true/false pick the same way as a
										// four-option one, with the current page number.
										listener.onclick(AppContext
												.getInstance().sx_currentpage);
									} else {
										Drawable myImage = context
												.getResources().getDrawable(
														R.drawable.answer_error);
										lc_fragment_rb2
												.setCompoundDrawablesWithIntrinsicBounds(
														myImage, null, null,
														null);
										lc_fragment_rb2.setTextColor(Color.RED);
										isTrue = false;
										// The correct button's drawable here comes from the
										// fragment's own resources rather than the stored context.
										Drawable myImages = getResources()
												.getDrawable(
														R.drawable.answer_ok);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setCompoundDrawablesWithIntrinsicBounds(
														myImages, null, null,
														null);
										((RadioButton) lx_fragment_rg
												.getChildAt(posi))
												.setTextColor(Color.GREEN);
										if (maps6.get("ID"
												+ String.valueOf(maps6.get(String
														.valueOf(AppContext
																.getInstance().sx_currentpage)))) != 0) {
											AppContext.getInstance().dacui++;
											maps6.put(
													"ID"
															+ String.valueOf(maps6
																	.get(String
																			.valueOf(AppContext
																					.getInstance().sx_currentpage))),
													0);
										}
									}
									break;
								}
							}
						}

					});
		}
		// Returned without a parent; onCreateView adds it to the container before anything else.
		return view;
	}

	/**
	 * 返回答案解析布局
	 */
	public View getXQView(String detail) {
		// Inflated with the stored context and a null parent, so each call yields a new detached
		// view; onCreateView keeps the one it gets in viewss.
		View view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.stxq, null);
		TextView xq_tv = (TextView) view.findViewById(R.id.stxq_tv);
		// Shows the explanation text exactly as passed in, from the question map's detail key.
		xq_tv.setText(detail);
		return view;
	}
}
