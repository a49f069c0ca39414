/*
 * Flattens a training-result JSON object into string maps. paeseJson looks up six optional
 * sub-objects in a fixed order (backoff, ramp, side, turn, curve, bridge) and hands each to getMe.
 * For each one present, getMess appends a summary map to list1 and a list of point maps to list2,
 * then getMe appends a time and distance map to list3, so index i in the three lists refers to the
 * same item. The lists are instance fields that are never cleared, so a second parse on the same
 * object appends after the first.
 */
package com.sylavan.edrivenew.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuCompTrainDetail {

	List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
	/**
	 * One point list per item; paeseJson does not return these, they are read through getList2.
	 */
	List<List<Map<String, String>>> list2 = new ArrayList<List<Map<String, String>>>();

	public List<List<Map<String, String>>> paeseJson(JSONObject ojbb) {
		List<List<Map<String, String>>> list = new ArrayList<List<Map<String, String>>>();
		JSONObject backoffObj = ojbb.optJSONObject("backoff");
		getMe(backoffObj);
		JSONObject rampObj = ojbb.optJSONObject("ramp");
		getMe(rampObj);
		JSONObject sideObj = ojbb.optJSONObject("side");
		getMe(sideObj);
		JSONObject turnObj = ojbb.optJSONObject("turn");
		getMe(turnObj);
		JSONObject curveObj = ojbb.optJSONObject("curve");
		getMe(curveObj);
		JSONObject bridgeObj = ojbb.optJSONObject("bridge");
		getMe(bridgeObj);

		// Index 0 of the result is list1 (the summaries) and index 1 is list3 (time and distance).
		list.add(list1);
		list.add(list3);
		return list;

	}

	public void getMe(JSONObject oj) {
		if(oj != null){
		getMess(oj);
		Map<String, String> map = new HashMap<String, String>();
		// optInt gives 0 for a missing or non-numeric value, so the map then holds "0".
		map.put("time", oj.optInt("time") + "");
		map.put("distance", oj.optInt("distance") + "");
		list3.add(map);
		}
	}

	public void getMess(JSONObject oj) {
		List<Map<String, String>> pointList = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		if (!oj.equals(null) && !oj.equals("")) {
			int count = oj.optInt("count");
			int pass = oj.optInt("pass");
			String name = oj.optString("name");
			JSONArray ports = oj.optJSONArray("points");
			if (ports != null) {
				for (int i = 0; i < ports.length(); i++) {
					Map<String, String> map2 = new HashMap<String, String>();

					JSONObject port = ports.optJSONObject(i);

					String content = port.optString("content");
					int id = port.optInt("id");
					int pointCode = port.optInt("pointCode");
					int pointSubject = port.optInt("pointSubject");
					int pointType = port.optInt("pointType");
					int pointValue = port.optInt("pointValue");
					map2.put("pointCode", pointCode + "");
					map2.put("content", content);
					// Every point map carries the parent item's count next to its own fields.
					map2.put("count", count + "");
					map2.put("pointValue", pointValue + "");
					map2.put("id", id + "");
					pointList.add(map2);
				}

			}
			// Added even when points is absent, as an empty list, so list2 keeps one entry per
			// item.
			list2.add(pointList);
			// A name outside the six known keys leaves na null, so Name is stored as null. For
			// {"name":"ramp","count":3,"pass":2} the summary becomes Name = the ramp label, count
			// "3", pass "2", lessonDate "".
			String na = null;
			if (name.equals("backoff")) {
				na = "倒车入库";
			} else if (name.equals("ramp")) {
				na = "斜坡定点停车";
			} else if (name.equals("side")) {
				na = "侧方位停车";
			} else if (name.equals("turn")) {
				na = "直角转弯";
			} else if (name.equals("curve")) {
				na = "S曲线";
			} else if (name.equals("bridge")) {
				na = "单边桥";
			}
			map1.put("Name", na);
			map1.put("count", count + "");
			map1.put("pass", pass + "");
			map1.put("lessonDate", "");
			list1.add(map1);

		}
	}

	public List<List<Map<String, String>>> getList2() {
		return list2;
	}

}
