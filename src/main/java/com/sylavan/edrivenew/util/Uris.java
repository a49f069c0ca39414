/*
 * Turns an image Uri into a file path. A file Uri gives its path directly; for any other Uri, the
 * content resolver is asked for the DATA column.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 工具
 */
public class Uris {

	/**
	 * 相册返回的 Uri 转成图片文件路径；file:// 直接取路径，content:// 查询媒体库
	 */
	public static String getImageFileRealPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query may return null, and an empty result leaves path null. Either way the method
		// returns null. The cursor is closed once it has been read.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
