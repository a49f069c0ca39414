/*
 * Drives an expandable list in which each group is a top-level review and its children are the
 * replies held in that review's getRlist() list. The adapter keeps the caller's list itself, so
 * addBean, clear and the child helpers edit the caller's data, and none of them notifies the view.
 * Group rows load the author's avatar from Constants.API_URL_I plus the review's image path.
 * Tapping reply posts the review id to the supplied Handler. Reviews flagged 1 have their author
 * name passed through FormatUtil.formatHideStr in both group and child rows.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.commbean.ReviewBean;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityLookReviewAdapter extends BaseExpandableListAdapter {
	private List<ReviewBean> perList=new ArrayList<ReviewBean>();
 
	private LayoutInflater mInflater=null;
	 private Context context;
	 private String[] subs = new String[]{"", "科目一", "科目二", "科目三", "科目四"};
	 private Handler handler;
	 private int maxsize;
	 
	 public void addBean(ReviewBean bean){
		 perList.add(bean);
	 }
	 
	 /**
	  * Assumes the group at index exists and that its getRlist() is non-null, since no null check
	  * is made here.
	  */
	 public void addChildBean(int index,ReviewBean bean){
		 perList.get(index).getRlist().add(bean);
	 }
	 
	 public void clearChild(int index){
		 perList.get(index).getRlist().clear();
	 }
	
	 public void clear(){
		 perList.clear();
	 }
	 
	 /**
	  * The passed list replaces the field's initial empty list, so it has to be non-null, and it
	  * stays shared with the caller.
	  */
	 public CommunityLookReviewAdapter(Context context,List<ReviewBean> perList,Handler handler) {
		 this.context = context;
		 mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.perList=perList;
		 this.handler=handler;
	 }
	 
	@Override
	public int getGroupCount() {
		return perList.size(); 
	} 		  
	
	@Override
	public int getChildrenCount(int groupPosition) {
		ReviewBean bean=perList.get(groupPosition);
		// A review with a null reply list counts as having no children, so it is drawn as a group
		// with nothing under it.
		return bean.getRlist()==null?0:bean.getRlist().size();
	}		  
	
	private int[] draws=new int[]{0,R.drawable.select_circle_select_yellow,R.drawable.select_circle_select_green,R.drawable.select_circle_select_blue,R.drawable.select_circle_select_red};
			  
			  
	@Override
	public Object getGroup(int groupPosition) {
		return perList.get(groupPosition);
	}		  
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return perList.get(groupPosition).getRlist().get(childPosition);
	}		  
	
	/**
	 * Every id is 0 and hasStableIds is false, so the list cannot track items by id and relies on
	 * positions.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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
	
	class GroupViewHolder {
		//头像
		 private ImageView center_photo;
		//用户名
		 private TextView userName;
		//发布时间
		 private TextView pubDate;
		//回复
		 private LinearLayout reply;
		//话题
		 private TextView topic;
	}
	
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		 GroupViewHolder group;
		if (convertView == null) {
		/** 导入布局*/
			convertView = mInflater.inflate(R.layout.community_review_list, null);
		/** 构造布局与控件的对象集合*/
			group = new GroupViewHolder();
			group.center_photo =(ImageView)convertView.findViewById(R.id.center_photo);
			group.userName = (TextView) convertView.findViewById(R.id.userName);
			group.pubDate = (TextView)convertView.findViewById(R.id.pubDate);
			group.topic = (TextView)convertView.findViewById(R.id.topic);
			group.reply=(LinearLayout) convertView.findViewById(R.id.reply);
			group.center_photo=(ImageView)convertView.findViewById(R.id.center_photo);
			
			convertView.setTag(group);
		} else {	 
			/** 取得绑定到此item视图的对象集合*/
			group = (GroupViewHolder) convertView.getTag();
		}    
		 /** 给各个控件赋值*/
		final ReviewBean bean = perList.get(groupPosition);
		// Flag 1 masks the name through FormatUtil.formatHideStr; any other flag shows it as
		// given.
		if(bean.getFlag()==1){
			group.userName.setText(FormatUtil.formatHideStr(bean.getName()));
		}else{
			group.userName.setText(bean.getName());
		}
		group.pubDate.setText(bean.getTime());
		group.topic.setText(bean.getContent());
		// The stored image path is relative and gets Constants.API_URL_I in front; photo_bg is the
		// placeholder shown while NetUtil loads the image.
		String heaserUrl=Constants.API_URL_I+bean.getImgPath();
		NetUtil.requestLoadImage(group.center_photo, heaserUrl, R.drawable.photo_bg);
		 /** 绑定监听器*/
		group.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//回复
				if(null!=handler){
					// Runs only when a handler was given; it sends what=100 with the review id
					// under fatherId. The listener is rebuilt on each bind, so the captured bean
					// always matches the row shown.
					int id=bean.getId();
					Message msg=new Message();
					msg.getData().putInt("fatherId", id);
					msg.what=100;
					handler.sendMessage(msg);
				} 
			} 
		});
		
		return convertView;
	}
	
	class ChildHolderItem {
		//整个布局
		 private LinearLayout layout;
		//用户名
		 private TextView userName;
		//回评发布时间
		 private TextView pubDate;
		//回复序号:如:1楼，2楼 以此类推
		 private TextView index;
		//回复内容
		 private TextView content;
	}
	
	static class ChildViewHolder{
		List<ChildHolderItem> itemList;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		ChildHolderItem item;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_review_list_sub_item, null);
			item=new ChildHolderItem();
			// The text views are looked up under the review_list layout, so they must sit inside
			// it in community_review_list_sub_item.
			item.layout=(LinearLayout) convertView.findViewById(R.id.review_list);
			item.userName=(TextView) item.layout.findViewById(R.id.userName);
			item.pubDate=(TextView) item.layout.findViewById(R.id.pubDate);
			item.index=(TextView) item.layout.findViewById(R.id.index);
			item.content=(TextView) item.layout.findViewById(R.id.content);
			
			convertView.setTag(item);
		}else{
			item=(ChildHolderItem)convertView.getTag();
		}
		ReviewBean bean=perList.get(groupPosition).getRlist().get(childPosition);
		if(bean.getFlag()==1){
			item.userName.setText(FormatUtil.formatHideStr(bean.getName()));
		}else{
			item.userName.setText(bean.getName());
		}
		item.pubDate.setText(bean.getTime());
		// Adding an empty string turns the index into a CharSequence; passing the int directly
		// would call setText(int), which treats it as a string resource id.
		item.index.setText(bean.getIndex()+"");
		item.content.setText(bean.getContent());
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Replies are for display only, and no child row can be selected.
		return false;
	}
}
