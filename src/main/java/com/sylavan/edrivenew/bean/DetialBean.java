/*
 * Lesson detail parsed by hand from JSON. parseJson reads the top-level code and subject, then
 * km2Info with six named SimulData objects mapped through Gson, then km3Info whose SimulData array
 * becomes detial3List. When both km2Info and km3Info exist, km3Info's shared fields overwrite
 * km2Info's. getkm2Bean gives index-ordered access to the six km2 items.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetialBean extends BaseBean {
	public String coachName;
	public String timeFrame;
	public String lessonDate;
	public String time;
	public int distance;
	public int subject;
	public int price;
	
	public int coachId;
	public int stuId;
	public DetialInBean curve;
	public DetialInBean bridge;
	public DetialInBean backoff;
	public DetialInBean turn;
	public DetialInBean side;
	public DetialInBean ramp;
	
	public List<Detial3Bean> detial3List=new ArrayList<Detial3Bean>();
	
	/**
	 * Index order is 0 backoff, 1 bridge, 2 curve, 3 ramp, 4 side, 5 turn, and each item's name is
	 * set to its label on access. It returns null for a missing item or an index outside 0–5.
	 */
	public DetialInBean getkm2Bean(int index){
		DetialInBean detialInBean = null;
		switch (index) {
		case 0:
			if(backoff!=null){
				backoff.name="倒车入库";
				detialInBean =backoff;
			}
		
			break;
		case 1:
			if(bridge!=null){
				bridge.name="单边桥";
				detialInBean = bridge;
			}
		
			break;
		case 2:
			if(curve!=null){
				curve.name="S曲线";
				detialInBean =curve;
			}
		
			break;
		case 3:
			if(ramp!=null){
				ramp.name="斜坡定点停车";
			detialInBean =ramp;
			}
		
			break;
		case 4:
			if(side!=null){
				side.name="侧方位停车";
				detialInBean =side;
			}
		
			break;
		case 5:
			if(turn!=null){
				turn.name="直角转弯";
				detialInBean =turn;
			}
			break;
		}
		
		return detialInBean;
	}
	public static BaseBean parseJson(JSONObject jsonObj) {
		
		DetialBean retBean = new DetialBean();
		// opt calls return 0 or an empty string for absent keys instead of throwing, so missing
		// fields quietly default.
		retBean.code=jsonObj.optInt("code");
		retBean.subject=jsonObj.optInt("subject");
			JSONObject objkm2=jsonObj.optJSONObject("km2Info");
			if(objkm2!=null)
			{
			retBean.coachId=objkm2.optInt("coachId");
			retBean.coachName=objkm2.optString("coachName");
			retBean.distance=objkm2.optInt("distance");
			retBean.lessonDate=objkm2.optString("lessonDate");
			retBean.price=objkm2.optInt("price");
			retBean.stuId=objkm2.optInt("stuId");
			retBean.time=objkm2.optString("time");
			retBean.timeFrame=objkm2.optString("timeFrame");
			
			
			
			JSONObject SimulData=objkm2.optJSONObject("SimulData");
			if(SimulData!=null){
				JSONObject curve=SimulData.optJSONObject("curve");
				JSONObject backoff=SimulData.optJSONObject("backoff");
				JSONObject bridge=SimulData.optJSONObject("bridge");
				JSONObject ramp=SimulData.optJSONObject("ramp");
				JSONObject side=SimulData.optJSONObject("side");
				JSONObject turn=SimulData.optJSONObject("turn");
				
				// Each scene is optional; an absent one stays null, and getkm2Bean returns null
				// for it.
				if(curve!=null)
				{
					retBean.curve = new Gson().fromJson(curve.toString(), DetialInBean.class);
				}
				if(backoff!=null)
				{
					retBean.backoff = new Gson().fromJson(backoff.toString(), DetialInBean.class);
				}
				if(bridge!=null)
				{
					retBean.bridge = new Gson().fromJson(bridge.toString(), DetialInBean.class);
				}
				if(ramp!=null)
				{
					retBean.ramp = new Gson().fromJson(ramp.toString(), DetialInBean.class);
				}
				if(side!=null)
				{
					retBean.side = new Gson().fromJson(side.toString(), DetialInBean.class);
				}
				if(turn!=null)
				{
					retBean.turn = new Gson().fromJson(turn.toString(), DetialInBean.class);
				}
			}
			}

			// km3Info.SimulData 是一个数组，每项是只有一个键的对象，键为场景名
			JSONObject objkm3=jsonObj.optJSONObject("km3Info");
			
			if(objkm3!=null)
			{
				// Same fields as km2Info; when both are present these values win.
				retBean.coachId=objkm3.optInt("coachId");
				retBean.coachName=objkm3.optString("coachName");
				
				retBean.distance=objkm3.optInt("distance");
				retBean.lessonDate=objkm3.optString("lessonDate");
				retBean.price=objkm3.optInt("price");
				retBean.stuId=objkm3.optInt("stuId");
				retBean.time=objkm3.optString("time");
				retBean.timeFrame=objkm3.optString("timeFrame");
				JSONArray SimulData=objkm3.optJSONArray("SimulData");
				if(SimulData!=null)
				{
					// Each item is expected to be an object with a single key naming the scene;
					// only the first name from names() is used.
					for(int i=0;i<SimulData.length();i++){
						JSONObject o=SimulData.optJSONObject(i);
						// Any failure inside one item, such as a value that is not an object, is
						// caught and only that item is skipped.
						try {
							if(o!=null){
								JSONArray ooo=o.names();
								String name=ooo.opt(0).toString();
								if(name!=null){
									Detial3Bean bean=new Detial3Bean();
									bean.name=name;
									JSONObject jsonBean=o.optJSONObject(name);
									bean.scene=jsonBean.optInt("scene");
									bean.scene_pass=jsonBean.optInt("scene_pass");
									JSONArray points=jsonBean.optJSONArray("points");
									// points stays null when the array is absent or empty.
									if(points!=null&&points.length()!=0){
										for(int j=0;j<points.length();j++){
											JSONObject oj=points.optJSONObject(j);
											if(oj!=null){
												PointBean poi=new PointBean();
												poi.content=oj.optString("content");
												poi.pointValue=oj.optInt("pointValue");
												// The list is created lazily, so a scene whose
												// entries are all non-objects keeps null.
												if(bean.points==null){bean.points=new ArrayList<PointBean>();}
												bean.points.add(poi);
											}
										}
										
									}
									retBean.detial3List.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}

		return retBean;
	}
}
