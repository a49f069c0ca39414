/*
 * Shows one quiz question on a pager page: the question text, an optional image loaded over the
 * network, an optional bundled video, and an answer area chosen by the map's "questiontype". Only
 * the first answer on a page is graded, guarded by isTrue. Grading updates the dadui or dacui
 * counter and a per-page result map on the AppContext singleton. One second later it sends message
 * 0 to the handler passed in. Single-choice and two-option questions are graded when the radio
 * group's checked item changes; multiple-choice questions toggle a tag on each option and are
 * graded when the submit button is clicked.
 */
package com.sylavan.edrivenew.ui.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint's ValidFragment check is suppressed because the question data comes in through this
 * constructor with arguments rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class TestFragment extends Fragment implements MediaPlayer.OnCompletionListener {
	/**
	 * Question record read by field name: questiontype, name, imgpath, url, option1 to option4 and
	 * answer.
	 */
	private Map<String, String> map;
	RadioGroup lx_fragment_rg;
	RadioButton lc_fragment_rb1;
	RadioButton lc_fragment_rb2;
	RadioButton lc_fragment_rb3;
	RadioButton lc_fragment_rb4;
	Button lx_fragment_btn;
	TextView txt_result;
	TextView txt_title;
	int currentpage;
	Handler mHandler;
	private Context context;
	/**
	 * Result of the one graded answer; when the stored answer matches none of the codes a handler
	 * checks, it stays false, so the question counts as wrong.
	 */
	private boolean answerCorrect = false;
	/**
	 * One-shot guard shared by all three answer paths: the first graded answer sets it to false
	 * and nothing in this class sets it back, so later taps on this page change no counters.
	 */
	boolean isTrue=true;
	VideoView video=null;
	ImageView bview = null;
	TestClickListener listener;
	LinearLayout lianxi_fragment_linear;
	ImageView lainxi_img = null;
	/**
	 * The context is kept for inflating the answer area and for loading drawables inside the
	 * listeners.
	 */
	public TestFragment(Context context, Map<String, String> map, Handler mHandler) {
		this.map = map;
		this.mHandler = mHandler;
		this.context = context;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lianxi_fragment, null);
		TextView lianxi_timu = (TextView) view.findViewById(R.id.lianxi_timu);
		lianxi_fragment_linear = (LinearLayout) view.findViewById(R.id.lianxi_fragment_linear);
		
		lainxi_img = (ImageView)view.findViewById(R.id.lainxi_img);
		
		// Builds the answer area first; this also fills the option and group fields that the
		// listeners use later.
		View rgView = setRGView(map.get("questiontype"));
		lianxi_fragment_linear.addView(rgView);
		
		// A missing or empty imgpath hides the image; otherwise imgpath is appended to
		// Constants.API_URL_I and loaded with a placeholder drawable.
		if(map.get("imgpath")!=null&&!map.get("imgpath").equals("")){
			
			lainxi_img.setVisibility(View.VISIBLE);
			
			NetUtil.requestLoadImage(lainxi_img, Constants.API_URL_I + map.get("imgpath"), R.drawable.photo_coach_defualt);
			
		}else {
			lainxi_img.setVisibility(View.GONE);
		}
		
		lianxi_timu.setText(map.get("name"));
		video = (VideoView)view.findViewById(R.id.lianxi_video);
		video.setOnCompletionListener(this);
		bview = (ImageView)view.findViewById(R.id.lainxi_video_img);
		// The video appears only when url is set, and the overlay image acts as its play button;
		// with no url both views are hidden.
		String url = map.get("url");
		if(url!=null&&!url.equals("")){
		// Builds an android.resource URI from the package name and the raw resource id that getRaw
		// picks for this url.
		String uri = "android.resource://" + getActivity().getPackageName() + "/" + getRaw(map.get("url"));
		video.setVideoURI(Uri.parse(uri));
		bview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starting playback hides the question image and the overlay; onCompletion brings
				// them back.
				lainxi_img.setVisibility(View.GONE);
				bview.setVisibility(View.GONE);
				video.setVisibility(View.VISIBLE);
				video.start();
				
			}
		});}else{
			video.setVisibility(View.GONE);
			bview.setVisibility(View.GONE);
			
		}
		return view;
	}

	/**
	 * Maps the numeric url to a bundled raw video through a fixed switch, e.g. "40001" gives
	 * video_40001, while a number with no case, such as "12345", falls back to video_40557; a
	 * non-numeric url makes parseInt throw NumberFormatException.
	 */
	private int getRaw(String url){
		int rawId = R.raw.video_40557;
		int urlIndex=Integer.parseInt(url);
		switch(urlIndex){
		case 40001:
			rawId = R.raw.video_40001;
			break;
		case 40002:
			rawId = R.raw.video_40002;
			break;
		case 40003:
			rawId = R.raw.video_40003;
			break;

		case 40004:
			rawId = R.raw.video_40004;
			break;
		case 40005:
			rawId = R.raw.video_40005;
			break;
		case 40006:
			rawId = R.raw.video_40006;
			break;
		case 40007:
			rawId = R.raw.video_40007;
			break;
		case 40008:
			rawId = R.raw.video_40008;
			break;

		case 40067:
			rawId = R.raw.video_40067;
			break;
		case 40068:
			rawId = R.raw.video_40068;
			break;
		case 40077:
			rawId = R.raw.video_40077;
			break;
		case 40091:
			rawId = R.raw.video_40091;
			break;
		case 40125:
			rawId = R.raw.video_40125;
			break;
		case 40132:
			rawId = R.raw.video_40132;
			break;
		case 40141:
			rawId = R.raw.video_40141;
			break;
		case 40152:
			rawId = R.raw.video_40152;
			break;
		
		
		case 40155:
			rawId = R.raw.video_40155;
			break;
		case 40393:
			rawId = R.raw.video_40393;
			break;
		case 40401:
			rawId = R.raw.video_40401;
			break;
		case 40463:
			rawId = R.raw.video_40463;
			break;
		case 40527:
			rawId = R.raw.video_40527;
			break;
		case 40556:
			rawId = R.raw.video_40556;
			break;
		}
		
		return rawId;
	}
	
	/**
	 * Inflates the answer area for the type: 3 is multiple choice with a submit button, 2 is a
	 * two-option question, 1 is a four-option single choice; any other value returns null.
	 */
	@SuppressLint("InflateParams")
	private View setRGView(String str) {
		int questionType = Integer.parseInt(str);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if (questionType == 3) {
			view = inflater.inflate(R.layout.lx_fragment_rbs_multi, null);
			lc_fragment_rb1 = (RadioButton) view.findViewById(R.id.lc_fragment_rb1);
			lc_fragment_rb2 = (RadioButton) view.findViewById(R.id.lc_fragment_rb2);
			lc_fragment_rb3 = (RadioButton) view.findViewById(R.id.lc_fragment_rb3);
			lc_fragment_rb4 = (RadioButton) view.findViewById(R.id.lc_fragment_rb4);
			lx_fragment_btn = (Button) view.findViewById(R.id.lx_fragment_btn);
			txt_result = (TextView) view.findViewById(R.id.txt_result);
			txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_result.setVisibility(View.INVISIBLE);
			txt_title.setVisibility(View.INVISIBLE);
			lc_fragment_rb1.setText(map.get("option1"));
			lc_fragment_rb2.setText(map.get("option2"));
			lc_fragment_rb3.setText(map.get("option3"));
			lc_fragment_rb4.setText(map.get("option4"));
			// Each option's tag holds its selection state as "0" or "1"; the click listener
			// toggles it and the submit branch reads it.
			lc_fragment_rb1.setTag("0");
			lc_fragment_rb2.setTag("0");
			lc_fragment_rb3.setTag("0");
			lc_fragment_rb4.setTag("0");
			lc_fragment_rb1.setOnClickListener(click);
			lc_fragment_rb2.setOnClickListener(click);
			lc_fragment_rb3.setOnClickListener(click);
			lc_fragment_rb4.setOnClickListener(click);
			lx_fragment_btn.setOnClickListener(click);
		} else if (questionType == 2) {
			view = inflater.inflate(R.layout.lx_fragment_rbs, null);
			lx_fragment_rg = (RadioGroup) view.findViewById(R.id.lx_fragment_rg);
			lc_fragment_rb1 = (RadioButton) view.findViewById(R.id.lc_fragment_rb1);
			lc_fragment_rb2 = (RadioButton) view.findViewById(R.id.lc_fragment_rb2);
			lc_fragment_rb3 = (RadioButton) view.findViewById(R.id.lc_fragment_rb3);
			lc_fragment_rb4 = (RadioButton) view.findViewById(R.id.lc_fragment_rb4);
			// Only the first two buttons are used, with fixed correct/wrong labels; rb3 and rb4
			// are removed from the group so only two choices remain.
			lc_fragment_rb1.setText("正确");
			lc_fragment_rb2.setText("错误");
			lx_fragment_rg.removeView(lc_fragment_rb3);
			lx_fragment_rg.removeView(lc_fragment_rb4);
			lx_fragment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Grades only while the page number is at most 100 and no answer has been
					// taken on this page yet.
					if (AppContext.getInstance().sx_currentpage <= 100 && isTrue) {
						isTrue = false;
						int id = group.getCheckedRadioButtonId();
						int posi = -1;
						// posi is a child index of the group (0 or 2), not an option number; the
						// highlight below casts that child to RadioButton, so the layout has to
						// keep the buttons at those positions.
						if (id == R.id.lc_fragment_rb1)posi = 0;
						else if (id == R.id.lc_fragment_rb2)posi = 2;
						// An answer of "0" means the first button is right and "1" the second; any
						// other value leaves answerCorrect unchanged.
						String answer = map.get("answer");
						if(answer.equals("0")){
							if(id == R.id.lc_fragment_rb1){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}else if(answer.equals("1")){

							if(id == R.id.lc_fragment_rb2){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}
						
						// shunxulist is indexed from 0 while the page number is reduced by one, so
						// page n uses entry n-1.
						Map<String, Integer> map_dasitiji = AppContext.getInstance().shunxulist.get((AppContext.getInstance().sx_currentpage-1));
						
						Log.i("page5555", String.valueOf(AppContext.getInstance().sx_currentpage));
						
						if(answerCorrect){
							AppContext.getInstance().dadui++;
							// The value stored under the page number becomes part of the key: on
							// page 3, if entry "3" holds 512, the result is written as "ID512" =
							// 1; a missing entry gives the key "IDnull".
							map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),1);
						}else {
							AppContext.getInstance().dacui++;
							map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),0);
						}
						// Marks the chosen button with the pressed drawable and blue text.
						Drawable pressImage = context.getResources().getDrawable(R.drawable.radio_press);
						((RadioButton) lx_fragment_rg.getChildAt(posi)).setCompoundDrawablesWithIntrinsicBounds(pressImage, null, null, null);
						((RadioButton) lx_fragment_rg.getChildAt(posi)).setTextColor(Color.BLUE);
						// One second after grading, the timer thread sends a message with what 0
						// to mHandler, which delivers it on its own looper.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 0;
								mHandler.sendMessage(message);
							}
						}, 1000);
					}
				}});
		} else if (questionType == 1) {
			view = inflater.inflate(R.layout.lx_fragment_rbs, null);
			lx_fragment_rg = (RadioGroup) view.findViewById(R.id.lx_fragment_rg);
			lc_fragment_rb1 = (RadioButton) view.findViewById(R.id.lc_fragment_rb1);
			lc_fragment_rb2 = (RadioButton) view.findViewById(R.id.lc_fragment_rb2);
			lc_fragment_rb3 = (RadioButton) view.findViewById(R.id.lc_fragment_rb3);
			lc_fragment_rb4 = (RadioButton) view.findViewById(R.id.lc_fragment_rb4);
			lc_fragment_rb1.setText(map.get("option1"));
			lc_fragment_rb2.setText(map.get("option2"));
			lc_fragment_rb3.setText(map.get("option3"));
			lc_fragment_rb4.setText(map.get("option4"));
			lx_fragment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@SuppressLint("UseSparseArrays")
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Same guard as the two-option handler; here all four buttons stay in the
					// group.
					if (AppContext.getInstance().sx_currentpage <= 100 && isTrue) {
						isTrue = false;
						int id = group.getCheckedRadioButtonId();
						int posi = -1;
						// Child indexes 0, 2, 4 and 6 stand for buttons A to D, again relying on
						// the buttons sitting at even positions in the group.
						if (id == R.id.lc_fragment_rb1)posi = 0;
						else if (id == R.id.lc_fragment_rb2)posi = 2;
						else if (id == R.id.lc_fragment_rb3)posi = 4;
						else if (id == R.id.lc_fragment_rb4)posi = 6;

						// The answer is a letter from A to D, matched against the button in the
						// same position.
						String answer = map.get("answer");
						
						if(answer.equals("A")){
							
							if(id == R.id.lc_fragment_rb1){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}else if(answer.equals("B")){
							
							if(id == R.id.lc_fragment_rb2){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}else if(answer.equals("C")){
							if(id == R.id.lc_fragment_rb3){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}else if(answer.equals("D")){
							
							if(id == R.id.lc_fragment_rb4){
								answerCorrect = true;
							}else {
								answerCorrect = false;
							}
						}
						
						// Records the result the same way as the two-option handler, under "ID"
						// plus the id stored for the current page.
						Map<String, Integer> map_dasitiji = AppContext.getInstance().shunxulist.get((AppContext.getInstance().sx_currentpage-1));
						
						if(answerCorrect){
							AppContext.getInstance().dadui++;
							map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),1);
						}else {
							AppContext.getInstance().dacui++;
							map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),0);
							
						}
						
						Drawable pressImage = context.getResources().getDrawable(R.drawable.radio_press);
						((RadioButton) lx_fragment_rg.getChildAt(posi)).setCompoundDrawablesWithIntrinsicBounds(pressImage, null, null, null);
						((RadioButton) lx_fragment_rg.getChildAt(posi)).setTextColor(Color.BLUE);
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 0;
								mHandler.sendMessage(message);
							}
						}, 1000);
					}
				}});
		}
		return view;
	}
	/**
	 * Serves both the option toggles and the submit button of the multiple-choice layout.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.lx_fragment_btn) {
				if(isTrue){
					isTrue = false;
					// Letters of the selected options are appended in fixed A-to-D order, so
					// choosing rb3 and then rb1 still gives "AC"; the stored answer must use that
					// order to match, and no selection gives "".
					String answer_value = "";

					if(lc_fragment_rb1.getTag().toString().equals("1")){
						answer_value += 'A';
					}
					if(lc_fragment_rb2.getTag().toString().equals("1")){
						answer_value += 'B';
					}
					if(lc_fragment_rb3.getTag().toString().equals("1")){
						answer_value += 'C';
					}

					if(lc_fragment_rb4.getTag().toString().equals("1")){
						answer_value += 'D';
					}
					Map<String, Integer> map_dasitiji = AppContext.getInstance().shunxulist.get((AppContext.getInstance().sx_currentpage - 1));
					String right_answer = map.get("answer");
					// Exact string match: a partly correct selection such as "A" against "AC"
					// counts as wrong.
					if(answer_value.equals(right_answer)){
						AppContext.getInstance().dadui++;
						map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),1);
					}else {
						AppContext.getInstance().dacui++;
						map_dasitiji.put("ID"+String.valueOf(map_dasitiji.get(String.valueOf(AppContext.getInstance().sx_currentpage))),0);
					}
					// Sends the same delayed message 0 as the single-answer paths.
					new Timer().schedule(new TimerTask() {      
						@Override      
						public void run() {      
							Message message = new Message();      
							message.what = 0;       
							mHandler.sendMessage(message);
						}      
					}, 1000);
				}
			} else {
				// Option clicks keep working after submission, but they only change an option's
				// look and tag, not the grade.
				String str = v.getTag().toString();
				int val = Integer.parseInt(str);
				RadioButton r = (RadioButton) v;
				// Tag "0" means unselected: the option switches to the pressed drawable, green
				// text and tag "1".
				if (val == 0) {
					Drawable pressImage = getResources().getDrawable(R.drawable.radio_press);
					r.setCompoundDrawablesWithIntrinsicBounds(pressImage, null, null, null);
					r.setTextColor(Color.GREEN);
					r.setTag("1");
				} else {
					// An index of 0 to 3 for A to D picks the matching unpressed drawable, so each
					// option gets its own icon back when deselected.
					int index = 0;
					if (v.getId() == R.id.lc_fragment_rb1)index = 0;
					else if (v.getId() == R.id.lc_fragment_rb2)index = 1;
					else if (v.getId() == R.id.lc_fragment_rb3)index = 2;
					else if (v.getId() == R.id.lc_fragment_rb4)index = 3;
					// unpressed icons for options A-D use consecutive drawable ids
					Drawable pressImage = getResources().getDrawable(2130837505 + index);
					r.setCompoundDrawablesWithIntrinsicBounds(pressImage, null, null, null);
					r.setTextColor(Color.BLACK);
					r.setTag("0");
				}
			}
		}};
	/**
	 * When playback ends, the video is hidden and the overlay shown again; the image comes back
	 * only when imgpath is set, matching the check in onCreateView.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		video.setVisibility(View.GONE);
		if(map.get("imgpath")!=null&&!map.get("imgpath").equals("")){
			lainxi_img.setVisibility(View.VISIBLE);
		}
		bview.setVisibility(View.VISIBLE);
		
	}
}
