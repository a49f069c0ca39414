/*
 * Loads bitmaps through the shared Universal Image Loader and remembers each result in a static
 * map of soft references keyed by URL, shared by every instance. A hit whose bitmap has been
 * reclaimed counts as a miss and is loaded again. The callback receives the ImageView passed to
 * loadBitmap, so the caller decides whether that view still wants the image.
 */
package com.sylavan.edrivenew.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载网络图片，已加载的图片以软引用缓存
 */
public class AsyncBitmapLoader {

	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 缓存中有则直接返回，否则返回 null，加载完成后在主线程回调 imageCallBack
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> reference = imageCache.get(imageURL);
		Bitmap cached = reference != null ? reference.get() : null;
		if (cached != null) {
			return cached;
		}
		ImageLoader.getInstance().loadImage(imageURL, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// Replaces any reclaimed reference stored under the same URL.
				imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
				imageCallBack.imageLoad(imageView, bitmap);
			}
		});
		return null;
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
