/*
 * Shows one coach's profile. onResume reads the coach id from the launching intent into the field
 * id and calls request, which fetches the record through NetApi. Its success handler fills every
 * text view, the rating bar and the avatar, and stores the phone number that the call button uses.
 * Touches on the tab labels, their duplicates and the three images all share one listener. Two
 * tabs swap panels by reading and writing "0"/"1" tags kept on teainfo and geyanview, and the
 * review tab opens CoachReviewActivity with the same id.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views are bound once in initview, while data is reloaded on every onResume, so widgets must
 * exist before the first request returns.
 */
public class CoachActivity extends BaseActivity {
    private Button out_btn;
    private TextView self_count;
    private TextView self_name,self_type,self_year,self_avr,self_carname,self_carnum,self_score;
    private RatingBar self_ratinbar;
    private RoundImageView self_heder;
    private LinearLayout importinfo,teainfoList,reviewList;
    private TextView teainfo,review,teainfo1,review1,geyanview,geyanview1,geyan_txt;
    private ImageView img1,img2,img3;
    private String phoneNum;
    private LinearLayout headerImg;
    private TextView coach_sex,coach_age,coach_drive_year,coach_teach_year,coach_xinge,coach_xinzuo,coach_level,coach_language;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_activity);
        initview();
    }

    private void initview(){
        self_count = (TextView)findViewById(R.id.coach_count);
        out_btn = (Button) findViewById(R.id.coach_btn);
        self_heder = (RoundImageView) findViewById(R.id.coach_heder);
        self_name = (TextView)findViewById(R.id.self_name);
        self_type  = (TextView)findViewById(R.id.coach_type);
        self_year = (TextView)findViewById(R.id.coach_year);
        self_avr = (TextView)findViewById(R.id.coach_avr);
        self_carname = (TextView)findViewById(R.id.coach_carname);
        self_carnum = (TextView)findViewById(R.id.coach_carnum);
        self_ratinbar = (RatingBar)findViewById(R.id.self_ratinbar);
        importinfo = (LinearLayout)findViewById(R.id.import_info);
        teainfo = (TextView)findViewById(R.id.teainfo);
        review = (TextView)findViewById(R.id.review);
        teainfo1 = (TextView)findViewById(R.id.teainfo1);
        review1 = (TextView)findViewById(R.id.review1);
        teainfoList = (LinearLayout)findViewById(R.id.teainfo_list);
        reviewList = (LinearLayout)findViewById(R.id.review_list);
        geyanview  = (TextView)findViewById(R.id.teageyan);
        geyanview1  = (TextView)findViewById(R.id.teageyan1);
        geyan_txt = (TextView)findViewById(R.id.tea_geyan_txt);
        img1 = (ImageView)findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        self_score =(TextView)findViewById(R.id.coach_score);
        headerImg = (LinearLayout)findViewById(R.id.header_img);
        coach_sex =(TextView) findViewById(R.id.coach_sex);
        coach_age =(TextView)findViewById(R.id.coach_age);
        coach_drive_year =(TextView)findViewById(R.id.coach_drive_year);
        coach_teach_year =(TextView)findViewById(R.id.coach_teach_year);
        coach_xinge =(TextView)findViewById(R.id.coach_xinge);
        coach_xinzuo =(TextView)findViewById(R.id.coach_xinzuo);
        coach_level =(TextView)findViewById(R.id.coach_level);
        coach_language =(TextView)findViewById(R.id.coach_language);
        out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneNum is set only in request's success handler, so before a successful load
                // there is no number and the tap does nothing.
                if (phoneNum == null) {
                    return;
                }
                // ACTION_CALL places the call directly rather than opening the dialer, so the app
                // needs the CALL_PHONE permission for startActivity to succeed.
                Intent phoneIntent =new Intent("android.intent.action.CALL",Uri.parse("tel:"+ phoneNum ));
                startActivity( phoneIntent);
            }
        });

        // The tags act as toggle state for the touch listener, which runs Integer.parseInt on
        // getTag().toString(), so each tag read there must hold a digit string; "1" here means the
        // first touch takes the else branch.
        teainfo.setTag("1");
        teainfo.setOnTouchListener(ontouch);
        teainfo1.setOnTouchListener(ontouch);
        review.setTag("1");
        review.setOnTouchListener(ontouch);
        review1.setOnTouchListener(ontouch);
        geyanview.setTag("1");
        geyanview.setOnTouchListener(ontouch);
        geyanview1.setOnTouchListener(ontouch);
        img1.setOnTouchListener(ontouch);
        img2.setOnTouchListener(ontouch);
        img3.setOnTouchListener(ontouch);

    }
    /**
     * One listener serves every tab: each text label, its duplicate and one image map to the same
     * branch, so img2 acts like the info tab, img3 like reviews and img1 like the motto.
     */
    View.OnTouchListener ontouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Info tab: tag "0" shows the teaching-info list and hides the summary, reviews and
            // motto, then marks the tab "1" and the motto tab "0"; any other tag shows the
            // summary, hides the list and marks it "0", so successive touches alternate.
            if(v.getId()==R.id.teainfo || v.getId()==R.id.teainfo1 || v.getId()==R.id.img2){
                String str = teainfo.getTag().toString();
                int type = Integer.parseInt(str);
                if (type==0){
                    importinfo.setVisibility(View.GONE);
                    headerImg.setVisibility(View.VISIBLE);
                    teainfoList.setVisibility(View.VISIBLE);
                    reviewList.setVisibility(View.GONE);
                    geyan_txt.setVisibility(View.GONE);
                    teainfo.setTag("1");
                    review.setTag(0);
                    geyanview.setTag("0");
                }else {
                    importinfo.setVisibility(View.VISIBLE);
                    headerImg.setVisibility(View.VISIBLE);
                    teainfoList.setVisibility(View.GONE);
                    geyan_txt.setVisibility(View.GONE);
                    teainfo.setTag("0");
                }
            }else if(v.getId()==R.id.review || v.getId()==R.id.review1 || v.getId()==R.id.img3){
                Intent intent = new  Intent();
                intent.setClass(CoachActivity.this,CoachReviewActivity.class);
                intent.putExtra("cohId", id);
                startActivity(intent);
            }else if(v.getId()==R.id.teageyan || v.getId()==R.id.teageyan1 || v.getId()==R.id.img1){
                // Motto tab mirrors the info tab: tag "0" shows only the motto text (plus header)
                // and sets the other tabs' tags to "0"; otherwise it returns to the summary and
                // marks itself "0".
                String str = geyanview.getTag().toString();
                int type = Integer.parseInt(str);
                if (type == 0){
                    importinfo.setVisibility(View.GONE);
                    headerImg.setVisibility(View.VISIBLE);
                    teainfoList.setVisibility(View.GONE);
                    reviewList.setVisibility(View.GONE);
                    geyan_txt.setVisibility(View.VISIBLE);
                    geyanview.setTag("1");
                    review.setTag("0");
                    teainfo.setTag("0");
                }else{
                    importinfo.setVisibility(View.VISIBLE);
                    headerImg.setVisibility(View.VISIBLE);
                    reviewList.setVisibility(View.GONE);
                    geyan_txt.setVisibility(View.GONE);
                    geyanview.setTag("0");
                }
            }
            // Returning false leaves the event unconsumed, so it still reaches any other handling
            // on the view.
            return false;
        }
    };
    private FragmentManager getSupportFragmentManager() {
        return null;
    }
    @Override
    protected void onResume() {
        // Reading the extra on every resume, not in onCreate, means the profile is re-fetched each
        // time the screen returns to the foreground, for example after coming back from the review
        // screen.
        id=getIntent().getIntExtra("cohId", 0);
        request(id);
        super.onResume();
    }
    /**
     * Shared between onResume, which sets it, and the touch listener, which forwards it to the
     * review screen.
     */
    int id;
    private void request(int id){
        NetApi.queryNewTypeCoachById(this, new JsonResponseHandler(){
            @SuppressWarnings("unused")
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
                try {
                    // Only code 0 is treated as success; any other code shows the failure toast,
                    // and any exception while reading or displaying the data is caught and shows
                    // the same toast.
                    if(code == 0){
                        String datast= jsonObj.toString();
                        Map<String,String> result_map = new HashMap<String,String>();
                        result_map.put("name", jsonObj.optString("name"));
                        result_map.put("carNum", jsonObj.optString("carNum"));
                        result_map.put("carBrand", jsonObj.optString("carBrand"));
                        result_map.put("trainType", jsonObj.optString("trainType"));
                        // drivYear is stored twice; the optString put further down replaces this
                        // optInt value, so the raw string from the JSON is what gets displayed.
                        result_map.put("drivYear", jsonObj.optInt("drivYear") + "");
                        result_map.put("path", jsonObj.optString("path"));
                        result_map.put("phone", jsonObj.optString("phone"));
                        result_map.put("score", jsonObj.optString("score")+"");
                        result_map.put("rank", jsonObj.optInt("rank")+"");
                        result_map.put("skillScore", jsonObj.optString("skillScore") + "");
                        result_map.put("motto", jsonObj.optString("motto") + "");
                        result_map.put("teachYear", jsonObj.optString("teachYear") + "");
                        result_map.put("character", jsonObj.optString("character") + "");
                        result_map.put("hcope", jsonObj.optString("hcope") + "");
                        result_map.put("language", jsonObj.optString("language") + "");
                        result_map.put("level", jsonObj.optString("level") + "");
                        result_map.put("age", jsonObj.optString("age") + "");
                        result_map.put("sex", jsonObj.optString("sex") + "");
                        result_map.put("drivYear", jsonObj.optString("drivYear") + "");


                        self_name.setText(result_map.get("name").toString());
                        // rank is read with optInt, so a rank of 85 shows as "85%", and a missing
                        // rank shows as "0%".
                        self_avr.setText(result_map.get("rank") + "%");
                        self_year.setText(result_map.get("drivYear").toString());
                        self_type.setText(result_map.get("trainType").toString());
                        // Stored here so the call button can use it; a missing phone field gives
                        // an empty string from optString rather than null.
                        phoneNum = result_map.get("phone");
                        self_carname.setText(result_map.get("carBrand").toString());
                        self_carnum.setText(result_map.get("carNum").toString());
                        // The score string must parse as a float; "4.5" sets the rating to 4.5,
                        // while a non-numeric or missing score throws and falls into the catch.
                        self_ratinbar.setRating(Float.parseFloat(result_map.get("score").toString()));
                        self_score.setText(result_map.get("skillScore"));
                        String  sex = "男";
                        // Only "1" maps to male; any other value, including an empty one, displays
                        // female.
                        if(result_map.get("sex").equals("1")){
                            sex ="男";
                        }else {
                            sex="女";
                        }
                        coach_sex.setText("性别："+sex);
                        coach_age.setText("年龄："+result_map.get("age"));
                        coach_drive_year.setText("驾龄："+result_map.get("drivYear"));
                        coach_teach_year.setText("教龄："+result_map.get("teachYear"));
                        coach_xinge.setText("性格："+result_map.get("character"));
                        coach_xinzuo.setText("星座："+result_map.get("hcope"));
                        geyan_txt.setText(result_map.get("motto"));

                        // The level value indexes levelStr, so 0 shows "无" and 2 shows "二级教练";
                        // only 0 to 4 are in range, and anything else throws into the catch.
                        int  level =Integer.parseInt(result_map.get("level")==null? "0":result_map.get("level"));
                        String [] levelStr =new String[]{"无","一级教练","二级教练","三级教练","四级教练"};
                        coach_level.setText("教练级别："+levelStr[level]);
                        coach_language.setText("教学语言："+result_map.get("language"));

                        // Scores above zero are shown as given, e.g. "4.5分"; zero or negative
                        // scores are shown as "0分".
                        if(Float.parseFloat(result_map.get("score").toString())>0){
                            self_count.setText(result_map.get("score").toString()+"分");
                        }else {
                            self_count.setText(0+"分");
                        }
                        // The avatar URL is the image base in Constants.API_URL_I followed by the
                        // returned path, with self_head as the fallback drawable.
                        NetUtil.requestLoadImage(self_heder, Constants.API_URL_I + result_map.get("path"),R.drawable.self_head );

                    } else {
                        showToast("获取数据失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败！");
                }
                // Placed after the try/catch so the dialog is dismissed on the success, error-code
                // and exception paths alike.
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
        },id);
    }
}
