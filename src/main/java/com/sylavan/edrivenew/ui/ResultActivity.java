/*
 * Shows the end screen of a test: a background chosen by score, the student's name, the score and
 * the elapsed time read from the intent's "score" and "time" extras, both defaulting to 0. A back
 * press closes the screen.
 */
package com.sylavan.edrivenew.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseActivity;

public class ResultActivity extends BaseActivity {
    TextView score,time,name;
    FrameLayout re_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultactivity);
        initview();
    }

    private void initview() {
        re_bg=(FrameLayout)findViewById(R.id.re_bg);
        int scores =getIntent().getIntExtra("score", 0);
        // Only scores above 90 get result1; a score of exactly 90 gets the other background.
        if(scores>90){
        re_bg.setBackgroundResource(R.drawable.result1);
        }else{
            re_bg.setBackgroundResource(R.drawable.result);
        }

        name=(TextView)findViewById(R.id.re_name);
        time=(TextView)findViewById(R.id.re_time);
        score=(TextView)findViewById(R.id.re_score);

        name.setText(AppContext.getInstance().studentBean.name);
        int st =getIntent().getIntExtra("time", 0);
        score.setText(scores+"分");




        // elapsed seconds shown as mm:ss
        int mm = st/60;
        // ss is the remainder after whole minutes; st=125 gives mm=2, ss=5, shown as "02:05".
        // Minutes are not capped, so st=3700 shows "61:40".
        int ss = st-(mm*60);


        String st1,st2;
        if(mm<10){
            st1= "0"+mm;
        }else{
            st1=mm+"";
        }
        if(ss<10){
            st2="0"+ss;
        }else
            st2=ss+"";

        time.setText(st1+":"+st2);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called on the back press, and the event still goes on to the superclass
        // handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
