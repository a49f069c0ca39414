/*
 * Lets the user compose a community topic with a title, pictures, a subject picked from a dropdown
 * and a checkbox flag, then posts it through NetApi.addCommunityTheme. Each picture comes from the
 * camera or the album, is reduced by cropPhoto, shown as a tile registered with ImgLayoutList and
 * uploaded at once by uploadFile, which stores the returned uri on the tile's ImgLayoutAttribute.
 * Sending is refused while imgList reports an upload still running; otherwise the tiles' paths are
 * gathered with getImgPath. Closing a tile whose upload completed asks the server to delete that
 * picture.
 */
package com.sylavan.edrivenew.ui.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.SpinnerAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.ResponseParser;
import com.sylavan.edrivenew.util.BitmapUtil;
import com.sylavan.edrivenew.util.FileUtil;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.ScreenUtil;
import com.sylavan.edrivenew.util.UploadResponseListener;
import com.sylavan.edrivenew.util.Uris;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CommunityPublishActivity extends BaseActivity {

	private TextView subView;
	private LinearLayout chooseSub;
	private List<String> sub;
	private ListView yuyuelist;
	private SpinnerAdapter selectadapter;
	private PopupWindow pw;
	private ImageView addPic;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * takePhotoOrFromAlbum starts the camera and album codes.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 8193;
	private static final int REQUEST_CODE_FROM_ALBUM = 8449;
	private static final int REQUEST_CODE_CROP_PHOTO = 8705;
	private static final int REQUEST_CODE_CLIP_PHOTO = 1;
	private ImgLayoutList imgList;
	private RelativeLayout addLay;
	private TextView titleView;
	private CheckBox flagCheck;
	private TextView send_comm;
	private ImageButton header_back;
	private String title;
	private String imgPath;
	private int flag;
	/**
	 * Subject number sent with the topic; it is the dropdown position plus one, so the default 1
	 * matches the first entry.
	 */
	private int subIndex = 1;
	private String subName;
	CharSequence[] items = { "手机相册", "手机拍照" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_publish_review);

		addLay = (RelativeLayout) findViewById(R.id.add_layout);
		addPic = (ImageView) findViewById(R.id.add_pic);

		chooseSub = (LinearLayout) findViewById(R.id.choose_sub);
		subView = (TextView) findViewById(R.id.subView);

		header_back = (ImageButton) findViewById(R.id.header_back);
		send_comm = (TextView) findViewById(R.id.header_right);
		titleView = (TextView) findViewById(R.id.title);
		flagCheck = (CheckBox) findViewById(R.id.flag);

		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send_comm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!imgList.uploadfinish()) {
					new SylavanDialog(CommunityPublishActivity.this, null)
							.showAlertDialog("图片正在上传......");
				} else {
					// Title, picture paths and flag are read only at send time; a checked box
					// sends 1, an unchecked one 0.
					title = titleView.getText().toString().trim();
					imgPath = imgList.getImgPath();
					flag = flagCheck.isChecked() ? 1 : 0;
					addCommunityTheme(title, imgPath, subIndex, flag);
				}
			}
		});

		// Tile side of 70dp converted to pixels for ImgLayoutList.
		int pixLen = ScreenUtil.dip2px(this, 70);
		imgList = new ImgLayoutList(pixLen, addPic, this);
		addPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhotoOrFromAlbum();
			}
		});
		chooseSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubList(chooseSub);
			}
		});
		initData();
	}

	/**
	 * The dropdown shows these five entries in this order; the subject number sent is the position
	 * plus one, so the fifth entry sends 5.
	 */
	private void initData() {
		sub = new ArrayList<String>();
		sub.add("科目一");
		sub.add("科目二");
		sub.add("科目三");
		sub.add("科目四");
		sub.add("灌水区");
	}

	/**
	 * Choice 0 opens the camera with its output pointed at the fixed avatar file, so
	 * onActivityResult reads the photo back through getAvatarFile; any other choice opens a picker
	 * for image content, whose result arrives as a uri.
	 */
	private void takePhotoOrFromAlbum() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.str_register_photo_select_source)
				.setItems(R.array.str_register_photo_source,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == 0) {
									Uri imageUri = Uri
											.fromFile(getAvatarFile());

									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									startActivityForResult(openCameraIntent,
											REQUEST_CODE_TAKE_PHOTO);
								} else {
									Intent openAlbumIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									startActivityForResult(openAlbumIntent,
											REQUEST_CODE_FROM_ALBUM);
								}
							}
						}).create().show();
	}

	/**
	 * Builds a new dropdown popup on every call and keeps it in pw so the item listener can
	 * dismiss it; it opens full width, 1dp below the anchor.
	 */
	private void showSubList(View abs) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.dropdownlist, null, true);
		yuyuelist = (ListView) menuView.findViewById(R.id.dropdownlist);
		selectadapter = new SpinnerAdapter(menuView.getContext(), sub);
		yuyuelist.setAdapter(selectadapter);
		yuyuelist.setOnItemClickListener(list);

		pw = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.PopupAnimation);
		int offsetY = ScreenUtil.dip2px(this, 1);
		pw.showAsDropDown(abs, 0, offsetY);
	}

	/**
	 * Picking position 2 shows that entry, sets subIndex to 3 and closes the popup.
	 */
	private AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			subName = sub.get(position);
			subView.setText(sub.get(position));
			subIndex = position + 1;
			if (pw != null) {
				pw.dismiss();
			}

		}
	};

	/**
	 * Shows the progress dialog before the request, and each callback dismisses it. A status code
	 * of 0 counts as success and the success dialog gets a handler that finishes the activity; any
	 * other code, or an exception while building the dialog, shows the failure alert instead.
	 */
	private void addCommunityTheme(String title, String imgPath, int subject,
			int flag) {
		showDialog();
		NetApi.addCommunityTheme(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] extraData) {
				try {
					if (statusCode == 0) {

						new SylavanDialog(CommunityPublishActivity.this,
								new Handler() {
									public void handleMessage(Message msg) {
										finish();
									}
								}).setParamOK(100, null, true)
								.setParamCal(100, null, false)
								.showAlertDialog("添加成功!");
					} else {
						new SylavanDialog(CommunityPublishActivity.this, null)
								.setParamOK(100, null, true)
								.setParamCal(100, null, false)
								.showAlertDialog("添加主题失败!");
					}
				} catch (Exception e) {
					new SylavanDialog(CommunityPublishActivity.this, null)
							.setParamOK(100, null, true)
							.setParamCal(100, null, false)
							.showAlertDialog("添加主题失败!");
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, String errorMessage,
					Object[] extraData) {
				dismissDialog();
				showToast("添加主题失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, title, imgPath, subIndex, flag);
	}

	/**
	 * Asks the server to remove an uploaded picture by its uri; only a non-zero status or an
	 * exception raises an alert, so success is silent.
	 */
	private void deleteCommunityPic(String url, int id) {
		NetApi.deleteCommunityPic(this, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response,
					Object[] extraData) {
				try {
					if (statusCode != 0) {
						new SylavanDialog(CommunityPublishActivity.this, null)
								.setParamOK(100, null, true)
								.setParamCal(100, null, false)
								.showAlertDialog("删除图片失败!");
					}
				} catch (Exception e) {
					new SylavanDialog(CommunityPublishActivity.this, null)
							.setParamOK(100, null, true)
							.setParamCal(100, null, false)
							.showAlertDialog("删除图片失败!");
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, String errorMessage,
					Object[] extraData) {
				dismissDialog();
				showToast("添加主题失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		}, url);
	}

	/**
	 * Inflates one tile, registers it with imgList to get its ImgLayoutAttribute, then starts the
	 * upload. The attribute is stored as the close button's tag so the click handler can find
	 * which tile to remove.
	 */
	private void createFrameLayout(final Bitmap bmap, File file) {

		View view = getLayoutInflater().inflate(
				R.layout.community_publish_upload, null);
		final ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progress_horizontal);

		imgView.setImageBitmap(bmap);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the thumbnail opens the large preview anchored to the back button.
				showLargeImage(header_back, bmap);
			}
		});

		ImageView closeImgView = (ImageView) view.findViewById(R.id.close);
		ImgLayoutAttribute attr = imgList.addImgView(addLay, view, progressBar);
		closeImgView.setTag(attr);
		closeImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgLayoutAttribute attr = (ImgLayoutAttribute) v.getTag();
				// The tile index passed to remove is the attribute id minus one.
				imgList.remove(addLay, attr.getId() - 1);
				// Progress becomes 100 only after the server returned a uri, so only then is there
				// a server copy to delete; a tile closed mid-upload is just taken out of the
				// layout.
				if (attr.getProgressNum() == 100) {
					deleteCommunityPic(attr.getImagePath(), attr.getId());
				}
			}
		});
		uploadFile(file, attr);
	}

	/**
	 * Kept as a field so the preview's close button can dismiss the popup it belongs to.
	 */
	PopupWindow pw1 = null;

	private void showLargeImage(View abs, Bitmap bitmap) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.community_show_maximg, null, true);
		ImageView imgView = (ImageView) menuView.findViewById(R.id.max_img);
		ImageView closeView = (ImageView) menuView.findViewById(R.id.close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pw1.dismiss();
			}
		});
		// Full width and full screen height, shown 50dp above the anchor's bottom edge; the
		// background is white at alpha 200 of 255.
		pw1 = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				ScreenUtil.getScreenHeight(this), true);
		pw1.setBackgroundDrawable(new ColorDrawable(Color.argb(200, 255, 255,
				255)));
		pw1.setOutsideTouchable(false);
		pw1.setAnimationStyle(R.style.PopupAnimation);

		imgView.setImageBitmap(bitmap);
		int offsetY = ScreenUtil.dip2px(this, 50);
		pw1.showAsDropDown(abs, 0, -offsetY);
	}

	/**
	 * Progress here is simulated. Every 500 ms it rises by 3 from 0 and stops at 90, about 15
	 * seconds. It reaches 100 only when the server returns a non-empty uri. A failed upload
	 * stops it, takes the picture out so that sending is not held up, and says so.
	 */
	private void uploadFile(File file, final ImgLayoutAttribute attr) {
		// The Timer runs the simulated progress on its own thread; onSuccess with a uri and
		// onError both cancel it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			int num = 0;

			public void run() {
				if (num == 90)
					cancel();
				else {
					attr.setProgress(num);
					num += 3;
				}
			}
		}, 0, 500);

		// The endpoint is Constants.API_URL with the relative path appended, so API_URL has to end
		// with a slash for the URL to be well formed.
		NetUtil.uploadCommunityFile(this, file, Constants.API_URL
				+ "mobile/addCommunityReplyPic", new UploadResponseListener() {
			public void onSuccess(String result) {
				String url = ResponseParser.getStringFromResult(result, "uri");
				if (url.equals("")) {
					// An empty uri resets progress to 0 and counts as a failed upload.
					attr.setProgress(0);
					onError(0);
				} else {
					attr.setProgress(100);
					attr.setImagePath(url);
					timer.cancel();
				}
			}

			// Real byte progress is only logged; the bar shows the timer's values.
			public void onProgressChanged(int hasFinished) {
				Log.i("LOG_TAG", "uploading...finished " + hasFinished + "%");
			}

			public void onError(int httpCode) {
				Log.i("code", httpCode + "");
				Log.i("LOG_TAG", "upload fail!");
				timer.cancel();
				// A picture already closed by the user has left the layout and is not removed twice.
				if (attr.getView().getParent() != null) {
					imgList.remove(addLay, attr.getId() - 1);
				}
				Toast.makeText(CommunityPublishActivity.this, "上传失败，请重新选择图片",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Every capture and crop here reuses this one file, so each new picture overwrites the last.
	 * The file is created ahead so the camera has an existing target; if creation fails the error
	 * is printed and the path is still returned.
	 */
	private File getAvatarFile() {
		File target = new File(FileUtil.getTemporaryPhotoPath(), "avatar.jpg");
		if (!target.exists()) {
			target.getParentFile().mkdirs();
			try {
				target.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return target;
	}

	/**
	 * Writes a reduced copy through BitmapUtil with 360 as its size argument and decodes that copy
	 * for the tile; any exception is printed and no tile is added.
	 */
	private void cropPhoto(File imgFile) {
		try {
			String path = BitmapUtil.getThumbUploadPath(
					imgFile.getAbsolutePath(), 360);
			File file = new File(path);
			Bitmap bmap = BitmapFactory.decodeFile(path);
			createFrameLayout(bmap, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored; every handled code ends in createFrameLayout,
		// directly or through cropPhoto.
		if (resultCode == RESULT_OK) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 4;
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO:// 拍照中
				File origin = getAvatarFile();
				cropPhoto(origin);
				break;
			case REQUEST_CODE_FROM_ALBUM:
				Uri uri = data.getData();
				// Resolves the picked uri to a file path with Uris before reducing it.
				File origin2 = new File(Uris.getImageFileRealPath(this, uri));
				cropPhoto(origin2);
				break;
			case REQUEST_CODE_CROP_PHOTO:
				// Both crop branches take the bitmap from the "data" extra, save it over the
				// avatar file as JPEG at the configured quality and upload that file; they differ
				// only in request code.
				Bitmap cropedBitmap = data.getParcelableExtra("data");
				BitmapUtil.saveBitmapToFile(getAvatarFile().getAbsolutePath(),
						cropedBitmap, Bitmap.CompressFormat.JPEG,
						getResources()
								.getInteger(R.integer.avatar_file_compress_quality),
						this);
				File cropedFile = getAvatarFile();

				createFrameLayout(cropedBitmap, cropedFile);
				break;
			case REQUEST_CODE_CLIP_PHOTO:
				Bitmap cropedBitmap2 = data.getParcelableExtra("data");
				BitmapUtil.saveBitmapToFile(getAvatarFile().getAbsolutePath(),
						cropedBitmap2, Bitmap.CompressFormat.JPEG,
						getResources()
								.getInteger(R.integer.avatar_file_compress_quality),
						this);
				File cropedFile2 = getAvatarFile();

				createFrameLayout(cropedBitmap2, cropedFile2);
				break;
			}
		}
		// The superclass receives every result, after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
