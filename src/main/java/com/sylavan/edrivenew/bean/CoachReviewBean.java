/*
 * Holds one review. Every field is private and reached only through accessors. id and userName
 * have setters but no getters here, so code holding a bean cannot read those two back.
 */
package com.sylavan.edrivenew.bean;

/**
 * 教练评价：一条学员对教练的评价
 */
public class CoachReviewBean {

	private int id;
	private String userName;
	private String usePhone;
	private String content;
	private String reviewDate;
	private double score;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUsePhone() {
		return usePhone;
	}

	public void setUsePhone(String usePhone) {
		this.usePhone = usePhone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
