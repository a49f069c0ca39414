/*
 * Gson-mapped response holding lesson limits, the student's booked lessons and coach info, plus
 * lists that parseLesson fills. parseJson must run first. parseLesson then splits less.lessonCount
 * into subject 2 and subject 3 lists, marks each lesson's status and adds two summary groups. The
 * lists are never cleared, so calling parseLesson twice appends duplicates.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;
import com.sylavan.edrivenew.util.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoaLessonInfoBean extends BaseBean{
	public LessBean less;
	public List<LessInfoBean>stuLessonInfo;
	
	public List<LessInfoBean>groupBean=new ArrayList<LessInfoBean>();
	public List<LessInfoBean>listkm2=new ArrayList<LessInfoBean>();
	public List<LessInfoBean>listkm3=new ArrayList<LessInfoBean>();
	public CoachBean cohInfo;
	public static BaseBean parseJson(JSONObject jsonObj) {

		Gson gs = new Gson();

		CoaLessonInfoBean Bean = gs.fromJson(jsonObj.toString(),
				CoaLessonInfoBean.class);
     // Reads less.lessonLimit, so a response missing either throws NullPointerException here.
     TLog.log("LessonLimitBean  "+Bean.less.lessonLimit.km2AM+" "+Bean.less.lessonLimit.km2PM);
		return Bean;
	}
	
	/**
	 * 根据limit，计算出科目二、科目三各课程的可预约数和状态
	 * 
	 */
	public void parseLesson() {
		LessInfoBean lesskm2=new LessInfoBean("预约科目二");
		LessInfoBean lesskm3=new LessInfoBean("预约科目三");
		
		if(less.lessonCount!=null){
			for(LessInfoBean Bean: less.lessonCount){
				Bean.kmcount=less.lessonLimit.getkmcount(Bean.subject,Bean.timeType);
				Bean.setname();
				// Status is 0 when available and 2 once count reaches the limit (count 5, kmcount
				// 5 gives 2). The later loop sets 1 when the student booked the same subject and
				// timeType, overriding 2.
				Bean.status=0;
				if(Bean.count>=Bean.kmcount){
					Bean.status=2;
				}
				if(Bean.subject==2){
					listkm2.add(Bean);
					// Summary totals add each lesson's count and limit, e.g. lessons 3/5 and 2/4
					// give 5/9.
					lesskm2.count=lesskm2.count+Bean.count;
					lesskm2.kmcount=lesskm2.kmcount+Bean.kmcount;
				}else if(Bean.subject==3){
					listkm3.add(Bean);
					lesskm3.count=lesskm3.count+Bean.count;
					lesskm3.kmcount=lesskm3.kmcount+Bean.kmcount;
				}
			}
			// stuLessonInfo must be non-null whenever lessonCount is.
			for(LessInfoBean bean:stuLessonInfo){
				if(bean.subject==2){
					for(LessInfoBean bean2:listkm2){
						if(bean2.timeType==bean.timeType){
							bean2.status=1;
						}
					}
				}else if(bean.subject==3){
					for(LessInfoBean bean2:listkm3){
						if(bean2.timeType==bean.timeType){
							bean2.status=1;
						}
					}
				}
			}
		
			
			// The two summary groups are added only when lessonCount exists, even if one subject
			// had no lessons.
			groupBean.add(lesskm2);
			groupBean.add(lesskm3);
		}
	}
}
