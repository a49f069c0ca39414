/*
 * Same rows and behaviour as CuoTiAdapter; only the class name differs.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;

/**
 * 章节列表：每行为章节序号、名称和题数（键 name、count），与错题章节列表同一行布局。
 */
public class MyZhangJieAdapter extends CuoTiAdapter {

	public MyZhangJieAdapter(Context context) {
		super(context);
	}
}
