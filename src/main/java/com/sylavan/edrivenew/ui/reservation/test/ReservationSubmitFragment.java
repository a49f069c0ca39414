/*
 * Shows an exam reservation order built from the OrderPersonBean passed in the arguments, lets the
 * user attach up to four students and an optional coach name and phone, and then submits the order
 * through NetApi. On result code 0 the returned orderId is stored and message 100 is posted to the
 * handler, which opens TestReservationConfirmActivity with the bean and finishes the host. On code
 * 2 the bean is overwritten with the server's existing order and a dialog is shown; its OK button
 * is set up with the same code 100. mInfos and the rows in mStudentLayout are kept in the same
 * order, with each row's position matching its list index.
 */
package com.sylavan.edrivenew.ui.reservation.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.base.BaseFragment;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationSubmitFragment extends BaseFragment {
	
	/**
	 * Every getInstance call overwrites this static field with the newest fragment.
	 */
	private static ReservationSubmitFragment mInstance;
	private TestReservationSubmitActivity mActivity;
	/**
	 * Indexes here match the child order of mStudentLayout, and row callbacks pass these indexes
	 * back.
	 */
	private List<ReservationStudentInfo> mInfos;//所选的学员列表
	private View backView,mSubmitView,homeView,mAddStudentView;
	private LinearLayout mStudentLayout;
	private TextView mTitleView,mSubjctView,mExamPlaceView,mExamDateView,mExamAddrView,mExamPhoneView,mCarNameView,mCarNumberView,mExamIndexView,mExamTimeView,mMoneyView,mMoreMoney;
	private EditText mCoachNameView,mCoachPhoneView;
	
	/**
	 * Accepts exactly 11 digits, beginning with 13, 15, 17 or 18 and followed by eight more
	 * digits.
	 */
	private String phonePattern="^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
	private OrderPersonBean mExamOrder;
	/**
	 * The bean is stored under the key "bean", and initText reads it back from the arguments.
	 */
	public static ReservationSubmitFragment getInstance(OrderPersonBean personBean){
		mInstance = new ReservationSubmitFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", personBean);
		mInstance.setArguments(bundle);
		return mInstance;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. It must be removed from any old parent before it
		// is returned, because a view with a parent cannot be added again.
		if(mView == null){
			mView = inflater.inflate(R.layout.test_order_submmit, container,
					false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a TestReservationSubmitActivity, or this cast throws
		// ClassCastException.
		mActivity = (TestReservationSubmitActivity) activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}
	
	private void initViews(){
		// The list is created only here, so addStudent and editStudent need onCreateView to have
		// run first.
		mInfos = new ArrayList<ReservationStudentInfo>();
		backView = initView(backView, R.id.header_back,mListener);
		homeView = initView(homeView, R.id.header_right,mListener);
		mTitleView = initView(mTitleView, R.id.header_title);
		mSubjctView = initView(mSubjctView, R.id.orderSub);
		mExamPlaceView = initView(mExamPlaceView, R.id.place);
		mExamDateView = initView(mExamDateView, R.id.orderDate);
		mExamAddrView = initView(mExamAddrView, R.id.addr);
		mExamPhoneView = initView(mExamPhoneView, R.id.orderPhone);
		mCarNameView = initView(mCarNameView, R.id.orderCarNum);
		mCarNumberView = initView(mCarNumberView, R.id.orderCarName);
		mExamIndexView = initView(mExamIndexView, R.id.orderIndex);
		mExamTimeView = initView(mExamTimeView, R.id.orderTime);
		mAddStudentView = initView(mAddStudentView, R.id.add_student,mListener);
		mStudentLayout = initView(mStudentLayout, R.id.student_info);
		mCoachNameView = initView(mCoachNameView, R.id.cohName);
		mCoachPhoneView = initView(mCoachPhoneView, R.id.cohPhone);
		mMoneyView = initView(mMoneyView, R.id.money);
		mMoreMoney = initView(mMoreMoney, R.id.more_money);
		mSubmitView = initView(mSubmitView, R.id.submit,mListener);
		
		homeView.setVisibility(View.GONE);
		initText();
	}
	private void initText(){
		mTitleView.setText("提交订单");
		mExamOrder = (OrderPersonBean) getArguments().getSerializable("bean");
		// An orderSub of "2" shows subject two, and any other value shows subject three.
		mSubjctView.setText(mExamOrder.getOrderSub().equals("2")?"科目二":"科目三");
		mExamPlaceView.setText(mExamOrder.getName());
		mExamDateView.setText(mExamOrder.getOrderDate());
		mExamAddrView.setText("地址: "+mExamOrder.getAddr());
		mExamPhoneView.setText("电话: "+mExamOrder.getPhone());
		mCarNameView.setText(mExamOrder.getCarNum()+"号车("+mExamOrder.getCarBrand()+")");
		mCarNumberView.setText(mExamOrder.getCarName());
		mExamIndexView.setText("第"+mExamOrder.getOrderIndex()+"位");
		mExamTimeView.setText(mExamOrder.getOrderTime()+"点");
		mMoneyView.setText("￥"+mExamOrder.getMoney());
		// parseDouble throws NumberFormatException if money is not numeric text.
		double mo = Double.parseDouble(mExamOrder.getMoney());
		// The extra charge is 2% of (money + EXAM_MORE) plus EXAM_MORE; for money 100 that is (100
		// + EXAM_MORE) * 2 / 100 + EXAM_MORE.
		double checkNum = ((mo+AppConfig.EXAM_MORE)*2/100)+AppConfig.EXAM_MORE;
		mMoreMoney.setText("￥"+FormatUtil.formatDouble(checkNum));
	}
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBackPressed();
				mActivity.finish();
				break;
			case R.id.header_right:
				startActivity(new Intent(getActivity(),MyMainsActivity.class));
				getActivity().finish();
				break;
			case R.id.submit://提交订单
				String phoneStr = mCoachPhoneView.getText().toString();
				// The coach phone is optional: an empty field skips the pattern check, and a
				// non-empty one must match or submission stops.
				if(!phoneStr.equals("")){
					if(!AppConfig.IsNumMatch(phonePattern, phoneStr)){
						Toast.makeText(getActivity(), "电话号码书写不规范", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The row count stands in for the list size, which holds because every change to
				// mInfos either appends a row or rebuilds them all.
				if(mStudentLayout.getChildCount()>0){
					mExamOrder.setStudent(mInfos);
					mExamOrder.setCohName(mCoachNameView.getText().toString());
					mExamOrder.setCohPhone(mCoachPhoneView.getText().toString());
					submitSimOrder();
				}else{
					showToast("请添加至少一个学员");
				}
				break;
			case R.id.add_student://添加学员
				// The cap of four is checked with == here and with >= in editStudent, and both
				// paths add one student at a time.
				if(mInfos.size() == 4){
					showToast("你最多可以增加4个学员");
				}else{
					mActivity.addFragmentToStack(new AddStudentFragment());
				}
				break;
			default:
				break;
			}
		}
	};
	//添加学员信息
	public void addStudent(ReservationStudentInfo studentInfo){
		mInfos.add(studentInfo);
		// The new row gets the last index, which the row listener later uses for edit and delete.
		mStudentLayout.addView(ItemStudentInfoView.getView(mActivity, null, studentInfo, mInfos.size()-1, mInfoListener));
	}
	
	//修改学员信息
	public void editStudent(ReservationStudentInfo studentInfo,int position){
		// A negative position means the caller has no slot, so the student is matched by ID card.
		// A match is replaced in place; otherwise the student is appended if there is room.
		if(position<0)
		{
			int index = hasAdded(studentInfo);
			if (index>=0)
			{
				editLayout(studentInfo, index);
			}
			else
			{
				if(mInfos.size()>=4)
					showToast("你最多可以增加4个学员");
				else
				{
					addStudent(studentInfo);
				}
			}
		}
		else
		{
			editLayout(studentInfo, position);
		}
		
	}
	
	public void editLayout(ReservationStudentInfo studentInfo,int  position)
	{
		// The student is replaced at the same index and all rows are rebuilt so the views show the
		// new data.
		mInfos.remove(position);
		mInfos.add(position,studentInfo);
		addViewToLinerLayout();
	}
	
	private int hasAdded(ReservationStudentInfo info)
	{
		int size = mInfos.size();
		for (int i=0;i<size;i++)
		{
			// The first entry with an equal ID card string wins.
			if(mInfos.get(i).getIdCard().equals(info.getIdCard()))
				return i;
		}
		return -1;
	}
	
	private ItemStudentInfoListener mInfoListener = new ItemStudentInfoListener() {
		@Override
		public void onEdit(ReservationStudentInfo info, int position) {
			// The editor opens with position -1, so the edited student comes back through the
			// ID-card lookup in editStudent rather than by index.
			mInfos.get(position).setFlag(1);
			mActivity.addFragmentToStack(EditStudentInfoFrgment.getInstance(mInfos.get(position), -1));
		}
		@Override
		public void onDelete(int position) {
			// After a removal every later index shifts, so the rows are rebuilt to give each one
			// its new position; otherwise old rows would report stale indexes.
			mInfos.remove(position);
			addViewToLinerLayout();
		}
	};
	//重新填充个人信息
	private void addViewToLinerLayout(){
		mStudentLayout.removeAllViews();
		int size = mInfos.size();
		for(int i = 0 ;i<size;i++){
			mStudentLayout.addView(ItemStudentInfoView.getView(mActivity, null, mInfos.get(i), i, mInfoListener));
		}
	}

	
	//提交订单
	private void submitSimOrder(){
		// Every callback path below dismisses this progress dialog.
		showDialog();
		NetApi.submitSimOrder(mActivity, new JsonResponseHandler(){
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try{
					if(code == 0){//预约成功
						String orderId = jsonObj.optString("orderId");
						mExamOrder.setOrderId(orderId);
						handler.sendEmptyMessage(100);
					}else if(code == 2){//撞单成功
						
						// getJSONObject and getJSONArray throw if a key is missing, and the catch
						// below then shows the failure dialog. Any bean fields already set before
						// the throw keep their new values.
						JSONObject carObj = jsonObj.getJSONObject("car");
						JSONObject orderObj = jsonObj.getJSONObject("order");
						JSONObject placeObj = jsonObj.getJSONObject("place");
						JSONArray stuObj = jsonObj.getJSONArray("student");
						
						mExamOrder.setAddr(placeObj.optString("addr"));
						mExamOrder.setCarBrand(carObj.optString("carBrand"));
						mExamOrder.setCarId(orderObj.optString("carId"));
						mExamOrder.setCarName(carObj.optString("carName"));
						mExamOrder.setCarNum(carObj.optString("carNum"));
						mExamOrder.setCarType(carObj.optString("carType"));
						
						mExamOrder.setCohName(orderObj.optString("cohName"));
						mExamOrder.setCohPhone(orderObj.optString("cohPhone"));
						// The id is reset to 0 for the order taken from the server.
						mExamOrder.setId(0);
						// Gson maps the student array straight into the bean's student list,
						// replacing the students the user entered.
						List<ReservationStudentInfo> infos = new Gson().fromJson(stuObj.toString(),new TypeToken<List<ReservationStudentInfo>>(){}.getType());
						mExamOrder.setStudent(infos);
						
						mExamOrder.setMoney(orderObj.optString("money"));
						
						mExamOrder.setName(placeObj.optString("name"));
						mExamOrder.setOrderDate(orderObj.optString("orderDate"));
						mExamOrder.setOrderId(orderObj.optString("orderId"));
						mExamOrder.setOrderIndex(orderObj.optInt("orderIndex"));
						// The order time is read from the "inCar" field.
						mExamOrder.setOrderTime(orderObj.optInt("inCar"));
						mExamOrder.setOrderSub(orderObj.optString("orderSub"));
						mExamOrder.setOrderType(orderObj.optString("orderType"));
						mExamOrder.setPhone(placeObj.optString("phone"));
						mExamOrder.setPlaceId(placeObj.optString("id"));
						mExamOrder.setStatus(orderObj.optInt("status"));
						// getString throws when insertTime is absent, unlike the optString calls
						// above, which fall back to empty text.
						mExamOrder.setInsertTime(orderObj.getString("insertTime"));
						
						// This dialog gets the handler, and its OK button is set up with code 100,
						// the same message the handler turns into the confirmation screen.
						SylavanDialog dialog = new SylavanDialog(getActivity(), handler);
						dialog.setParamOK(100, null, true).setParamCal(100, null, false).showAlertDialog("你尚有5分钟未过期订单，点击确定查看");
					}else {
						
						SylavanDialog dialog = new SylavanDialog(getActivity(), null);
						dialog.setParamOK(100, null, true).setParamCal(100, null, false).showAlertDialog("预约课程失败!");
					}
				}catch(Exception e){
					SylavanDialog dialog = new SylavanDialog(getActivity(), null);
					dialog.setParamOK(100, null, true).setParamCal(100, null, false).showAlertDialog("预约课程失败!");
				}
				// Runs after every branch, including a caught exception.
				dismissDialog();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("获取数据失败！");
			}
			@Override
			public void onSessionFailure() {
				dismissDialog();
				// The dialog is dismissed first, then the base class handles the expired session.
				super.onSessionFailure();
			}
		}, mExamOrder);
	}
	
	/**
	 * Created as a field, this Handler is bound to the looper of the thread that built the
	 * fragment. Message 100 forwards the current bean to the confirmation screen and finishes this
	 * activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Intent intent = new Intent(getActivity(),TestReservationConfirmActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("orderBean", mExamOrder);
				intent.putExtras(data);
				startActivity(intent);
				mActivity.finish();
				break;

			default:
				break;
			}
		}
	};
	
}
