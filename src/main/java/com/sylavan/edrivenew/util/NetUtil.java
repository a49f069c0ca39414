/*
 * Wraps image display and multipart file upload. Both upload entry points share one private
 * routine that posts the file, the app id and the app type through ApiHttpClient. That routine
 * turns the loopj callbacks into UploadResponseListener calls: progress as a percentage, the
 * response body as text, or an error code.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.net.ApiHttpClient;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络图片显示与文件上传
 */
public class NetUtil {

	/**
	 * 显示网络图片，加载中和失败时显示 drawable
	 */
	public static void requestLoadImage(ImageView view, String url, int drawable) {
		NetImage.displayImage(view, url, drawable);
	}

	/**
	 * 上传头像，url 为 Constants.API_URL + "student/updateStuHead"
	 */
	public static void requestUploadFile(Context context, File file, String url,
			UploadResponseListener listener) {
		upload(context, file, url, listener);
	}

	/**
	 * 上传社区图片，url 为 Constants.API_URL + "mobile/addCommunityReplyPic"
	 */
	public static void uploadCommunityFile(Context context, File file, String url,
			UploadResponseListener listener) {
		upload(context, file, url, listener);
	}

	private static void upload(Context context, File file, String url,
			final UploadResponseListener listener) {
		// multipart POST, file part "file" + mobileFlag, type; url = API_URL + "student/updateStuHead" (avatar) or "mobile/addCommunityReplyPic" (community picture)
		RequestParams params = new RequestParams();
		try {
			// RequestParams.put throws FileNotFoundException for a missing file. In that case the
			// listener gets -1 and no request is sent.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			listener.onError(-1);
			return;
		}
		params.put("mobileFlag", AppContext.getInstance().getAppId());
		params.put("type", Constants.APP_TYPE);
		ApiHttpClient.postDirect(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// A total of zero or less cannot give a percentage, so progress is reported only
				// when the size is known. For example, 512 of 2048 bytes gives 25.
				if (totalSize > 0)
					listener.onProgressChanged((int) (bytesWritten * 100 / totalSize));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body becomes an empty string. The bytes are decoded with the platform
				// default charset.
				listener.onSuccess(responseBody == null ? "" : new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Only the status code reaches the listener; the response body and the Throwable
				// are not passed on.
				listener.onError(statusCode);
			}
		});
	}
}
