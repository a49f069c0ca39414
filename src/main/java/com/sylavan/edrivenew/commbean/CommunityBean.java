/*
 * Holds one community topic: author, text, subject area, image URLs, the counters shown with the
 * topic, and whether the current user has liked it. Because it is Serializable, a whole topic can
 * be passed in an Intent extra. Every field, including the imgUrl array, must stay serializable
 * for that to keep working.
 */
package com.sylavan.edrivenew.commbean;

import java.io.Serializable;

/**
 * 社区话题：一条帖子及其点赞、转发、回评数
 */
public class CommunityBean implements Serializable {

	private int id;
	/**
	 * userId and type have setters but no getters here, so they cannot be read back.
	 */
	private int userId;
	private String userName;
	private String headerUrl;
	private String topic;
	/**
	 * 1..5: 科目一..科目四, 灌水区.
	 */
	private int sub;
	private int type;
	/**
	 * 1 hides the author's name.
	 */
	private int flag;
	private int recommand;
	/**
	 * love, reiview and forward are Strings, not ints, so code that adds to one of them must parse
	 * it first.
	 */
	private String love;
	private String reiview;
	private String forward;
	private String pubDate;
	/**
	 * The getter hands out the array itself, so a change made through it shows in the bean. The
	 * field is null until it is set.
	 */
	private String[] imgUrl;
	/**
	 * Whether the current user has liked this topic.
	 */
	private boolean good;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getSub() {
		return sub;
	}

	public void setSub(int sub) {
		this.sub = sub;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getRecommand() {
		return recommand;
	}

	public void setRecommand(int recommand) {
		this.recommand = recommand;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getReiview() {
		return reiview;
	}

	public void setReiview(String reiview) {
		this.reiview = reiview;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isGood() {
		return good;
	}

	public void setGood(boolean good) {
		this.good = good;
	}
}
