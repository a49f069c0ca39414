/*
 * Comment record; parseListJson turns a JSON array string into a list of these.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommentBean {
	public String name;
	public String path;
	public float score;

	public String body;
	public String time;
	public static List<CommentBean> parseListJson(String value)
	{
		// A TypeToken subclass keeps the generic element type, so Gson builds CommentBean items
		// instead of plain maps.
		Type listType = new TypeToken<List<CommentBean>>(){}.getType();
		Gson gs = new Gson();
		return gs.fromJson(value,listType);
	}
}
