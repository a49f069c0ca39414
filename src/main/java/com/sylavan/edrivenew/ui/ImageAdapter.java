/*
 * Shows an endless, looping image gallery and keeps the host screen's position indicator in step
 * with it. The image URLs come from a static array that is read once from AppContext. getCount
 * reports Integer.MAX_VALUE, and every position is reduced modulo the array length to pick an
 * image. The constructor used decides, through flag, whether views are inflated from a Context
 * (treated as MainActivity) or from a ShouYeFragment's activity. That same host is told the
 * current index each time a view is bound.
 */
package com.sylavan.edrivenew.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.util.NetUtil;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	/**
	 * 图片数据集源
	 */
	public static String[] imgs = AppContext.getInstance().img;
	private List<String> imageUrls;
	private ImageAdapter self;
	private Context context;
	ImageView imageView;
	/**
	 * Set to 1 by the Context constructor and 2 by the fragment constructor; getView branches on
	 * it twice.
	 */
	int flag = 0;//判断调用的是那个界面
	ShouYeFragment shouYeFragment;
	Intent intent;
	private String[] myuri={
			"http://192.168.0.225:8080/CZEJ/static/requirement/venue/technical_1.html",
			"http://192.168.0.225:8080/CZEJ/static/requirement/venue/technical_2.html",
			"http://192.168.0.225:8080/CZEJ/static/requirement/venue/technical_3.html",
			"http://www.site.example/"};
	Uri uri;

	/**
	 * Message what == 0 makes the adapter refresh its views; any other code does nothing, and
	 * exceptions are swallowed.
	 */
	private Handler mHandler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:				
					self.notifyDataSetChanged();
					break;
				default:
					break;
				}			
				super.handleMessage(msg);
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ImageAdapter(Context context) {
		super();
		this.context = context;

		// Lets the handler's anonymous class reach this adapter.
		self = this;
		flag = 1;
	}
	
	public ImageAdapter(ShouYeFragment shouYeFragment) {
		super();
		this.shouYeFragment = shouYeFragment;
		self = this;
		flag = 2;
	}

	/**
	 * 计算Integer.MAX_VALUE一来能够无限循环
	 */
	@Override
	public int getCount() {
		// Makes the Gallery treat the list as unlimited so scrolling never hits an end; with 3
		// images, position 7 maps to index 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position % imgs.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when none is being recycled, so a recycled view keeps its
		// existing layout params and tag.
		if (convertView == null) {
			if (flag == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
			}else if (flag == 2) {
				convertView = LayoutInflater.from(shouYeFragment.getActivity()).inflate(R.layout.item, null);
			}			
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setTag(imgs);
		}
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		// The image is reloaded on every bind, even for a recycled view, so the view never shows a
		// stale picture.
		NetUtil.requestLoadImage(imageView,imgs[position % imgs.length],R.drawable.one);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each bind reports the wrapped index to the host. With flag 1 the Context is cast to
		// MainActivity, so it must be one.
		if (flag == 1) {
			((MainActivity)context).changePointView(position % imgs.length);
		}else if (flag == 2) {
			shouYeFragment.changePointView(position % imgs.length);
		}		
		return convertView;
	}
}
