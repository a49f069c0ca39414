/*
 * Gson target for one km2 scene: count, pass and points, with name assigned by
 * DetialBean.getkm2Bean on access.
 */
package com.sylavan.edrivenew.bean;

import java.util.List;

public class DetialInBean {
	public String name;
	public int count;
	public int pass;
	public List<PointBean>points;
}
