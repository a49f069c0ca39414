/*
 * Shows one practice question from a string map (text, type, options, answer key, detail, image
 * path and video number), builds the option views for its type and marks choices right or wrong
 * with drawables and colours. Types 1 and 2 are judged the moment a radio button in the group is
 * checked. Type 3 uses toggle buttons plus a submit button. Each judgement updates the shared
 * dadui/dacui counters and the per-question status entry in AppContext.shunxulist, and isTrue
 * locks the question after its first judgement. When tag is true the detail text and the correct
 * answer are shown up front. An optional image is loaded over the network, and an optional bundled
 * video plays behind a cover image.
 */
package com.sylavan.edrivenew.ui.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.interfaces.TestClickListener;
import com.sylavan.edrivenew.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

//练习模式
public class ExercisesFragment extends Fragment implements OnCompletionListener {
	/**
	 * Assigned only for types 1 and 2; stays null for multi-choice, where the options are
	 * free-standing buttons.
	 */
	RadioGroup lx_fragment_rg;
	/**
	 * Reassigned by setRGView from whichever layout it inflates; for type 3 each button's tag
	 * holds "0" or "1" as its selection state, which the submit branch reads.
	 */
	RadioButton lc_fragment_rb1, lc_fragment_rb2, lc_fragment_rb3,
			lc_fragment_rb4;
	/**
	 * Looked up only in the multi-choice layout, so for types 1 and 2 this stays null;
	 * onCreateView touches txt_result only when the type is 3.
	 */
	Button lx_fragment_btn;
	TextView txt_result;
	LinearLayout lianxi_fragment_linear;
	private Context context;
	TestClickListener listener;
	/**
	 * Question data supplied by the caller; keys read are name, questiontype, option1 to option4,
	 * answer, detail, imgpath and url.
	 */
	private Map<String, String> map;
	private Map<Integer,Boolean> mapss;
	/**
	 * When true, onCreateView adds the detail view and pre-highlights the correct answer; this
	 * highlight leaves isTrue and the counters unchanged.
	 */
	private boolean tag = false;
	/**
	 * Detail view built by getXQView; it stays in the layout only when tag is true.
	 */
	private View viewss;
	int tymu;
	boolean an = false;
	/**
	 * Shared by the submit branch of click and by both radio-group listeners, so whichever judges
	 * first locks out the rest.
	 */
	boolean isTrue = true;
	
