/*
 * Shows the logged-in student's profile (name, phone, time, distance, balance and avatar) from the
 * student bean held in AppContext, and routes the menu entries to other screens, picking between
 * two variants of some screens by the cached isSchool flag. Tapping the avatar starts the avatar
 * flow. The camera writes into the shared avatar file, or the album returns a URI.
 * onActivityResult then sends that file to the system crop action. The cropped bitmap comes back
 * inline, is shown, is saved over the avatar file and is uploaded, and a successful upload reloads
 * the avatar from the server path.
 */
package com.sylavan.edrivenew.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.ui.reservation.train.MyNewReservationActivity;
import com.sylavan.edrivenew.ui.reservation.train.MyOldReservationActivity;
import com.sylavan.edrivenew.ui.train.OldModeTrainCountActivity;
import com.sylavan.edrivenew.util.BitmapUtil;
import com.sylavan.edrivenew.util.FileUtil;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.util.UploadResponseListener;
import com.sylavan.edrivenew.util.Uris;
import com.sylavan.edrivenew.widget.CircleImageView;
import com.sylavan.edrivenew.widget.LoadingDialog;
import com.sylavan.edrivenew.widget.SelectDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfsFragment extends Fragment {

	private CircleImageView headView;
	private TextView cen_name;
	private TextView cen_phone;
	private TextView cen_time;
	private TextView cen_dist;
	private TextView cen_money;
	private View vjudge;
	private View vlist;// 训练统计
	private View vsetting;// 设置
	private View vyuyue;
	private View vcost;// 消费中心
	/**
	 * Snapshot taken in setDate; the training-statistics and reservation menus read this cached
	 * value, while the evaluation menu rereads the bean on each click.
	 */
	private boolean isSchool = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root's layout params from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.activity_center, null);
		headView = (CircleImageView) view.findViewById(R.id.center_photo);
		cen_name = (TextView) view.findViewById(R.id.center_name);
		cen_phone = (TextView) view.findViewById(R.id.center_tel);
		cen_time = (TextView) view.findViewById(R.id.center_time);
		cen_dist = (TextView) view.findViewById(R.id.center_dis);
		cen_money = (TextView) view.findViewById(R.id.center_money);
		vjudge = view.findViewById(R.id.menu_pro);
		vlist = view.findViewById(R.id.menu_info);
		vsetting = view.findViewById(R.id.menu_hospital);
		vyuyue = view.findViewById(R.id.yuyue);
		vcost = view.findViewById(R.id.cost_center);
		// Must run after every view field above is bound, because setDate dereferences them all.
		setDate();
		return view;
	}

	/**
	 * No-argument constructor the framework uses when it re-instantiates the fragment.
	 */
	public SelfsFragment() {
	}

	public SelfsFragment(MyMainsActivity myMainsActivity) {
		this.myMainsActivity = myMainsActivity;

	}

	/**
	 * Created anew by each uploadPhoto call and dismissed by whichever upload callback fires
	 * first.
	 */
	private ProgressDialog MyDialog;

	/**
	 * Assumes AppContext already holds a non-null student bean; numeric fields are turned into
	 * text by appending an empty string.
	 */
	private void setDate() {
		StudentBean stubean = AppContext.getInstance().studentBean;
		cen_name.setText(stubean.name);
		cen_phone.setText(stubean.phone);
		cen_time.setText(stubean.time + "");
		cen_dist.setText(stubean.distance + "");
		cen_money.setText(stubean.balance + "");
		isSchool = AppContext.getInstance().studentBean.getIsSchool();
		// With no stored path the avatar keeps the layout's image; otherwise the full URL is
		// API_URL_I plus the relative path.
		if (!StringUtils.isEmpty(stubean.path)) {
			NetUtil.requestLoadImage(headView, Constants.API_URL_I + stubean.path,
					R.drawable.photo_coach_defualt);
		}
		// Only school students get the evaluation screen; for others the click does nothing.
		vjudge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppContext.getInstance().studentBean.getIsSchool()) {
					Intent in = new Intent(getActivity(),
							PingJiaActivity.class);
					in.putExtra("types", 1);
					SelfsFragment.this.startActivity(in);
				}
			}
		});
		vlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Global flag is set before either statistics screen starts, so both see the same
				// value.
				AppContext.getInstance().classActivityType = 2;
				if (isSchool) {
					Intent in = new Intent(getActivity(),
							PeiXunTongJiActivity.class);
					in.putExtra("types", 1);
					SelfsFragment.this.startActivity(in);
				} else {
					Intent in = new Intent(getActivity(), OldModeTrainCountActivity.class);
					in.putExtra("types", 1);
					SelfsFragment.this.startActivity(in);
				}
			}
		});


		// The avatar tap uses the resource-driven chooser in takePhotoOrFromAlbum, not
		// updateloadPhoto.
		headView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takePhotoOrFromAlbum();
			}
		});
		vyuyue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("isschool", isSchool + "");
				if (isSchool) {
					Intent in = new Intent(getActivity(),
							MyNewReservationActivity.class);
					in.putExtra("types", 1);
					SelfsFragment.this.startActivity(in);

				} else {
					Intent in = new Intent(getActivity(), MyOldReservationActivity.class);
					in.putExtra("types", 1);
					SelfsFragment.this.startActivity(in);
				}
			}
		});
		vcost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), CostActivity.class);
				in.putExtra("types", 1);
				SelfsFragment.this.startActivity(in);

			}
		});
		vsetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), SettingActivity.class);
				in.putExtra("types", 1);
				SelfsFragment.this.startActivity(in);
			}
		});
	}

	/**
	 * Request codes matched in onActivityResult to tell camera, album and crop results apart.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0x2001;// 拍照
	private static final int REQUEST_CODE_FROM_ALBUM = 0x2101;// 相册选择
	private static final int REQUEST_CODE_CROP_PHOTO = 0x2201;// 裁剪

	/**
	 * Dialog labels; index 0 (album) and index 1 (camera) line up with the cases in
	 * goToSelectPicture.
	 */
	CharSequence[] items = { "手机相册", "手机拍照" };
	MyMainsActivity myMainsActivity;

	/** 修改头像对话框 **/
	public void updateloadPhoto() {

		Dialog imageDialog = new AlertDialog.Builder(getActivity())
				.setTitle("上传头像").setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						goToSelectPicture(item);
					}
				}).create();
		imageDialog.show();
	}

	/**
	 * Below API 19 the album is opened with ACTION_GET_CONTENT, from 19 on with ACTION_PICK on
	 * external images; both pass request code 0, and the camera branch passes 1.
	 */
	private void goToSelectPicture(int which) {
		switch (which) {
		case 0:
			if (Build.VERSION.SDK_INT < 19) { // android 4.4 以下

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");

				this.startActivityForResult(
						Intent.createChooser(intent, "选择图片"), 0);

			} else { // android 4.4 及以上

				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				this.startActivityForResult(
						Intent.createChooser(intent, "选择图片"), 0);

			}
			break;
		case 1:

			// Stays empty unless external storage is mounted, which the emptiness check below
			// turns into a toast and an early return.
			String savePath = "";
			String status2 = Environment.getExternalStorageState();
			if (status2.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/edrive/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			if (StringUtils.isEmpty(savePath)) {
				showToast("无法保存照片，请检查SD卡是否挂载");
				return;
			}

			// Names have second resolution, so two captures in the same second get the same file
			// name and the second overwrites the first.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String fileName = "edrive_" + timeStamp + ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			// Keeps the absolute path of the file the camera is told to write, built from the same
			// parts as the output URI.
			theLarge = savePath + fileName;// 该照片的绝对路径
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1);

			break;

		default:
			break;
		}
	}

	private String theLarge;
	private String theThumbnail;

	public LoadingDialog dialog;

	/**
	 * A select value of 0 or less does nothing; a positive value is stored as the type on the bean
	 * itself, which becomes the shared AppContext date bean before the coach list opens.
	 */
	private void caClickSchool(final DateBean bean) {

		SelectDialog dialog = new SelectDialog(getActivity(),
				new SelectDialog.SelectDailogListener() {

					@Override
					public void onClickSelect(int select) {
						if (select > 0) {
							AppContext.getInstance().dateBean = bean;
							AppContext.getInstance().dateBean.type = select;
							Intent it = new Intent(getActivity(),
									RequestCoachListActivity.class);
							startActivity(it);
						}
					}
				});
		dialog.show();
	}

	private void caClickCoach(DateBean bean) {
		AppContext.getInstance().dateBean = bean;
		Intent it = new Intent(getActivity(), RequestCoachActivity.class);
		startActivity(it);
	}

	/**
	 * Creates the loading dialog once and reuses it, and skips show when it is already visible so
	 * it is never shown twice.
	 */
	public void showDialog() {
		if (dialog == null) {
			dialog = new LoadingDialog(getActivity());
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Any exception from dismiss is swallowed, so callers need no guard of their own.
	 */
	public void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("LOG_TAG", "requestCode=" + requestCode + ", resultCode="
				+ resultCode);
		// Cancelled or failed results fall through untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO:
				// The camera was given the avatar file as EXTRA_OUTPUT, so the captured photo is
				// already in the file that is cropped.
				File origin = getAvatarFile();
				cropPhoto(origin);
				break;
			case REQUEST_CODE_CROP_PHOTO:
				// The crop intent asked for return-data, so the bitmap arrives in the "data"
				// extra; it overwrites avatar.jpg at the resource-defined JPEG quality, and that
				// same file is then uploaded.
				Bitmap cropedBitmap = data.getParcelableExtra("data");
				headView.setImageBitmap(cropedBitmap);
				BitmapUtil.saveBitmapToFile(getAvatarFile().getAbsolutePath(),
						cropedBitmap, Bitmap.CompressFormat.JPEG, getResources()
								.getInteger(R.integer.avatar_file_compress_quality),
						getActivity());
				File cropedFile = getAvatarFile();
				uploadPhoto(cropedFile);
				break;
			case REQUEST_CODE_FROM_ALBUM:
				// The album result is a content URI, so Uris resolves it to a filesystem path
				// before cropping.
				Uri originalUri = data.getData();
				File f = new File(Uris.getImageFileRealPath(getActivity(),
						originalUri));
				cropPhoto(f);
				break;
			default:
			}
		}
	}

	/**
	 * Choice 0 opens the camera, writing into the avatar file; any other choice opens the album
	 * with ACTION_GET_CONTENT.
	 */
	private void takePhotoOrFromAlbum() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.str_register_photo_select_source)
				.setItems(R.array.str_register_photo_source,
						new DialogInterface.OnClickListener() {
							@Override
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
	 * Asks for a square 1:1 crop scaled to the avatar width and height from resources, returned
	 * inline rather than as a file.
	 */
	private void cropPhoto(File imgFile) {
		Uri mUri = Uri.fromFile(imgFile);
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(mUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",
				getResources().getInteger(R.integer.avatar_width));
		intent.putExtra("outputY",
				getResources().getInteger(R.integer.avatar_height));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
	}

	/**
	 * Every call resolves to the same avatar.jpg under the temporary photo path, so camera output,
	 * crop input and saved crop share one file. A missing file is created empty along with its
	 * parents. An IOException is only printed, and the path is still returned.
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
	 * Shows a blocking progress dialog and posts the file to the updateStuHead endpoint; the
	 * callbacks below update the avatar and close the dialog.
	 */
	private void uploadPhoto(File file) {
		file.getAbsolutePath();
		MyDialog = ProgressDialog.show(getActivity(), "提示", " 头像上传中... ", true);
		if (!MyDialog.isShowing()) {
			MyDialog.show();
		}
		NetUtil.requestUploadFile(getActivity(), file, Constants.API_URL+"student/updateStuHead",
				new UploadResponseListener() {
					@Override
					public void onSuccess(String response) {
						// The server reply's "uri" field is a relative path, joined to API_URL_I
						// just as in setDate.
						String url = ResponseParser.getStringFromResult(
								response, "uri");
						NetUtil.requestLoadImage(headView, Constants.API_URL_I + url,
								R.drawable.photo_coach_defualt);

						Log.i("LOG_TAG", "avatar upload completed." + url);
						if (MyDialog.isShowing()) {
							MyDialog.dismiss();
						}

					}

					@Override
					public void onError(int responseCode) {
						Log.i("code", responseCode + "");
						Log.i("LOG_TAG", "upload fail!");
						if (MyDialog.isShowing()) {
							MyDialog.dismiss();
						}
						Toast.makeText(getActivity(), "上传失败，请重新选择图片",
								Toast.LENGTH_SHORT).show();
						// On failure the default image is set as the background; the bitmap set
						// earlier by the crop step stays on the view.
						headView.setBackgroundResource(R.drawable.photo_coach_defualt);

					}

					@Override
					public void onProgressChanged(int finished) {
						Log.i("LOG_TAG", "uploading...finished " + finished
								+ "%");
						// Progress is a percentage; at 100 or more the dialog closes before
						// onSuccess runs.
						if (finished >= 100 && MyDialog.isShowing()) {
							MyDialog.dismiss();
						}
					}
				});
	}
}
