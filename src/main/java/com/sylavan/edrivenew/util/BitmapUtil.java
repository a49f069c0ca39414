/*
 * Shrinks an image file for upload. It first reads only the image's bounds, then decodes it at a
 * power-of-two sample size and scales it so its longer side equals maxSize. The result is written
 * as a JPEG into the temporary photo folder, and saveBitmapToFile deletes any file it could not
 * finish writing.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 把图片缩到长边不超过 maxSize 像素，存为临时目录下的新 JPEG 文件，返回其路径
	 */
	public static String getThumbUploadPath(String srcPath, int maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Doubles the sample while one more halving would still leave the long side at or above
		// maxSize, so the decoded image never drops below maxSize. Example: a 4000 px long side
		// with maxSize 800 passes 2000 and 1000, stops at 500, and decodes with sample 4 to about
		// 1000 px.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(srcPath, opts);
		// Continuing the example, 800/1000 = 0.8 brings the long side to exactly 800. An image
		// already smaller than maxSize gives a scale of 1 or more and is kept as decoded.
		float scale = (float) maxSize / Math.max(bmp.getWidth(), bmp.getHeight());
		if (scale < 1) {
			bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
					Math.round(bmp.getHeight() * scale), true);
		}
		String path = new File(FileUtil.getTemporaryPhotoPath(), "thumb_"
				+ System.currentTimeMillis() + ".jpg").getAbsolutePath();
		saveBitmapToFile(path, bmp, Bitmap.CompressFormat.JPEG, 90, null);
		// saveBitmapToFile reports no error, so the file's existence is the only sign that the
		// write succeeded.
		if (!new File(path).exists()) {
			return null;
		}
		return path;
	}

	public static void saveBitmapToFile(String path, Bitmap bitmap, Bitmap.CompressFormat format,
			int quality, Context context) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(format, quality, out)) {
				throw new IOException("compress failed");
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				file.delete();
			}
		}
	}
}
