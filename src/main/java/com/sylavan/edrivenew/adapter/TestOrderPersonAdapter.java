/*
 * Shows a user's mock-exam bookings as an expandable list that has groups only: each
 * OrderPersonBean becomes one row, and getChildrenCount returns 0, so nothing expands.
 * getGroupView fills the booking details, works out a service fee and, from the bean's status,
 * shows pay and cancel buttons. These buttons post Messages to the constructor's handler (what 300
 * to pay, 100 to cancel), carrying the row's position. A separate clickable field opens
 * showStuList, an AlertDialog that lists up to four students through refreshStuData. resetStatus
 * changes one row's status and redraws the list.
 */
package com.sylavan.edrivenew.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.ReservationStudentInfo;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TestOrderPersonAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Shared with the caller by reference. addOrder and clear change it without notifying, while
	 * resetStatus calls notifyDataSetChanged.
	 */
	private List<OrderPersonBean> perList = new ArrayList<OrderPersonBean>();
	private LayoutInflater mInflater = null;
	private Handler handler;
	
	public TestOrderPersonAdapter(Context context,
			List<OrderPersonBean> perList,Handler handler) {
		super();
		this.context = context;
		this.mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.perList = perList;
		this.handler = handler;
	}
	
	public void addOrder(OrderPersonBean orderBean){
		perList.add(orderBean);
	}
	
	public void resetStatus(int groupIndex,int status){
		perList.get(groupIndex).setStatus(status);
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		perList.clear();
	}

	@Override
	public int getGroupCount() {
		return perList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return perList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group gets id 0; with hasStableIds false, the list does not rely on these ids.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Views are looked up once per inflated row and kept in the holder stored as the tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.test_order_person_item, null);
			holder = new GroupViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.subtype = (TextView)convertView.findViewById(R.id.subtype);
			holder.place = (TextView)convertView.findViewById(R.id.place);
			holder.addr = (TextView)convertView.findViewById(R.id.addr);
			holder.phone = (TextView)convertView.findViewById(R.id.phone);
			holder.carPlate = (TextView)convertView.findViewById(R.id.carPlate);
			holder.index = (TextView)convertView.findViewById(R.id.index);
			holder.carBrand_num = (TextView)convertView.findViewById(R.id.carBrand_num);
			holder.money = (TextView)convertView.findViewById(R.id.money);
			holder.statusView1 = (TextView)convertView.findViewById(R.id.status1);
			holder.gapView = convertView.findViewById(R.id.gap);
			holder.statusView2 = (TextView)convertView.findViewById(R.id.status2);
			holder.orderNum = (TextView)convertView.findViewById(R.id.order_num);
			holder.moreMoney = (TextView)convertView.findViewById(R.id.more_money);
			holder.orderTime = (TextView)convertView.findViewById(R.id.orderTime);
			holder.stuList = (TextView)convertView.findViewById(R.id.stuList);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder)convertView.getTag();
		}
		OrderPersonBean bean = perList.get(groupPosition);
		holder.time.setText(bean.getOrderDate());
		String subStr = "科目二";
		// Subject code "3" shows subject three; any other value shows subject two. getOrderSub
		// must not be null here.
		if(bean.getOrderSub().equals("3")){
			subStr = "科目三";
		}
		holder.subtype.setText("类型："+subStr+"("+bean.getCarType()+")");
		holder.place.setText(bean.getName());
		holder.money.setText("￥"+bean.getMoney());
		
		// getMoney is a String, so a value Double.parseDouble cannot read throws
		// NumberFormatException and the row fails to bind.
		double carMoney = Double.parseDouble(bean.getMoney());
		//计算服务费
		double all_money = 2*(AppConfig.EXAM_MORE+carMoney)/100 + AppConfig.EXAM_MORE;
		holder.moreMoney.setText("￥"+FormatUtil.formatDouble(all_money));
		holder.orderTime.setText("预约时间："+bean.getOrderTime()+"点");
		holder.addr.setText("地址："+bean.getAddr());
		holder.phone.setText("电话："+bean.getPhone());
		holder.carPlate.setText("车牌："+bean.getCarName());
		holder.carBrand_num.setText("车辆："+bean.getCarNum()+"号车("+bean.getCarBrand()+")");
		holder.index.setText("排号：第"+bean.getOrderIndex()+"个");
		// The position goes into the tag so the listener reads the row the view is bound to now,
		// even after the view has been recycled for another group.
		holder.stuList.setTag(groupPosition);
		holder.stuList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag().toString());
				OrderPersonBean perBean = perList.get(index);
				List<ReservationStudentInfo> stuList = perBean.getStudent();
				showStuList(stuList);
			}
		});
		holder.place.setTag(bean.getOrderId());//填充预约id
		holder.statusView2.setTag(groupPosition);
		holder.statusView1.setTag(groupPosition);
		
		holder.orderNum.setText(bean.getOrderId());
		// Listeners are cleared before the status branch so that a recycled row that last showed a
		// pending booking does not keep its pay and cancel handlers. Only status 0 sets them
		// again.
		holder.statusView1.setOnClickListener(null);
		holder.statusView2.setOnClickListener(null);
		if(bean.getStatus() == 2){
			//已经预约=====已经完成操作
			holder.statusView1.setText("已完成");
			holder.statusView1.setVisibility(View.VISIBLE);
			holder.gapView.setVisibility(View.GONE);
			holder.statusView2.setVisibility(View.GONE);
		}else if(bean.getStatus() == 0){
			//正在预约中====两个按钮:点击支付，点击取消
			holder.statusView1.setText("点击支付");
			holder.statusView1.setVisibility(View.VISIBLE);
			holder.statusView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a handler the click does nothing. msg.getData() creates the
					// Message's Bundle, so writing into it fills the message in place; the pay
					// message carries the position and the whole bean.
					if(handler!=null){
						int clickIndex = Integer.parseInt(v.getTag().toString());
						OrderPersonBean item = perList.get(clickIndex);
						Message msg = new Message();
						Bundle data = msg.getData();
						data.putInt("position", clickIndex);
						data.putSerializable("orderBean", item);
						msg.what = 300;
						handler.sendMessage(msg);
					}
				}
			});
			
			holder.gapView.setVisibility(View.VISIBLE);
			holder.statusView2.setVisibility(View.VISIBLE);
			holder.statusView2.setText("点击取消");
			holder.statusView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击取消
					if(handler!=null){
						int clickIndex = Integer.parseInt(v.getTag().toString());
						OrderPersonBean item = perList.get(clickIndex);
						Message msg = new Message();
						Bundle data = msg.getData();
						data.putInt("position", clickIndex);
						// The cancel message carries the position, the numeric id as a String and
						// orderId, but not the bean.
						data.putString("id", item.getId()+"");
						data.putString("orderId", item.getOrderId());
						msg.what = 100;
						handler.sendMessage(msg);
					}
				}
			});
		}else if(bean.getStatus() == 3){
			//已取消=====显示已被取消
			holder.statusView1.setVisibility(View.GONE);
			holder.gapView.setVisibility(View.GONE);
			holder.statusView2.setVisibility(View.VISIBLE);
			holder.statusView2.setText("已取消");
		}else if(bean.getStatus() == 4){
			//已过期=====显示过期
			holder.statusView1.setVisibility(View.GONE);
			holder.gapView.setVisibility(View.GONE);
			holder.statusView2.setVisibility(View.VISIBLE);
			holder.statusView2.setText("已过期");
		}else if(bean.getStatus() == 5){
			//模考异常
			holder.statusView1.setVisibility(View.GONE);
			holder.gapView.setVisibility(View.GONE);
			holder.statusView2.setVisibility(View.VISIBLE);
			holder.statusView2.setText("模考异常");
		}else{
			//待考试
			holder.statusView1.setText("待考试");
			holder.statusView1.setVisibility(View.VISIBLE);
			holder.gapView.setVisibility(View.GONE);
			holder.statusView2.setVisibility(View.GONE);
		}
			
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Returns null; with getChildrenCount at 0, the list requests no child views.
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private void showStuList(List<ReservationStudentInfo> stuList){
      	// Builds a fresh dialog from test_order_person_stulist on each click. The window alpha of
      	// 0.9 is set on the dialog's attributes before it is shown.
      	ViewGroup menuView = (ViewGroup)((LayoutInflater)context.getSystemService(
	    		Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.test_order_person_stulist, null, true);

	    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      	final AlertDialog dialog = builder.create();
      	WindowManager.LayoutParams lp;
      	Window window = dialog.getWindow();
      	lp = window.getAttributes();
      	lp.alpha = 0.9f;
      	window.setAttributes(lp);

      	dialog.setView(menuView);
      	//学生信息
      	LinearLayout linear01 = (LinearLayout)menuView.findViewById(R.id.stu01);
      	LinearLayout linear02 = (LinearLayout)menuView.findViewById(R.id.stu02);
      	LinearLayout linear03 = (LinearLayout)menuView.findViewById(R.id.stu03);
      	LinearLayout linear04 = (LinearLayout)menuView.findViewById(R.id.stu04);
      	// All four slots start hidden, and only those given a student are shown. An empty list
      	// opens a dialog with no rows, and students past the fourth are not listed.
      	linear01.setVisibility(View.GONE);
      	linear02.setVisibility(View.GONE);
      	linear03.setVisibility(View.GONE);
      	linear04.setVisibility(View.GONE);
      	for(int i=0;i<stuList.size();i++){
      		if(i == 0){
      			refreshStuData(linear01,stuList.get(i));
      		}else if(i == 1){
      			refreshStuData(linear02,stuList.get(i));
      		}else if(i == 2){
      			refreshStuData(linear03,stuList.get(i));
      		}else if(i ==3){
      			refreshStuData(linear04,stuList.get(i));
      		}
      	}
      	
      	dialog.show();
	}
	
	private void refreshStuData(LinearLayout linear,ReservationStudentInfo stu){
		// Shows the slot and writes name, phone and ID number into child views looked up inside
		// that slot, so the four slots can reuse the same ids.
		linear.setVisibility(View.VISIBLE);
		TextView name = (TextView)linear.findViewById(R.id.name);
  		TextView phone = (TextView)linear.findViewById(R.id.phone);
  		TextView idCard = (TextView)linear.findViewById(R.id.idCard);
  		name.setText("姓名："+stu.getName());
  		phone.setText("电话："+stu.getPhone());
  		idCard.setText("证件号："+stu.getIdCard());
	}
	
	/**
	 * Fields match the ids looked up in getGroupView; stuList here is the clickable text, not the
	 * student data.
	 */
	class GroupViewHolder{
		private TextView time;
		private TextView subtype;
		private TextView place;
		private TextView addr;
		private TextView phone;
		private TextView carPlate;
		private TextView carBrand_num;
		private TextView index;
		private TextView money;
		private TextView statusView1;
		private View gapView;
		private TextView statusView2;
		private TextView orderNum;
		private TextView moreMoney;
		private TextView orderTime;
		private TextView stuList;
	}

}
