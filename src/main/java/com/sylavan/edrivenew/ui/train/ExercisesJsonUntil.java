/*
 * Turns a JSON array of question objects into a list of string maps, one per question, in array
 * order. Each number is stored as its decimal text, and the opt getters turn missing fields into
 * "" or "0" rather than throwing.
 */
package com.sylavan.edrivenew.ui.train;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExercisesJsonUntil {
	public List<Map<String,String>> getZJJsonMap(JSONArray ja){
		List<Map<String,String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < ja.length(); i++) {
			Map<String,String> map = new HashMap<String, String>();
			JSONObject js = ja.optJSONObject(i);
			String answer = js.optString("answer");
			int errortimes = js.optInt("errortimes");
			int id = js.optInt("id");
			String imgpath = js.optString("imgPath");
			String url = js.optString("url");
			int questiontype = js.optInt("questiontype");
			int righttimes = js.optInt("righttimes");
			// Some keys are renamed on the way: "topic" becomes "name", "imgPath" becomes
			// "imgpath" and "collect" becomes "stat".
			String name = js.optString("topic");
			int totalperson = js.optInt("totalperson");
			int totaltimes = js.optInt("totaltimes");
			int ownchapter = js.optInt("ownchapter");
			int ownsection = js.optInt("ownsection");
			String detail = js.optString("detail");
			int stat = js.optInt("collect");
			String option1;
			String option2;
			String option3;
			String option4;
			// Only types 1 and 3 get option1 to option4, each with its first two characters
			// dropped, e.g. "A.Stop" becomes "Stop". Maps for other types have no option keys, so
			// reading one returns null.
			if(questiontype == 1 || questiontype == 3){
				JSONArray jsa = js.optJSONArray("option");
				option1 = jsa.optString(0);
				option2 = jsa.optString(1);
				option3 = jsa.optString(2);
				option4 = jsa.optString(3);
				option1 = option1.substring(2);
				option2 = option2.substring(2);
				option3 = option3.substring(2);
				option4 = option4.substring(2);
				map.put("option1", option1);
				map.put("option2", option2);
				map.put("option3", option3);
				map.put("option4", option4);
			}
			map.put("answer", answer);
			map.put("errortimes", errortimes+"");
			map.put("id", id+"");
			map.put("righttimes", righttimes+"");
			map.put("name", name);
			map.put("totalperson", totalperson+"");
			map.put("totaltimes", totaltimes+"");
			map.put("ownchapter", ownchapter+"");
			map.put("ownsection", ownsection+"");
			map.put("questiontype", questiontype+"");
			map.put("imgpath", imgpath+"");
			map.put("url", url);
			map.put("detail", detail);
			map.put("stat", stat+"");
			list.add(map);
		}
		return list;
	}
}
