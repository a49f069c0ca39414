/*
 * Shows the students linked to the account as a list in which each row can be ticked for
 * selection, opened for editing or long-pressed for deletion. onAttach stores the host activity,
 * and the first onCreateView inflates the layout and calls initViews, which starts the server
 * request whose success fills mList and installs the adapter. Ticked rows are kept in mInfos; the
 * header's right button hands them to the activity's EditStudent, or clears the fragment stack
 * when none are ticked. Deletion goes from the long-press dialog, through handler on code 100, to
 * requestDeleteStudent, which removes the row from both lists once the server answers code 0.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseFragment;
import com.sylavan.edrivenew.bean.ArrayResponse;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddStudentFragment extends BaseFragment {
	private View backView;
	private View mCompleteView;
	private View mAddView;
	private TextView mTitileView;

	private ListView mListView;

	private TestReservationSubmitActivity mActivity;
	private MyAdapter mAdapter;

	/**
	 * Rows currently shown; replaced wholesale by the server data in requestList.
	 */
	private List<ReservationStudentInfo> mList;
	/**
	 * Subset of mList that the user has ticked; matched by contains and remove, so it relies on
	 * the entries' equals.
	 */
	private List<ReservationStudentInfo> mInfos;
	private OnClickListener mListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBackPressed();
				break;
			case R.id.header_right:
				// With at least one tick, the selection is passed back and one screen is popped;
				// with none, the whole fragment stack is cleared.
				if (mInfos.size() > 0) {
					mActivity.EditStudent(mInfos);
					mActivity.onBackPressed();
				} else {
					mActivity.removeAllFragmentFromStack();
				}
				break;
			case R.id.add_student:
				// A null student with position -1 makes EditStudentInfoFrgment open in add mode,
				// where its type is -1.
				EditStudentInfoFrgment frgment = EditStudentInfoFrgment
						.getInstance(null, -1);
				mActivity.addFragmentToStack(frgment);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so initViews and the list request run only on the first
		// call, not each time the fragment is shown again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.test_order_select_student,
					container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		// A cached view may still belong to the old container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be hosted by TestReservationSubmitActivity; any
		// other host throws ClassCastException.
		mActivity = (TestReservationSubmitActivity) activity;
	}

	private void initViews() {
		backView = initView(backView, R.id.header_back, mListener);
		mCompleteView = initView(mCompleteView, R.id.header_right, mListener);
		mTitileView = initView(mTitileView, R.id.header_title);
		mAddView = initView(mAddView, R.id.add_student, mListener);
		mListView = initView(mListView, R.id.listview);

		mTitileView.setText("添加学员");
		// Both lists exist before the request starts, so the adapter and the tick handlers never
		// see null lists.
		mList = new ArrayList<ReservationStudentInfo>();
		mInfos = new ArrayList<ReservationStudentInfo>();
		requestList();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	private void requestList() {
		// The progress dialog is dismissed in both the failure and success callbacks.
		showDialog();
		NetApi.baseRequest(mActivity, new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] extras) {
				super.onFailure(code, errorMessage, extras);
				showToast("获取联系人失败");
				dismissDialog();
			}

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] extras) {
				ArrayResponse<ReservationStudentInfo> response = ArrayResponse
						.fromJson(jsonObj.toString(),
								ReservationStudentInfo.class);
				mList = response.getData();
				// The adapter and the long-press listener are installed only after data arrives,
				// so rows cannot be deleted before the first successful load.
				mAdapter = new MyAdapter();
				mListView.setAdapter(mAdapter);
				mListView
						.setOnItemLongClickListener(mItemLongClickListener);
				dismissDialog();
			}

		}, "student/queryLinkStuList", null);
	}

	private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row index travels in a Bundle with the dialog's OK action (code 100), which
			// handler reads back.
			Bundle data = new Bundle();
			data.putInt("position", position);
			new SylavanDialog(mActivity, handler).setParamOK(100, data, true)
					.setParamCal(200, null, false)
					.showConfigDialog("确定删除该联系人?");
			return false;
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ReservationStudentInfo info;
			switch (msg.what) {
			case 100:
				// The index is the row position at long-press time; it is used directly against
				// mList and also captured for requestDeleteStudent.
				int position = msg.getData().getInt("position");
				info = mList.get(position);
				requestDeleteStudent(info, position);
				break;
			default:
				break;
			}
		};
	};

	private void requestDeleteStudent(ReservationStudentInfo info,
			final int position) {
		showDialog();
		NetApi.delLinkStu(mActivity, new JsonResponseHandler() {
			@Override
			public void onFailure(int code, String errorMessage, Object[] extras) {
				super.onFailure(code, errorMessage, extras);
				showToast("删除失败,请稍后再试!");
				dismissDialog();
			};

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] extras) {
				// Only code 0 counts as success; any other code shows the same message as a
				// network failure.
				if (code == 0) {
					// List.remove(int) returns the removed student, which is then removed from
					// mInfos so it cannot stay ticked; rows after the deleted one shift up by one,
					// e.g. deleting position 1 of three moves the old position 2 to 1.
					mInfos.remove(mList.remove(position));
					mAdapter.notifyDataSetChanged();
				} else {
					showToast("删除失败,请稍后再试!");
				}
				dismissDialog();
			}

		}, info.getId());
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while mList is null.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when a row above is deleted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views keep their child lookups in a ViewHolder tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.test_order_student_info_item, null);
				holder = new ViewHolder();
				holder.mSelectView = (ImageView) convertView
						.findViewById(R.id.select_student);
				holder.mName = (TextView) convertView
						.findViewById(R.id.student_name);
				holder.mIdCard = (TextView) convertView
						.findViewById(R.id.student_idcard);
				holder.mEditView = (ImageView) convertView
						.findViewById(R.id.edit_student);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mName.setText(mList.get(position).getName());
			holder.mIdCard.setText(mList.get(position).getIdCard());
			// The tick state is recomputed from mInfos on every bind, because a recycled view may
			// still show the state of another row.
			holder.mSelectView.setSelected(mInfos.contains(mList.get(position)));

			// Listeners are replaced on every bind so they capture this bind's final position
			// rather than the row the view last showed.
			holder.mSelectView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The view's own selected flag decides whether this tap removes the student
					// from or adds them to mInfos.
					if (v.isSelected()) {
						mInfos.remove(mList.get(position));
						v.setSelected(false);
					} else {
						mInfos.add(mList.get(position));
						v.setSelected(true);
					}
				}
			});

			holder.mEditView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the edit form with the row's student but position -1, so
					// EditStudentInfoFrgment reports it back with type -1.
					mActivity
							.addFragmentToStack(EditStudentInfoFrgment
									.getInstance(mList.get(position),
											-1));
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches one row's tick icon, name, ID card and edit icon views.
	 */
	class ViewHolder {
		ImageView mSelectView;
		TextView mName;
		TextView mIdCard;
		ImageView mEditView;
	}
}
