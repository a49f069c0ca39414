/*
 * Static helpers for hiding the keyboard, checking connectivity and loading network images through
 * Universal Image Loader. init configures the shared loader, and it must run before any
 * displayImage or loadImg call because they all use the static sImageLoader. The displayImage
 * overloads differ only in their options: placeholder drawable, listener and scale type. loadImg
 * instead takes the decoded bitmap and sets it on an XImageView itself. ViewHolder caches
 * child-view lookups on a view's tag.
 */
package com.sylavan.edrivenew.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.sylavan.edrivenew.ui.XImageView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NetImage {
	/**
	 * 关闭键盘
	 * 
	 * @param ctx
	 * @param view
	 */
	public static void closeSoftKeyboard(Activity ctx, View view) {
		// A null view is skipped; the view's window token tells the input manager which window's
		// keyboard to hide.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
		}
	}

	/**
	 * 检查网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		// Returns true only when an active network exists and reports CONNECTED; a missing
		// manager, no network or any exception all give false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static ImageLoader sImageLoader;
	public static void init(Context c){
		// Three loader threads run below normal priority and take tasks first in, first out.
		// Memory keeps one size per image under weak references, and the disk cache is capped at
		// 50 * 1024 * 1024 = 52,428,800 bytes, with files named by hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new WeakMemoryCache())
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
        .writeDebugLogs()
        .build();
		sImageLoader = ImageLoader.getInstance();
		sImageLoader.init(config);
	}
	/**
	 * 显示网络图片
	 */
	public static void displayImage(ImageView view,String url){
		// A null or empty url leaves the view unchanged, so a recycled view keeps its old image.
		// RGB_565 stores 2 bytes per pixel instead of 4.
		if(!TextUtils.isEmpty(url)){
			sImageLoader.displayImage(url, view,new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build());
		}
	}
	
	/**
	 * Same caching as the plain overload, but it shows drawable while loading and on failure,
	 * scales to exactly the view's bounds and reports progress to listener.
	 */
	public static void displayImage(ImageView view,String url,ImageLoadingListener listener,int drawable){
		if(!TextUtils.isEmpty(url)){
			sImageLoader.displayImage(url, view,new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showImageOnFail(drawable)
			.showImageOnLoading(drawable)
			.showImageOnLoading(drawable)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(),listener);
		}
	}
	
	/**
	 * 显示网络图片
	 */
	public static void displayImage(ImageView view,String url,int drawable){
		if(!TextUtils.isEmpty(url)){
			sImageLoader.displayImage(url, view,new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showImageOnFail(drawable)
			.showImageOnLoading(drawable)
			.showImageOnLoading(drawable)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build());
		}
	}
	/**
	 * 显示网络图片
	 */
	public static void displayImage(ImageView view,String url,int drawable,boolean flag){
		// Differs from the overload above only in ImageScaleType.NONE, so the image is decoded
		// without downscaling.
		if(!TextUtils.isEmpty(url)){
			sImageLoader.displayImage(url, view,new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showImageOnFail(drawable)
			.showImageOnLoading(drawable)
			.showImageOnLoading(drawable)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build());
		}
	}
	
	/**
	 * 显示网络图片
	 */
	public static void loadImg(final XImageView xview,String url,int drawable){
		// Loads without binding to a view and without memory caching. Once decoded, the bitmap is
		// set on xview, fitted by toFitScreen and redrawn; failures and cancellations do nothing,
		// so xview keeps its current image.
		if(!TextUtils.isEmpty(url)){
			sImageLoader.loadImage(url,new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showImageOnFail(drawable)
			.showImageOnLoading(drawable)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(),new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					xview.setImageBitmap(loadedImage);
					xview.toFitScreen();
					xview.invalidate();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {			
				} 
			});
		}
	}
	
	public static class ViewHolder{
		
	    @SuppressWarnings("unchecked")
		public static <T extends View> T getView(View v, int id) {    
	        SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();    
	        if(viewHolder == null){    
	            viewHolder = new SparseArray<View>();    
	            v.setTag(viewHolder);    
	        }    
	        View childView = viewHolder.get(id);    
	        // An id that findViewById cannot resolve caches null, so it is looked up again on the
	        // next call.
	        if(childView == null){    
	            childView = v.findViewById(id);    
	            viewHolder.put(id, childView);    
	        }    
	        return (T) childView;    
	    }    
	}

}
