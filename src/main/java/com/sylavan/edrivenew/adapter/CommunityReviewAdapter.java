/*
 * Drives a flat community post list on top of an expandable list adapter that reports no children,
 * so every row is a group row. Each row shows the poster, a subject tag, the text, up to nine
 * images, and the like, forward and review counts. Every tap becomes a Handler Message carrying a
 * what code and the post's data for the hosting screen to act on. goodMap holds the ids of liked
 * posts: addPersonGood loads it, getGroupView reads it to pick the like icon and set each bean's
 * good flag, and refreshGoodTimes toggles one id along with its count. The post list is the
 * caller's own list, shared by reference.
 */
package com.sylavan.edrivenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.commbean.CommunityBean;
import com.sylavan.edrivenew.ui.community.NineGridItemAdapter;
import com.sylavan.edrivenew.ui.community.NineGridlayout;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.util.NetImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityReviewAdapter extends BaseExpandableListAdapter {

	private List<CommunityBean> perList = new ArrayList<CommunityBean>();
	 /**
	  * Used as a set: each liked post id maps to itself, and its presence alone decides the liked
	  * state.
	  */
	 private Map<Integer, Integer> goodMap = new HashMap<Integer, Integer>();
	 private LayoutInflater mInflater=null;
	 private Context context;
	 private Handler handler;
	 /**
	  * Indexed by the post's sub value, together with draws, so sub must lie between 0 and 5; 0
	  * gives empty text.
	  */
	 private String[] subs = new String[]{"", "科目一", "科目二", "科目三", "科目四", "灌水区"};
	 
	 public void clear(){
		 perList.clear();
	 }
	 
	/**
	 * 添加点赞
	 */
	public void addPersonGood(String[] subId){
		// Replaces the whole liked set rather than adding to it. Each entry must parse as an int,
		// or Integer.parseInt throws and leaves the map holding only the entries before the bad
		// one. Example: {"3","7"} leaves goodMap holding exactly 3 and 7.
		goodMap.clear();
		for (int i = 0; i < subId.length; i++) {
			Integer integer = Integer.parseInt(subId[i]);
			goodMap.put(integer, integer);
		}
		notifyDataSetChanged();
	}
	 
	 
	
	 public CommunityReviewAdapter(Context context,List<CommunityBean> perList,Handler handler) {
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
		return 0;
	}		  
	
	/**
	 * Background for each sub value, in the same order as subs; index 0 is 0, which
	 * setBackgroundResource treats as removing the background.
	 */
	private int[] draws=new int[]{0,R.drawable.select_circle_select_yellow,R.drawable.select_circle_select_green,R.drawable.select_circle_select_blue,R.drawable.select_circle_select_red
			,R.drawable.select_circle_select_gray};		  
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
		//科目名称
		 private TextView subName;
		//话题
		 private TextView topic;
		 
		 private NineGridlayout gridlayout;
		 private ImageView[] imgs = new ImageView[9];
		 
		//点赞次数
		 private TextView love;
		//转发次数
		 private TextView forward;
		//回评次数
		 private TextView review;
		//点赞
		 private ImageView loveClick;
		//转发
		 private ImageView forwardClick;
		//用户回评列表
		 private ImageView reviewClick;
		//是否推荐
		 private ImageView recommand;
	}
	
	@SuppressLint("UseValueOf")
	public void refreshGoodTimes(int subId ,int times){
		// Only the first post with a matching id is updated; if none matches, the list is still
		// redrawn with nothing changed.
		for (int i = 0; i < perList.size(); i++) {
			 final CommunityBean subBean = perList.get(i);
			if(subBean.getId() == subId){
				// Flips the liked state using the bean's good flag, which getGroupView sets from
				// goodMap on every bind, and keeps goodMap in step so the next bind shows the new
				// icon. The count is stored as text because getLove is passed to setText.
				if(subBean.isGood()){
					goodMap.remove(new Integer(subId));
					subBean.setGood(false);
				}else if(!subBean.isGood()){
					goodMap.put(new Integer(subId), new Integer(subId));
					subBean.setGood(true);
				}
				subBean.setLove(times+"");
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Updates only the first post with a matching id, storing the count as a string so that
	 * setText shows the number rather than looking up a resource id.
	 */
	public void refreshForward(int subId, int times) {
		for (int i = 0; i < perList.size(); i++) {
			CommunityBean bean = perList.get(i);
			if (bean.getId() == subId) {
				bean.setForward(times + "");
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		 GroupViewHolder group;
		if (convertView == null) {
		/** 导入布局*/
			convertView = mInflater.inflate(R.layout.community_item, null);
		/** 构造布局与控件的对象集合*/
			group = new GroupViewHolder();
			group.center_photo =(ImageView)convertView.findViewById(R.id.center_photo);
			group.userName = (TextView) convertView.findViewById(R.id.userName);
			group.pubDate = (TextView)convertView.findViewById(R.id.pubDate);
			group.subName = (TextView)convertView.findViewById(R.id.subName);
			group.topic = (TextView)convertView.findViewById(R.id.topic);
			group.love = (TextView)convertView.findViewById(R.id.love);
			group.forward = (TextView)convertView.findViewById(R.id.forward);
			group.review = (TextView)convertView.findViewById(R.id.review);
			group.loveClick = (ImageView)convertView.findViewById(R.id.love_click);
			group.forwardClick = (ImageView)convertView.findViewById(R.id.forward_click);
			group.reviewClick = (ImageView)convertView.findViewById(R.id.review_click);
			group.recommand=(ImageView) convertView.findViewById(R.id.recommand);
			
			for (int i = 0; i < group.imgs.length; i++) {
				//图片对象
				int id = R.id.img_0;
				// Relies on img_0 and the next eight ids being consecutive values in R.id;
				// otherwise findViewById returns the wrong views or null.
				group.imgs[i] = (ImageView)convertView.findViewById(id + i);
			}
			
			convertView.setTag(group);
		} else {	 
			/** 取得绑定到此item视图的对象集合*/
			group = (GroupViewHolder) convertView.getTag();
		}    
		 /** 给各个控件赋值*/
		CommunityBean bean = perList.get(groupPosition);

		String userName =bean.getUserName();
		if(bean.getFlag()==1){
			group.userName.setText(FormatUtil.formatHideStr(bean.getUserName()));
		}else{
			group.userName.setText(bean.getUserName());
		}
		if(bean.getRecommand()>=1){
			group.recommand.setVisibility(View.VISIBLE);
		}else{
			group.recommand.setVisibility(View.GONE);
		}
		group.pubDate.setText(bean.getPubDate());
		// A sub value outside 0 to 5 throws ArrayIndexOutOfBoundsException here.
		group.subName.setText(subs[bean.getSub()]);
		group.subName.setBackgroundResource(draws[bean.getSub()]);
		group.topic.setText(bean.getTopic());
		group.love.setText(bean.getLove());
		Integer subId=bean.getId();
		group.forward.setText(bean.getForward());
		group.review.setText(bean.getReiview());
		
		// The tag lets the forward listener read the bean back from the tapped view instead of
		// capturing it.
		group.forwardClick.setTag(bean);
		
		String heaserUrl=Constants.API_URL_I+bean.getHeaderUrl();
		NetImage.displayImage(group.center_photo, heaserUrl, R.drawable.photo_bg);
		
		// More than nine URLs would overrun imgs. Views past the URL count are hidden so that
		// recycled rows do not keep old images. Example: three URLs show img_0 to img_2 and hide
		// the other six.
		if(bean.getImgUrl()!=null){
			int len = bean.getImgUrl().length;
			for (int i = 0; i < len; i++) {
				final String url=Constants.API_URL_I+bean.getImgUrl()[i];
				group.imgs[i].setTag(url);
				group.imgs[i].setVisibility(View.VISIBLE);
				NetImage.displayImage(group.imgs[i], url, R.drawable.loading_img);
				// An image tap posts what=400 with the full URL under url.
				group.imgs[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 400;
						Bundle data = msg.getData();
						data.putString("url", url);
						handler.sendMessage(msg);
					}
				});
				
			}
			for (int i = len; i < group.imgs.length; i++) {
				group.imgs[i].setVisibility(View.GONE);
			}
		}else{
			for (int i = 0; i < group.imgs.length; i++) {
				group.imgs[i].setVisibility(View.GONE);
			}
		}
		
		//点赞
		group.loveClick.setTag(subId);
		// goodMap decides the liked state here, and the bean's good flag is overwritten on each
		// bind to match it.
		if(goodMap.get(subId)!=null){
			group.loveClick.setBackgroundResource(R.drawable.good_love_click);
			bean.setGood(true);
		}else{
			group.loveClick.setBackgroundResource(R.drawable.good_love);
			bean.setGood(false);
		}
		 /** 绑定监听器*/
		group.loveClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点赞
				if(null!=handler){
					Message msg=new Message();
					Bundle data = msg.getData();
					// The tag holds the post id boxed as an Integer; it is read back through
					// toString, parsed, and sent with what=100 under subId.
					data.putInt("subId", Integer.parseInt(v.getTag().toString()));
					msg.what=100;
					handler.sendMessage(msg);
				} 
			}
		
		});
		
		group.forwardClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//转发
				if(null!=handler){
					// Reads the bean from the tag set during bind, then sends what=200 with the
					// topic, id and image URLs.
					CommunityBean bean =(CommunityBean)v.getTag();
					Message msg=new Message();
					Bundle data = msg.getData();
					data.putString("topic", bean.getTopic());
					data.putInt("subId", bean.getId());
					data.putStringArray("imgs", bean.getImgUrl());
					msg.what=200;
					handler.sendMessage(msg);
				} 
			}
		});
		group.reviewClick.setTag(bean);
		group.reviewClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//回评
				if(null!=handler){
					CommunityBean bean =(CommunityBean)v.getTag();
					Message msg=new Message();
					// putSerializable requires CommunityBean to be Serializable; the whole bean is
					// sent with what=300.
					msg.getData().putSerializable("bean", bean);
					
					msg.what=300;
					handler.sendMessage(msg);
				} 
			}
		
		});
		return convertView;
	}
      
	
	/**
	 * 处理多图片
	 */
	private void handlerOneImage(GroupViewHolder group, final String[] urls){
		List<String> list = Arrays.asList(urls);
		NineGridItemAdapter adapter = new NineGridItemAdapter(context, list);
		group.gridlayout.setAdapter(adapter);
		group.gridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {

			@Override
			public void onItemClick(View view, int position) {
				Log.d("click ", "onItemClick : " + position);
				Message msg = new Message();
				msg.what = 400;
				Bundle data = msg.getData();
				data.putString("url", Constants.API_URL_I+ urls[position]);
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * With no children reported for any group, there are no child rows to draw, so null is
	 * returned.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return null;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
