package com.sylavan.edrivenew.util;

import java.util.HashMap;

/**
 * 汉字转拼音（小写、不带声调、无分隔），用于城市和驾校的排序与检索。
 * 只收录内置城市表（assets/city.txt 及首页追加的直辖市、自治区）和常见驾校名用字，
 * 其他汉字原样保留（排序时归入 "#"）。
 */
public class CharacterParser {

	private static final String TABLE = "成cheng都du市shi绵mian阳yang德de乐le山shan宜yi宾bin南nan充chong"
			+ "泸lu州zhou广guang深shen圳zhen东dong莞guan佛fo武wu汉han长chang沙sha杭hang宁ning波bo"
			+ "京jing苏su无wu锡xi西xi安an郑zheng济ji青qing岛dao沈shen大da连lian哈ha尔er滨bin春chun"
			+ "石shi家jia庄zhuang太tai原yuan合he肥fei福fu厦xia门men昌chang昆kun明ming贵gui海hai口kou"
			+ "兰lan银yin川chuan乌wu鲁lu木mu齐qi呼hu和he浩hao特te拉la萨sa北bei天tian津jin上shang"
			+ "重chong庆qing壮zhuang族zu自zi治zhi区qu内nei蒙meng古gu藏zang夏xia回hui新xin疆jiang"
			+ "维wei吾wu驾jia校xiao驶shi培pei训xun学xue车che汽qi中zhong心xin华hua通tong达da顺shun"
			+ "金jin星xing龙long光guang平ping运yun交jiao蓉rong锦jin江jiang城cheng国guo际ji兴xing"
			+ "万wan路lu公gong司si一yi二er三san";

	private static CharacterParser instance;
	private HashMap<Character, String> map = new HashMap<Character, String>();

	private CharacterParser() {
		int i = 0;
		while (i < TABLE.length()) {
			char c = TABLE.charAt(i++);
			int start = i;
			while (i < TABLE.length() && TABLE.charAt(i) < 128) {
				i++;
			}
			map.put(c, TABLE.substring(start, i));
		}
	}

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 把字符串中的汉字换成拼音，其余字符不变，如 "成都市" 得 "chengdushi"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String py = map.get(c);
			buffer.append(py != null ? py : String.valueOf(c));
		}
		return buffer.toString();
	}
}
