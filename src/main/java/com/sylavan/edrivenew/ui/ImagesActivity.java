/*
 * Shows a swipeable full-screen gallery of school images. It starts at the "postion" extra and
 * keeps an "n/total" label updated as pages change. The image list is read from
 * SchoolDetailActivity's static mImgs, so that list must be filled before this activity starts.
 * Each page shows a local placeholder and then loads the remote image.
 */
package com.sylavan.edrivenew.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.util.NetImage;

import java.util.List;

public class ImagesActivity extends Activity {
	private ViewPager mViewPage;
	private TextView mPageNumber;

	private List<SchoolDetailActivity.ImgPath> imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		// Holds the same list object as SchoolDetailActivity, not a copy, so any change made there
		// shows here.
		imgs = SchoolDetailActivity.mImgs;
		int pos = getIntent().getExtras().getInt("postion");
		mViewPage = (ViewPager) findViewById(R.id.imgs_page);
		mPageNumber = (TextView) findViewById(R.id.page_number);
		ImgPageAdapter adapter = new ImgPageAdapter();
		mViewPage.setAdapter(adapter);
		// The addition pos + 1 is done as integers before the string joins, so pos 0 of 5 images
		// reads "1/5".
		mPageNumber.setText(pos + 1 + "/" + imgs.size());
		mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPageNumber.setText(position + 1 + "/" + imgs.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The label for the starting page is already set above, so this jump does not depend on
		// onPageSelected firing.
		mViewPage.setCurrentItem(pos);

	}

	class ImgPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the key object and the view are the
			// same reference.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup containter, int position) {
			View view = LayoutInflater.from(ImagesActivity.this).inflate(
					R.layout.school_img, null, false);
			XImageView img = (XImageView) view.findViewById(R.id.img_id);
			img.init(getApplicationContext(), null, null);
			// The placeholder is decoded synchronously so the page shows something before NetImage
			// finishes loading.
			img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.photo_bg));
			// The image address is Constants.API_URL_I followed by the stored path, and photo_bg
			// is passed as the fallback image.
			NetImage.loadImg(img, Constants.API_URL_I
					+ imgs.get(position).path, R.drawable.photo_bg);
			containter.addView(
					view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes exactly the view that instantiateItem added and returned for this page.
			container.removeView((View) object);
		}
	}
}
