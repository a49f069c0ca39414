/*
 * Holds one comment on a topic. Its replies sit in rlist, and each reply is itself a ReviewBean,
 * so replies can nest to any depth.
 */
package com.sylavan.edrivenew.commbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的一条评论；rlist 是对这条评论的回复
 */
public class ReviewBean {

	private int id;
	/**
	 * 楼层号
	 */
	private int index;
	private String name;
	private String imgPath;
	private String content;
	private String time;
	/**
	 * 1 hides the name.
	 */
	private int flag;
	/**
	 * Starts empty, never null, and has no setter, so replies are added through getRlist, which
	 * hands out this list itself.
	 */
	private List<ReviewBean> rlist = new ArrayList<ReviewBean>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public List<ReviewBean> getRlist() {
		return rlist;
	}
}
