/*
 * Each instance holds one default image. Every call builds new display options and passes the full
 * URL to the shared ImageLoader, which must already be set up before the first call.
 */
package com.sylavan.edrivenew.net;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavan.edrivenew.Constants;

/**
 * 网络图片加载：加载中和失败时显示默认图片，图片缓存在内存和磁盘
 */
public class BitmapManager {

	private Bitmap defaultBmp;

	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	/**
	 * path 为服务器返回的图片路径（以 / 开头），拼在 Constants.API_URL_I 之后
	 */
	public void loadBitmap(String path, ImageView imageView) {
		// The view's Resources give the drawable the screen's density. The same bitmap is wrapped
		// again on each call.
		BitmapDrawable def = new BitmapDrawable(imageView.getResources(), defaultBmp);
		ImageLoader.getInstance().displayImage(Constants.API_URL_I + path, imageView,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(def).showImageOnFail(def).build());
	}
}
