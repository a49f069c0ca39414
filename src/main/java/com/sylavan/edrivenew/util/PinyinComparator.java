/*
 * Orders schools by their sortLetters through compareLetters, a rule shared with the city
 * comparator.
 */
package com.sylavan.edrivenew.util;

import com.sylavan.edrivenew.bean.SchoolDelBean;

import java.util.Comparator;

/**
 * 驾校按索引字母排序，"#" 在最后
 */
public class PinyinComparator implements Comparator<SchoolDelBean> {

	public int compare(SchoolDelBean o1, SchoolDelBean o2) {
		return compareLetters(o1.sortLetters, o2.sortLetters);
	}

	static int compareLetters(String s1, String s2) {
		// Equal keys tie first. Then "热门城市" goes before and "#" goes after everything else, and
		// all other keys compare as strings. So "B" sorts before "C", and comparing "C" with "#"
		// gives -1.
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("热门城市") || s2.equals("#")) {
			return -1;
		} else if (s2.equals("热门城市") || s1.equals("#")) {
			return 1;
		}
		return s1.compareTo(s2);
	}
}
