package com.sylavan.edrivenew.interfaces;

/**
 * 题库考试和课程预约的点击监听
 */
public interface TimeClassApointListener {

	/**
	 * <p>lessonSign:1（时段显示）；2（时段关闭）</p>
	 *  <p>lessonSign:3(预约); 4(待学)</p>
	 *  <p>lessonSign:5(完成); 6(约课，非跳转)</p>
	 * @param lessonSign
	 */
	public void setOnClick(int lessonSign, int lessonNo, int position);
}
