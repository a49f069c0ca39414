// Stand-in for the Umeng push SDK: one push message, as handed to a UHandler.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public String ticker;
	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra;
}
