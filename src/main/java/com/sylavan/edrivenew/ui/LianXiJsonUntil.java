/*
 * Flattens a JSON array of question objects into a list of string-to-string maps, one map per
 * element, kept in array order. Numeric fields are read with optInt and turned into decimal
 * strings, so a missing numeric key becomes "0" and a missing string key becomes an empty string.
 * Four option entries are added only for question type 1.
 */
package com.sylavan.edrivenew.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LianXiJsonUntil {

	/**
	 * Some keys are renamed on the way: "topic" is stored as "name", "imgPath" as "imgpath" and
	 * "collect" as "stat"; the other keys keep their JSON names.
	 */
	public List<Map<String,String>> getZJJsonMap(JSONArray ja){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for (int i = 0; i < ja.length(); i++) {
			Map<String,String> map = new HashMap<String,String>();
			JSONObject js = ja.optJSONObject(i);
			
			String answer = js.optString("answer");
			int errortimes = js.optInt("errortimes");
			int id = js.optInt("id");
			String imgpath = js.optString("imgPath");
			int quesriontype = js.optInt("questiontype");
			int righttimes = js.optInt("righttimes");
			String name = js.optString("topic");
			int totalperson = js.optInt("totalperson");
			int totaltimes = js.optInt("totaltimes");
			
			int ownchapter = js.optInt("ownchapter");
			int ownsection = js.optInt("ownsection");
			String detail = js.optString("detail");
			int stat = js.optInt("collect");
			
			// Only type 1 reads the "option" array, mapping positions 0 to 3 onto option1 to
			// option4. optString yields an empty string for an index past the end, so an array of
			// two options gives empty option3 and option4.
			if(quesriontype == 1){
				JSONArray jsa = js.optJSONArray("option"); 
				String option1 = jsa.optString(0);
				String option2 = jsa.optString(1);
				String option3 = jsa.optString(2);
				String option4 = jsa.optString(3);
				
				map.put("option1",option1);
				map.put("option2",option2);
				map.put("option3",option3);
				map.put("option4",option4);
			}
			map.put("answer",answer);
			map.put("errortimes",errortimes+"");
			map.put("id",id+"");
			map.put("righttimes",righttimes+"");
			map.put("name",name);
			map.put("totalperson",totalperson+"");
			map.put("totaltimes",totaltimes+"");
			map.put("ownchapter",ownchapter+"");
			map.put("ownsection",ownsection+"");
			map.put("questiontype",quesriontype+"");
			map.put("imgpath",imgpath+"");
			map.put("detail",detail);
			map.put("stat",stat+"");
			list.add(map);
		}
		return list;
	}
}
