/*
 * Returns the path of an edrive/photo folder under external storage without creating it;
 * BitmapUtil writes its thumbnails there.
 */
package com.sylavan.edrivenew.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 拍照、裁剪图片的临时目录（外部存储，相机应用也能写入）
	 */
	public static String getTemporaryPhotoPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "edrive" + File.separator + "photo";
	}
}