	/**
	 * video and bview swap places: bview is the clickable cover, video is shown only while
	 * playing.
	 */
	VideoView video = null;
	ImageView bview = null;
	ImageView lainxi_img = null;
	/**
	 * Registered only for the type 3 layout, on the four option buttons and the submit button; it
	 * branches on the clicked view's id.
	 */
	OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.lx_fragment_btn) {
				// isTrue turns false after a submission, which freezes this question.
				if(isTrue == true){
					// Letters are appended in A to D order, so two picks B and D give "BD"; the
					// equals test below only matches a key stored in that same order.
					String answer = "";
					if (lc_fragment_rb1.getTag().toString().equals("1")) {
						answer += 'A';
					}
					if (lc_fragment_rb2.getTag().toString().equals("1")) {
						answer += 'B';
					}
					if (lc_fragment_rb3.getTag().toString().equals("1")) {
						answer += 'C';
					}
					if (lc_fragment_rb4.getTag().toString().equals("1")) {
						answer += 'D';
					}
					
					// sx_currentpage is 1-based, hence the -1 when indexing shunxulist.
					Map<String, Integer> pageMap = AppContext.getInstance().shunxulist.get(AppContext.getInstance().sx_currentpage-1);
					String right_answer = map.get("answer");
					if (answer.equals(right_answer)) {
						isTrue = false;
						// answerRight ticks every button whose letter appears in the answer, which
						// here equals the key.
						answerRight(lc_fragment_rb1, 'A', answer);
						answerRight(lc_fragment_rb2, 'B', answer);
						answerRight(lc_fragment_rb3, 'C', answer);
						answerRight(lc_fragment_rb4, 'D', answer);
						
						// The per-question status is keyed in two steps. The current page string
						// gives a question id, and "ID"+id holds 1 for right or 0 for wrong. For
						// example, if pageMap maps "3" to 17, the status key is "ID17". dadui
						// grows only when the status changes to 1, so answering right again is not
						// counted twice; a question answered wrong before leaves dacui.
						if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 1){
							if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 0) AppContext.getInstance().dacui--;
							AppContext.getInstance().dadui++;
							pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 1);
						}
					} else {
						// Each button is compared against both the picks and the key, so wrong
						// picks and missed correct letters both show red.
						answerError(lc_fragment_rb1, 'A', answer, right_answer);
						answerError(lc_fragment_rb2, 'B', answer, right_answer);
						answerError(lc_fragment_rb3, 'C', answer, right_answer);
						answerError(lc_fragment_rb4, 'D', answer, right_answer);
						
						isTrue = false;
						// dacui grows only when the status changes to 0, so repeated wrong answers
						// on one question count once; a question answered right before leaves dadui.
						if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 0){
							if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 1) AppContext.getInstance().dadui--;
							AppContext.getInstance().dacui++;
							pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 0);
						}
					}
					// The key is shown after either outcome.
					txt_result.setText(right_answer);
				}
			} else {
				// Option toggle path: tag "0" means unselected and "1" selected; parseInt would
				// throw if the tag were not numeric.
				String tagValue = v.getTag().toString();
				int val = Integer.parseInt(tagValue);

				RadioButton btn = (RadioButton) v;

				// Selecting sets the pressed drawable, green text and tag "1"; the else branch
				// reverses all three.
				if (val == 0) {
					Drawable myImage = getResources().getDrawable(R.drawable.radio_press);
					btn.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
							null, null);
					btn.setTextColor(Color.GREEN);
					btn.setTag("1");
				} else {
					// index is the button's position, 0 for rb1 through 3 for rb4, and is added to
					// the base drawable id below.
					int index = 0;
					if (v.getId() == R.id.lc_fragment_rb1)
						index = 0;
					else if (v.getId() == R.id.lc_fragment_rb2)
						index = 1;
					else if (v.getId() == R.id.lc_fragment_rb3)
						index = 2;
					else if (v.getId() == R.id.lc_fragment_rb4)
						index = 3;
					// 未选中状态的选项图片，按A~D顺序连续排列的资源id
					Drawable myImage = getResources().getDrawable(2130837505+index);
					btn.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
							null, null);
					btn.setTextColor(Color.BLACK);
					btn.setTag("0");
				}
			}

		}
	};
	
	
	/**
	 * onCreateView parses questiontype and reads answer without null checks, so the map must
	 * contain both or view creation throws.
	 */
	public ExercisesFragment(Map<String, String> map, boolean tag,
			TestClickListener listener, Context context) {
		this.map = map;
		this.tag = tag;
		this.listener = listener;
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view.
		View view = inflater.inflate(R.layout.lianxi_fragment, null);
		TextView lianxi_timu = (TextView) view.findViewById(R.id.lianxi_timu);
		
		//试题选项所在线性布局
		lianxi_fragment_linear = (LinearLayout) view.findViewById(R.id.lianxi_fragment_linear);
		
		lainxi_img = (ImageView) view.findViewById(R.id.lainxi_img);
		
		// 从不同布局中获取值,并且赋值
		View vs = setRGView(map.get("questiontype"));
		//将四个选项的布局添加到线性布局中
		lianxi_fragment_linear.addView(vs);
		//获取详情布局
		viewss = getXQView(map.get("detail"));
		// Same parse as inside setRGView; 1 is single choice, 2 is true/false and 3 is
		// multi-choice.
		int tmtype = Integer.parseInt(map.get("questiontype"));
		String answer = map.get("answer");
		// Review mode: only display is changed here, nothing is judged or counted.
		if (tag) {
			lianxi_fragment_linear.addView(viewss);
			// For single choice the key letter A to D selects rb1 to rb4; any other key highlights
			// nothing.
			if (tmtype == 1) {
				if (answer.equals("A")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb1
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb1.setTextColor(Color.GREEN);
				} else if (answer.equals("B")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb2
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb2.setTextColor(Color.GREEN);
				} else if (answer.equals("C")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb3
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb3.setTextColor(Color.GREEN);
				} else if (answer.equals("D")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb4
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb4.setTextColor(Color.GREEN);
				}
			} else if (tmtype == 2) {
				// For true/false, key "1" is the first button and "0" the second.
				if (answer.equals("1")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb1
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb1.setTextColor(Color.GREEN);
				} else if (answer.equals("0")) {
					Drawable myImage = getResources().getDrawable(
							R.drawable.radio_press);
					lc_fragment_rb2
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					lc_fragment_rb2.setTextColor(Color.GREEN);
				}
			} else if (tmtype == 3) {
				// Multi-choice reuses answerRight so every letter in the key is ticked, and
				// txt_result shows the key.
				answerRight(lc_fragment_rb1, 'A', answer);
				answerRight(lc_fragment_rb2, 'B', answer);
				answerRight(lc_fragment_rb3, 'C', answer);
				answerRight(lc_fragment_rb4, 'D', answer);
				txt_result.setText(answer);
			}
		} else if(!tag){
			if (tmtype == 3) {
				txt_result.setText("-");
			}
			//把viewss布局从线性布局中移除
			lianxi_fragment_linear.removeView(viewss);
		}
		// The image is loaded from Constants.API_URL_I plus the relative path, with a placeholder
		// drawable; a null or empty path hides the view.
		if(map.get("imgpath") != null && !map.get("imgpath").equals("")){
			lainxi_img.setVisibility(View.VISIBLE);
			NetUtil.requestLoadImage(lainxi_img,
					Constants.API_URL_I + map.get("imgpath"),
					R.drawable.photo_coach_defualt);
		}else{
			//设置图片隐藏
			lainxi_img.setVisibility(View.GONE);
		}
		// The question text goes into lianxi_timu regardless of type.
		lianxi_timu.setText(map.get("name"));
		
		// This fragment receives playback completion so it can restore the cover image.
		video=(VideoView)view.findViewById(R.id.lianxi_video);
		video.setOnCompletionListener(this);
		//获取视频展示的imageview
		bview=(ImageView)view.findViewById(R.id.lainxi_video_img);
		//获取视频地址
		String url = map.get("url");
		// Only a non-empty url enables video; otherwise both the player and its cover are hidden.
		if(url != null && !url.equals("")){
			
	     // The URI names a raw resource of this app by id, so url "40125" resolves to the id of
	     // video_40125 via getRaw.
	     String uri="android.resource://"+getActivity().getPackageName()+"/"+getRaw(url);
		 video.setVideoURI(Uri.parse(uri));	
		 // Clicking the cover hides both images and starts playback in place.
		 bview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置图片隐藏
				lainxi_img.setVisibility(View.GONE);
				//设置图片不可见
				bview.setVisibility(View.GONE);
				//设置视频可见
				video.setVisibility(View.VISIBLE);
				//视频开始执行
				video.start();
			}
		});
		}else{
			//设置视频不可见
			video.setVisibility(View.GONE);
			//设置视频展示的imageview不可见
			bview.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Reverses the cover click: the question image comes back only under the same non-empty
	 * imgpath test used in onCreateView, and the cover returns so the video can be replayed.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		//设置视频不可见
		video.setVisibility(View.GONE);
		//设置图片可见
		if(map.get("imgpath") != null && !map.get("imgpath").equals("")){
			lainxi_img.setVisibility(View.VISIBLE);
		}
		//设置视频展示的imageview可见
		bview.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a numeric url to a bundled video; unknown numbers fall back to video_40557, so "40007"
	 * gives video_40007 and "12345" gives video_40557, while a non-numeric url throws
	 * NumberFormatException.
	 */
	private int getRaw(String url) {
		int res=R.raw.video_40557;
			switch (Integer.parseInt(url)) {
			case 40001:
				res=R.raw.video_40001;
				break;
			case 40002:
				res=R.raw.video_40002;
				break;
			case 40003:
				res=R.raw.video_40003;
				break;
			case 40004:
				res=R.raw.video_40004;
				break;
			case 40005:
				res=R.raw.video_40005;
				break;
			case 40006:
				res=R.raw.video_40006;
				break;
			case 40007:
				res=R.raw.video_40007;
				break;
			case 40008:
				res=R.raw.video_40008;
				break;
			case 40067:
				res=R.raw.video_40067;
				break;
			case 40068:
				res=R.raw.video_40068;
				break;
			case 40077:
				res=R.raw.video_40077;
				break;
			case 40091:
				res=R.raw.video_40091;
				break;
			case 40125:
				res=R.raw.video_40125;
				break;
			case 40132:
				res=R.raw.video_40132;
				break;
			case 40141:
				res=R.raw.video_40141;
				break;
			case 40152:
				res=R.raw.video_40152;
				break;
			case 40155:
				res=R.raw.video_40155;
				break;
			case 40393:
				res=R.raw.video_40393;
				break;
			case 40401:
				res=R.raw.video_40401;
				break;
			case 40463:
				res=R.raw.video_40463;
				break;
			case 40527:
				res=R.raw.video_40527;
				break;
			case 40556:
				res=R.raw.video_40556;
				break;
		}
		return res;
	}
	
	/**
	 * 设置选项RadioGroup view。
	 * 
	 * @param questionType
	 */
	private View setRGView(String questionType) {

		// Any type other than 3 takes the radio-group layout, but only types 1 and 2 get a
		// listener, so other types render without judging.
		int tmtype = Integer.parseInt(questionType);
		View view;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//多选题
		if (tmtype == 3) {
			// 选项为单选按钮,给单选按钮赋值
			view = inflater.inflate(R.layout.lx_fragment_rbs_multi, null);
			lc_fragment_rb1 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb1);
			lc_fragment_rb2 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb2);
			lc_fragment_rb3 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb3);
			lc_fragment_rb4 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb4);
			lx_fragment_btn = (Button) view.findViewById(R.id.lx_fragment_btn);
			txt_result = (TextView) view.findViewById(R.id.txt_result);

			lc_fragment_rb1.setText(map.get("option1"));
			lc_fragment_rb2.setText(map.get("option2"));
			lc_fragment_rb3.setText(map.get("option3"));
			lc_fragment_rb4.setText(map.get("option4"));

			// All toggles start unselected; the click listener flips these tags and the submit
			// branch reads them.
			lc_fragment_rb1.setTag("0");
			lc_fragment_rb2.setTag("0");
			lc_fragment_rb3.setTag("0");
			lc_fragment_rb4.setTag("0");
			// 按钮监听
			lc_fragment_rb1.setOnClickListener(click);
			lc_fragment_rb2.setOnClickListener(click);
			lc_fragment_rb3.setOnClickListener(click);
			lc_fragment_rb4.setOnClickListener(click);
			// The submit button shares the listener with the options; the id check at the top of
			// click separates them.
			lx_fragment_btn.setOnClickListener(click);

		} else {//判断题、单选题
			// In this layout the four buttons sit inside lx_fragment_rg, so the group enforces a
			// single choice.
			view = inflater.inflate(R.layout.lx_fragment_rbs, null);
			// 选项是RadioGroup，为group里的单选按钮赋值。
			lx_fragment_rg = (RadioGroup) view
					.findViewById(R.id.lx_fragment_rg);
			lc_fragment_rb1 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb1);
			lc_fragment_rb2 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb2);
			lc_fragment_rb3 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb3);
			lc_fragment_rb4 = (RadioButton) view
					.findViewById(R.id.lc_fragment_rb4);

			// 判断题为正确、错误。
			if (tmtype == 2) {
				// True/false uses fixed labels and drops the third and fourth buttons, leaving two
				// children of interest.
				lc_fragment_rb1.setText("正确");
				lc_fragment_rb2.setText("错误");
				// 删除多余的选择按钮
				lx_fragment_rg.removeView(lc_fragment_rb3);
				lx_fragment_rg.removeView(lc_fragment_rb4);

				// RadioGroup按钮监听
				lx_fragment_rg
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// Once a choice sets isTrue to false, later checks in this group
								// are ignored.
								if(isTrue == true){
									// Judging only happens while the current page is within
									// counts.
									if(AppContext.getInstance().sx_currentpage<=AppContext.getInstance().counts){
									mapss = new HashMap<Integer, Boolean>();
									// The id is read back from the group, which at this point
									// equals checkedId.
									int id = group.getCheckedRadioButtonId();
									int posi = -1;
									// 拿出正确答案
									String answer = map.get("answer");
									// posi is the child index of lx_fragment_rg that gets the tick
									// when the choice is wrong; an records whether the checked
									// button matches the key.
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
									
									// Only rb1 and rb2 remain in a true/false group, so these two
									// cases cover the checked button.
									RadioButton rbtn=null;
									// 判断选择的答案是否正确
									if (id == R.id.lc_fragment_rb1)
										rbtn = lc_fragment_rb1;
									else if (id == R.id.lc_fragment_rb2)
										rbtn = lc_fragment_rb2;
									
									// The status update below uses the same "ID"+question-id key
									// scheme as the multi-choice branch.
									Map<String, Integer> pageMap = AppContext.getInstance().shunxulist.get(AppContext.getInstance().sx_currentpage-1);
									//判断选择是否正确
									if (an) {
										isTrue = false;
										//打对勾。
										Drawable myImage = context.getResources().getDrawable(
												R.drawable.answer_ok);
										rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage,
												null, null, null);
										rbtn.setTextColor(Color.GREEN);
										if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 1){
											if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 0) AppContext.getInstance().dacui--;
											AppContext.getInstance().dadui++;
											pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 1);
										}
										listener.onclick(AppContext.getInstance().sx_currentpage);
									} else {
										//打错号
										Drawable myImage = context.getResources().getDrawable(
												R.drawable.answer_error);
										rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage,
												null, null, null);
										rbtn.setTextColor(Color.RED);
										//打对号
										Drawable myImage2 = context.getResources().getDrawable(
												R.drawable.answer_ok);
										((RadioButton)lx_fragment_rg.getChildAt(posi)).setCompoundDrawablesWithIntrinsicBounds(myImage2,
												null, null, null);
										((RadioButton)lx_fragment_rg.getChildAt(posi)).setTextColor(Color.GREEN);
										isTrue = false;
										if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 0){
											if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 1) AppContext.getInstance().dadui--;
											AppContext.getInstance().dacui++;
											pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 0);
										}
									}
								  }	
								}
							}
						});
			} else if (tmtype == 1) {
				// Single choice shows the four option texts from the map in A to D order.
				lc_fragment_rb1.setText(map.get("option1"));
				lc_fragment_rb2.setText(map.get("option2"));
				lc_fragment_rb3.setText(map.get("option3"));
				lc_fragment_rb4.setText(map.get("option4"));

				lx_fragment_rg
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@SuppressLint("UseSparseArrays")
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if(isTrue == true){
									// Same page bound as the true/false listener.
									if(AppContext.getInstance().sx_currentpage<=AppContext.getInstance().counts){
										mapss = new HashMap<Integer, Boolean>();
										int id = group.getCheckedRadioButtonId();
										// 匹配正确答案
										String answer = map.get("answer");
										// posi steps by two from A to D: A gives 0, B gives 2, C
										// gives 4 and D gives 6, each an index into the group's
										// children.
										int posi = -1; // 正确答案索引，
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
										
										// rbtn is the checked button, used for the tick or cross.
										RadioButton rbtn = null;
										if (id == R.id.lc_fragment_rb1)
											rbtn = lc_fragment_rb1;
										else if (id == R.id.lc_fragment_rb2)
											rbtn = lc_fragment_rb2;
										else if (id == R.id.lc_fragment_rb3)
											rbtn = lc_fragment_rb3;
										else if (id == R.id.lc_fragment_rb4)
											rbtn = lc_fragment_rb4;
										
										Map<String, Integer> pageMap = AppContext.getInstance().shunxulist.get(AppContext.getInstance().sx_currentpage-1);
										// 判断选择的和正确答案是否一致
										if (an) {
											isTrue = false;
											Drawable myImage = context.getResources()
													.getDrawable(R.drawable.answer_ok);
											rbtn.setCompoundDrawablesWithIntrinsicBounds(
													myImage, null, null, null);
											rbtn.setTextColor(Color.GREEN);
											if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 1){
												if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 0) AppContext.getInstance().dacui--;
												AppContext.getInstance().dadui++;
												pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 1);
											}
											listener.onclick(AppContext.getInstance().sx_currentpage);
										} else {
											Drawable myImage = context.getResources()
													.getDrawable(R.drawable.answer_error);
											rbtn.setCompoundDrawablesWithIntrinsicBounds(
													myImage, null, null, null);
											rbtn.setTextColor(Color.RED);
											
											isTrue = false;
											//正确答案显示对号
											Drawable myImage2 = context.getResources()
													.getDrawable(R.drawable.answer_ok);
											((RadioButton) lx_fragment_rg
													.getChildAt(posi))
													.setCompoundDrawablesWithIntrinsicBounds(
															myImage2, null, null, null);
											((RadioButton) lx_fragment_rg
													.getChildAt(posi))
													.setTextColor(Color.GREEN);
											if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) != 0){
												if(pageMap.get("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+""))) == 1) AppContext.getInstance().dadui--;
												AppContext.getInstance().dacui++;
												pageMap.put("ID"+String.valueOf(pageMap.get(AppContext.getInstance().sx_currentpage+"")), 0);
											}
										}
									}
								}
							}
						});

			}
		}
		
		return view;
	}

	/**
	 * 回答正确
	 * 
	 * @param rbtn
	 *            按钮
	 * @param choose
	 *            选择
	 * @param answer
	 *            正确答案
	 */
	@SuppressWarnings("deprecation")
	private void answerRight(RadioButton rbtn, char choose, String answer) {
		// Marks only buttons whose letter is in answer; with answer "AC", rb1 and rb3 turn green
		// while rb2 and rb4 are left as they were.
		if (answer.indexOf(choose) >= 0) {
			Drawable myImage = context.getResources().getDrawable(
					R.drawable.answer_ok);
			rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null,
					null);
			rbtn.setTextColor(Color.GREEN);
		}
	}

	/**
	 * 回答错误
	 * 
	 * @param rbtn
	 *            按钮
	 * @param choose
	 *            选择
	 * @param answer
	 *            回答的
	 * @param right_answer
	 *            正确答案
	 */
	@SuppressWarnings("deprecation")
	private void answerError(RadioButton rbtn, char choose, String answer,
			String right_answer) {
		// Three cases per button: picked and in the key turns green, picked and not in the key
		// turns red, missed but in the key turns red. With picks "AB" and key "AC", A is green, B
		// and C are red and D is unchanged.
		if (answer.indexOf(choose) >= 0) {
			if (right_answer.indexOf(choose) >= 0) {
				Drawable myImage = context.getResources().getDrawable(
						R.drawable.answer_ok);
				rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
				rbtn.setTextColor(Color.GREEN);
			} else {
				Drawable myImage = context.getResources().getDrawable(
						R.drawable.answer_error);
				rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
				rbtn.setTextColor(Color.RED);
			}
		} else if (right_answer.indexOf(choose) >= 0) {
			Drawable myImage = context.getResources().getDrawable(
					R.drawable.answer_error);
			rbtn.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null,
					null);
			rbtn.setTextColor(Color.RED);
		}
	}

	/**
	 * Inflates a new detail view without a parent each call and puts the given text in it; the
	 * caller decides whether to add it.
	 */
	public View getXQView(String detail) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.question_detail, null);
		TextView xq_tv = (TextView) view.findViewById(R.id.stxq_tv);
		xq_tv.setText(detail);
		return view;
	}

}
