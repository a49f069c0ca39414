/*
 * Backs an expandable list in which each group is one car (an OrderListBean), and that group's
 * single child row lays out the car's mock-exam slots as a grid of up to 16 cells, four per row.
 * getGroupView fills the car header, and getChildView binds each OrderBean to a cell. Each cell is
 * tagged "group,index" so the shared item_click listener can find its bean again. Clicking a
 * status-0 cell builds an OrderPersonBean from the car and the slot and passes it in a Bundle to a
 * SylavanDialog, together with the constructor's handler. Statuses 1 and 2 get an alert instead.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.orderbean.OrderBean;
import com.sylavan.edrivenew.orderbean.OrderListBean;
import com.sylavan.edrivenew.orderbean.OrderPersonBean;
import com.sylavan.edrivenew.widget.SylavanDialog;

import java.util.ArrayList;
import java.util.List;

public class TestOrderListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * Holds the caller's list by reference, so the add and clear methods below change the caller's
	 * list too. None of them calls notifyDataSetChanged, so the caller does that to redraw.
	 */
	private List<OrderListBean> list = new ArrayList<OrderListBean>();
	private Handler handler;
	
	public TestOrderListAdapter(Context mContext,List<OrderListBean> list,Handler handler) {
		super();
		this.mContext = mContext;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.handler = handler;
	}
	
	public void addOrderListBean(OrderListBean listBean){
		list.add(listBean);
	}
	
	public void addOrderBean(int listIndex,OrderBean ordnerBean){
		list.get(listIndex).getBeanList().add(ordnerBean);
	}
	
	public void clearChild(int index){
		list.get(index).getBeanList().clear();
	}
	
	public void clear(){
		list.clear();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child: a car's whole grid of slots is drawn in a single child view, however
		// many OrderBeans the group holds.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A failed lookup, such as a childPosition past the end of the bean list, is printed and
		// returned as null rather than thrown.
		Object obj = null;
		try{
			obj = list.get(groupPosition).getBeanList().get(childPosition);
		}catch(Exception e){
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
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
		GroupViewHolder gholder = null;
		// View-holder pattern: findViewById runs only when a row is first inflated, and recycled
		// rows reuse the holder stored in the tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.test_order_list, null);
			gholder=new GroupViewHolder();
			gholder.carNum=(TextView) convertView.findViewById(R.id.f_appoint_index);
			gholder.carBrand=(TextView) convertView.findViewById(R.id.f_appoint_brand);
			gholder.carPlate=(TextView) convertView.findViewById(R.id.f_appoint_plate);
			gholder.leftNum=(TextView) convertView.findViewById(R.id.f_appoint_leftNum);
			gholder.header=(LinearLayout) convertView.findViewById(R.id.header);
			convertView.setTag(gholder);
		}
		else{
			gholder=(GroupViewHolder)convertView.getTag();
		}
		OrderListBean listBean = list.get(groupPosition);
		gholder.carNum.setText(listBean.getCarNum()+"");
		gholder.carBrand.setText("("+listBean.getCarBrand()+")");
		gholder.carPlate.setText(listBean.getCarName());
		gholder.leftNum.setText(listBean.getResult_num()+"");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.test_order_list_item, null);
			holder=new ChildViewHolder();
			holder.itemList = new ArrayList<TestOrderListAdapter.ChildHolderItem>();
			//item的总个数为16
			for(int i=0;i<16;i++){
				ChildHolderItem itemHolder = new ChildHolderItem();
				if(i==0){
					itemHolder.itemView = convertView.findViewById(R.id.index01);
				}else{
					itemHolder.itemView = convertView.findViewById(2131100336+i);
				}
				
				itemHolder.classIndex = (TextView)itemHolder.itemView.findViewById(
						R.id.item_class_index);
				itemHolder.classStatus = (TextView)itemHolder.itemView.findViewById(
						R.id.item_class_status);
				itemHolder.classMoney = (TextView)itemHolder.itemView.findViewById(
						R.id.item_class_money);
				itemHolder.liner = (LinearLayout)itemHolder.itemView.findViewById(
						R.id.item_class_lay);
				// title is the layout's single time header, so every cell holder points at the
				// same view, and the last slot bound writes its hours.
				itemHolder.title = (TextView)convertView.findViewById(R.id.title_time);
				holder.itemList.add(i, itemHolder);
			} 
			convertView.setTag(holder);
		}
		else{
			holder=(ChildViewHolder)convertView.getTag();
		}
		//每行显示4个item
		String[] status = {"可选","不可选","已完成"};
		OrderListBean listBean = list.get(groupPosition);
		//考试次数
		int childNum = listBean.getBeanList().size();
		// All 16 cells are rebound on every call, because a recycled view may still show another
		// group's values.
		for(int i=0;i<16;i++){
			if(i<childNum){
				OrderBean order = listBean.getBeanList().get(i);
				holder.itemList.get(i).itemView.setVisibility(View.VISIBLE);
				holder.itemList.get(i).classIndex.setText("第"+order.getIndex()+"位");
				//第几位
				holder.itemList.get(i).classMoney.setText("￥"+order.getMoney());
				//模考金额
				holder.itemList.get(i).classStatus.setText(status[order.getStatus()]);
				//模考状态
				int begin = order.getBeginTime();
				int end = order.getEndTime();
				holder.itemList.get(i).title.setText("请选择模拟排号(上班时间段："+begin
							+"-"+end+"点)");
				//上班时间段
				holder.itemList.get(i).itemView.setOnClickListener(item_click);
				// Stored as "group,index" and split again in item_click.
				holder.itemList.get(i).itemView.setTag(groupPosition+","+i);
				if(order.getStatus() == 0){
					holder.itemList.get(i).liner.setBackgroundResource(R.drawable.test_circle_white);
					//可选的显示白色框
				}else{
					//避免重用
					holder.itemList.get(i).liner.setBackgroundResource(R.drawable.test_circle_gray);
				}
			}else{
				holder.itemList.get(i).itemView.setVisibility(View.INVISIBLE);
			}
			// Rounds childNum up to whole rows of four. For 6 slots, level is 1 with remainder 2,
			// so level becomes 2 and num is 8: cells 0–5 show, 6–7 stay INVISIBLE to keep the
			// row's spacing, and 8–15 become GONE. With no slots num is 0 and every cell is GONE.
			int level = childNum/4;
			int level2 = childNum%4;
			if(level2!=0){
				level+=1;
			}
			int num = level * 4;
			if(i >= num){
				holder.itemList.get(i).itemView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	View.OnClickListener item_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//点击排号进行预约，弹出窗口进行预约
			String temp = v.getTag().toString();
			// Reads back the "group,index" tag set in getChildView.
			String[] sArray = temp.split(",");
			int index1 = Integer.parseInt(sArray[0]);
			int index2 = Integer.parseInt(sArray[1]);
			
			OrderListBean listBean = list.get(index1);
			OrderBean orderBean = list.get(index1).getBeanList().get(index2);
			// Statuses 1 and 2 are refused here; only status 0 goes on to the confirm dialog.
			if(orderBean.getStatus() == 1 || orderBean.getStatus() == 2){
				new SylavanDialog(mContext, null).setParamOK(100, null, true)
					.setParamCal(100, null, false).showAlertDialog("该课程不能预约!可能是已被预约或驾校已关闭!");
				return;
			}
			
			// Copies the car fields from the group and the price and index from the clicked slot;
			// carType and orderType are both filled from getCarTye.
			OrderPersonBean personBean = new OrderPersonBean();
			personBean.setCarBrand(listBean.getCarBrand());
			personBean.setCarName(listBean.getCarName());
			personBean.setCarNum(listBean.getCarNum());
			personBean.setCarType(listBean.getCarTye());
			personBean.setCarId(listBean.getId()+"");
			personBean.setMoney(orderBean.getMoney()+"");
			personBean.setOrderIndex(orderBean.getIndex());
			personBean.setOrderSub(listBean.getSubject());
			personBean.setOrderType(listBean.getCarTye());
			personBean.setPlaceId(listBean.getPlaceId()+"");
			Bundle data = new Bundle();
			data.putSerializable("personBean", personBean);
			// The booked hour is the first slot's begin time plus the clicked index, capped at 18.
			// Begin 8 with index 3 gives 11; begin 8 with index 12 gives 20, which is shown as 18.
			int order_time = listBean.getBeanList().get(0).getBeginTime()+index2;
			if(order_time > 18){
				order_time = 18;
			}
			personBean.setOrderTime(order_time);
			// Only this confirm path gets the handler and the bean's Bundle; the refusal dialog
			// above is built with null for both.
			new SylavanDialog(mContext, handler).setParamOK(100, data, true)
				.setParamCal(100, null, false).showConfigDialog("确定预约该模拟考试?\n"
						+ "您的预约时间为"+order_time+"点");
		}
	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns false so the child grid is not selectable as a whole; clicks are taken by each
		// cell's own listener.
		return false;
	}
	
	/**
	 * One holder per child view, keeping the 16 cell holders in cell order so that index i matches
	 * bean i.
	 */
	static class ChildViewHolder{
		List<ChildHolderItem> itemList;
	}
	
	class ChildHolderItem{
		View itemView; 
		TextView title;
		TextView classIndex;
		TextView classStatus;
		TextView classMoney;
		LinearLayout liner;
	}
	
	private class GroupViewHolder{
		TextView carNum;
		TextView carBrand;
		TextView carPlate;
		TextView leftNum;
		LinearLayout header;
	}

}
