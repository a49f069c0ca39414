/*
 * Per-scene subject 3 result filled by DetialBean.parseJson: the scene name, the scene and
 * scene_pass integers and a points list that is null when there are none.
 */
package com.sylavan.edrivenew.bean;

import java.util.List;

public class Detial3Bean {
	public String name;
	public int scene;
	public int scene_pass;
	public List<PointBean>points;
}
