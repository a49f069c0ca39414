/*
 * Sorts city entries on getSortLetters with the same compareLetters rule that the school
 * comparator uses.
 */
package com.sylavan.edrivenew.util;

import java.util.Comparator;

/**
 * 城市按索引字母排序："热门城市" 在最前，"#" 在最后
 */
public class PinyinComparator2 implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
