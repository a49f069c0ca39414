/*
 * Shows one community post, passed in as the serialized CommunityBean intent extra "bean", above a
 * pull-to-refresh expandable list of its comments, where each group is a comment and its children
 * are that comment's replies. onCreate builds the post header and a reply input view, then
 * initData attaches the header and the adapter. onResume clears the list and reloads page 1 along
 * with the current user's like state. Pulling down reloads from page 1, and pulling up fetches the
 * next page until page passes totalPage. Replying, liking and forwarding go through NetApi and
 * update the header counters from the server response.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.CommunityLookReviewAdapter;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.commbean.CommunityBean;
import com.sylavan.edrivenew.commbean.ReviewBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2 so that both pull directions reach this class; initData sets the
 * mode to BOTH.
 */
public class CommunityLookupReviewActivity extends BaseActivity implements OnRefreshListener2<ExpandableListView>{

	private PullToRefreshExpandableListView mPullRefreshListView;
	private ImageButton header_back;
	private ImageView header_right;
	private ImageView headerRight;
	private NineGridlayout mNineGridView;
	private View headerView;
	private View footerView;
	private ImageView center_photo;
	private TextView userName;
	private TextView pubDate;
	private TextView subName;
	private TextView topic;
	private TextView love;
	private TextView forward;
	private TextView review;
	private ImageView loveClick;
	private ImageView forwardClick;
	private ImageView reviewClick;
	private ImageView recommand;
	private EditText contentText;
	private TextView replyBtn;
	private CheckBox flagCheck;
	/**
	 * Backing list handed to the adapter once; after that this class changes the rows only through
	 * padapter methods.
	 */
	private List<ReviewBean> perList = new ArrayList<ReviewBean>();
	private CommunityLookReviewAdapter padapter = null;
	private Map<Integer, Integer> goodMap = new HashMap<Integer, Integer>();
	/**
	 * Popup wrapping footerView; showReply replaces it on every call, and the reply button
	 * dismisses it after sending.
	 */
	PopupWindow footerPw;
	/**
	 * Id of the comment being answered, where 0 means the post itself. reviewClick and handler
	 * message 100 set it, and the reply button reads it when sending.
	 */
	private int fatherId;
	/**
	 * Anchor view below which the reply popup drops down.
	 */
	private View bootom;
	/**
	 * Indexed by bean.getSub(), so the sub value must lie in 0 to 5. For example, sub 2 selects
	 * the second subject label, paired with the green circle in draws.
	 */
	private String[] subs = new String[]{"","科目一","科目二","科目三","科目四","灌水区"};
	/**
	 * Parallel to subs: the same index picks the label background, and index 0 holds resource id 0
	 * to match the empty label.
	 */
	private int[] draws = new int[]{0,
			R.drawable.select_circle_select_yellow,
			R.drawable.select_circle_select_green,
			R.drawable.select_circle_select_blue,
			R.drawable.select_circle_select_red,
			R.drawable.select_circle_select_gray
			};
	private CommunityBean bean = null;
	/**
	 * Next page to request. It is reset to 1 on a full reload and incremented only after a
	 * successful page load, so a failed load retries the same page.
	 */
	private int page = 1;
	/**
	 * Page count reported by the last comment-page response; pull-up compares page against it.
	 */
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_lookup_review);
		
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.yuyue_expandablelist);
		header_back = (ImageButton) findViewById(R.id.header_back);
		header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_right = (ImageView) findViewById(R.id.header_right);
		header_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		
		this.bootom = findViewById(R.id.bottom);
		
		// The header and footer must be built before initData, because initData adds headerView to
		// the list and showReply later reads contentText from the footer.
		headerView = addHeaderView();
		footerView = addFooterView();
		initData();
	}
	
	private void toMain(){
		finish();
	}
	
	private View addHeaderView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.community_item, null);
		center_photo = (ImageView) convertView.findViewById(R.id.center_photo);
		userName = (TextView) convertView.findViewById(R.id.userName);
		pubDate = (TextView) convertView.findViewById(R.id.pubDate);
		subName = (TextView) convertView.findViewById(R.id.subName);
		topic = (TextView) convertView.findViewById(R.id.topic);
		love = (TextView) convertView.findViewById(R.id.love);
		forward = (TextView) convertView.findViewById(R.id.forward);
		review = (TextView) convertView.findViewById(R.id.review);
		
		loveClick = (ImageView) convertView.findViewById(R.id.love_click);
		forwardClick = (ImageView) convertView.findViewById(R.id.forward_click);
		reviewClick = (ImageView) convertView.findViewById(R.id.review_click);
		recommand = (ImageView) convertView.findViewById(R.id.recommand);
		// Fills the nine slots from R.id.img0 + i, which relies on img0 through img8 having
		// consecutive id values; imgs is already allocated by its field initializer at
		// construction.
		for(int i = 0;i<imgs.length;i++){
			imgs[i] = (ImageView) convertView.findViewById(R.id.img0+i);
		}
		// The intent must carry this extra: every later step reads bean without a null check.
		bean = (CommunityBean) getIntent().getSerializableExtra("bean");
		userName.setText(bean.getUserName());
		pubDate.setText(bean.getPubDate());
		subName.setText(subs[bean.getSub()]);
		subName.setBackgroundResource(draws[bean.getSub()]);
		topic.setText(bean.getTopic());
		love.setText(bean.getLove());
 		final Integer subId = bean.getId();
		forward.setText(bean.getForward());
		review.setText(bean.getReiview());
		forwardClick.setTag(bean);
		
		if(bean.getRecommand()>=1){
			recommand.setVisibility(View.VISIBLE);
		}else{
			recommand.setVisibility(View.GONE);
		}
		
		// Header and image paths from the bean are relative and get Constants.API_URL_I prepended.
		String heaserUrl = Constants.API_URL_I+bean.getHeaderUrl();
		NetImage.displayImage(center_photo, heaserUrl, R.drawable.photo_bg);
		
		// Shows the first len slots and hides the rest, so at most nine image URLs fit. For
		// example, 3 URLs leave slots 0 to 2 visible and slots 3 to 8 gone, and each visible image
		// opens its full-size popup on click.
		if(bean.getImgUrl()!=null){
			final int len = bean.getImgUrl().length;
			for(int j = 0;j<len;j++){
				final String url = Constants.API_URL_I+bean.getImgUrl()[j];
				imgs[j].setTag(url);
				imgs[j].setVisibility(View.VISIBLE);
				NetImage.displayImage(imgs[j], url, R.drawable.photo_bg);
				imgs[j].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showMaxImgList(header_back,url);
					}
				});
			}
			for(int j = len;j<imgs.length;j++){
				imgs[j].setVisibility(View.GONE);
			}
		}else{
			for(int j = 0;j<imgs.length;j++){
				imgs[j].setVisibility(View.GONE);
			}
		}
		
		
		loveClick.setTag(subId);
		loveClick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				updateCommunityGoodTimes(bean.getId());
			}
		});
		
		// Shares the post topic as the subject with a fixed promotional text as the body, but only
		// after the server records the forward.
		forwardClick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String topic = bean.getTopic();
				String msgText = "驾萌学车是一款考驾照必备神器，助考中心,驾考流程,考试攻略,新手知道,学车技巧,学车视频,法律法规,驾驶技术,学车游戏,题库评论 ,提供交规、练习、考试,驾校一点通考试题通过章节练习、强化练习、模拟考试、学车视频讲解等功能有效帮助学员熟悉交通法规，加强对驾驶员理论题库、场地考试、路考的理解。熟悉驾驶技能、学车技巧，拿驾照更有保障！";
				addCommunityThemeRelay(bean.getId(), topic, msgText);
			}
		});
		
		reviewClick.setTag(bean);
		reviewClick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Resetting fatherId to 0 makes the next reply target the post rather than a
					// comment.
					fatherId = 0;
					showReply(bootom);
			}
		});
		return convertView;
	}
	
	/**
	 * Builds a new focusable PopupWindow around the same footerView on every call. dip2px(-10) is
	 * negated before use, so the popup sits 10dp lower than the anchor's bottom; at density 2 that
	 * is -20 px negated to 20 px.
	 */
	private void showReply(View attach){
		footerPw = new PopupWindow(footerView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		footerPw.setFocusable(true);
		footerPw.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		footerPw.setOutsideTouchable(false);
		footerPw.setAnimationStyle(R.style.PopupAnimation);
		int xoff = 0;
		int yoff = ScreenUtil.dip2px(this, -10);
		footerPw.showAsDropDown(attach, xoff, -yoff);
		// Makes the input field focusable and requests focus so the user can type into it as soon
		// as the popup appears.
		contentText.setFocusable(true);
		contentText.setFocusableInTouchMode(true);
		contentText.requestFocus();
	}
	
	private View addFooterView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.community_review_reply, null);
		contentText = (EditText) convertView.findViewById(R.id.content);
		replyBtn = (TextView) convertView.findViewById(R.id.reply);
		flagCheck = (CheckBox) convertView.findViewById(R.id.flag);
		replyBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only input counts as empty and only shows a toast; otherwise the
				// trimmed text is sent with flag 1 when the box is checked and 0 when it is not.
				if(contentText.getText().toString().trim().equals("")){
					showToast("评论内同不能为空");
				}else{
					String replyContent = contentText.getText().toString().trim();
					int flag = flagCheck.isChecked()?1:0;
					// Sends with the current fatherId field, so the last reviewClick or handler
					// message decides whether this answers the post or a comment.
					addCommunityReply(bean.getId(),fatherId,replyContent,flag);
					if(footerPw!=null)
					footerPw.dismiss();
				}
			}
		});
		return convertView;
	}
	
	private void initData(){
		// The header is added before setAdapter, the order ListView has long required for header
		// views.
		mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
        padapter = new CommunityLookReviewAdapter(this,perList,handler);
        mPullRefreshListView.getRefreshableView().setAdapter(padapter);
        mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only one group stays expanded. Expanding a group also refetches its replies.
				for(int i=0; i <padapter.getGroupCount(); i++){
					
					if(groupPosition!=i){
						mPullRefreshListView.getRefreshableView().collapseGroup(i);
					}
				}
				ReviewBean reviewBean = (ReviewBean) padapter.getGroup(groupPosition);
				queryCommunityDiscussRelay(reviewBean.getId(),groupPosition);
			}
		});
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(this);
	}
	
	private void showMaxImgList(View attach,String url){
        // Inflates a fresh full-size image view for each tap, sized to the screen height over a
        // translucent white background with alpha 200.
        ViewGroup menuView  = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.community_show_maximg,null,true);
        ImageView img = (ImageView) menuView.findViewById(R.id.max_img);
        ImageView close = (ImageView) menuView.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        // Reads the pw field when clicked; it is assigned below before the popup is shown,
		        // so it is set by the time this runs.
		        pw.dismiss();
			}
		});
        pw = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,ScreenUtil.getScreenHeight(this), true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.argb(200, 255, 255, 255)));
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(R.style.PopupAnimation);
        NetImage.displayImage(img, url, R.drawable.photo_bg);
        int xoff = 0;
        int yoff = ScreenUtil.dip2px(this, 50);
        // Shifts the popup up by 50dp relative to the bottom of header_back.
        pw.showAsDropDown(attach, xoff, -yoff);
	}

	
	
	/**
	 * Nine image slots for the post header, allocated at construction so addHeaderView can fill
	 * them.
	 */
	private ImageView[] imgs = new ImageView[9];
	
	/**
	 * Passed to the adapter in initData. Message 100 opens the reply box for the comment id held
	 * under "fatherId"; a missing key reads as 0 and targets the post.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Bundle bundle = msg.getData();
				fatherId=bundle.getInt("fatherId");
				showReply(bootom);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The fatherId parameter shadows the field and is captured by the callback, so a later change
	 * to the field does not affect how this response is handled. Every outcome ends the
	 * pull-refresh animation.
	 */
	private void addCommunityReply(final int subId,final int fatherId,String replyContent,int flag){
    	NetApi.addCommunityReply(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				if(code==0){
					try {
						// optInt yields 0 if "reviewTimes" is missing, and that 0 is then shown as
						// the count.
						int reviewTimes = jsonObj.optInt("reviewTimes");
						bean.setReiview(reviewTimes+"");
						review.setText(reviewTimes+"");
						// A fatherId of 0 is a reply to the post itself, so the whole comment list
						// is rebuilt from page 1. Any other value is a reply to a comment, and
						// only that comment's replies are reloaded into its group.
						if(fatherId==0){
							for(int i=0; i < padapter.getGroupCount(); i++){
								mPullRefreshListView.getRefreshableView().collapseGroup(i);
							}
							padapter.clear();
							page = 1;
							queryCommunityDiscuss(subId,page);
						}else{
							// Reloads the replies of each group whose comment id matches; if no
							// group matches, nothing is reloaded.
							for(int i=0; i < padapter.getGroupCount(); i++){
								if(((ReviewBean) padapter.getGroup(i)).getId()==fatherId){
									queryCommunityDiscussRelay(fatherId,i);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSessionFailure() {
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, subId,fatherId ,replyContent,flag);
    }
	
	/**
	 * Image popup created in showMaxImgList and dismissed by its close button.
	 */
	PopupWindow pw;
	
	/**
	 * 查询当前用户是否有点赞
	 */
	private void queryCommunityGoodTimes(){
		NetApi.queryCommunityGoodTimes(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				if(code==0){
					try {
						// "data" is a comma-separated list of post ids the user has liked. For
						// example, "3,17,42" with post id 17 selects the clicked drawable. An
						// empty string splits to one empty entry, parseInt throws, and the catch
						// leaves the drawable unchanged.
						String[] temp = jsonObj.optString("data").split(",");
						for(int i=0;i<temp.length;i++){
							Integer integer = Integer.parseInt(temp[i]);
							if(integer==bean.getId()){
								loveClick.setBackgroundResource(R.drawable.good_love_click);
								// Returning here skips the onRefreshComplete call below. Only the
								// drawable changes; bean's good flag stays as it came from the
								// intent.
								return;
							}
						}
						loveClick.setBackgroundResource(R.drawable.good_love);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSessionFailure() {
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		});
	}
	
	/**
	 * 获取帖子评论
	 */
	private void queryCommunityDiscuss(int subId,int curpage){
		if(curpage==1){
			// The blocking dialog appears only for page 1; later pages load behind the pull-up
			// indicator.
			showDialog();
		}
		NetApi.queryCommunityDiscuss(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				try {
					if(code==0){
						JSONObject dataObj = jsonObj.getJSONObject("datalist");
						totalPage = dataObj.optInt("totalPage");
						JSONArray array = dataObj.getJSONArray("rows");
						for(int i=0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							// This local bean shadows the post field, so rows never touch the post
							// header's bean. Index restarts at 1 on each page, so a row's index is
							// its position within its page.
							ReviewBean bean = new ReviewBean();
							bean.setIndex(i+1);
							bean.setId(obj.optInt("id"));
							bean.setName(obj.optString("name"));
							bean.setContent(obj.optString("replyContent"));
							bean.setImgPath(obj.optString("path"));
							bean.setFlag(obj.optInt("flag"));
							bean.setTime(obj.optString("replyTime"));
							padapter.addBean(bean);
						}
						padapter.notifyDataSetChanged();
						// Advancing page here is what stops pull-up later. For example, with
						// totalPage 3, after three loads page is 4 and onPullUpToRefresh ends
						// without a request.
						page++;
					}else{
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				showToast("获取数据失败！");
			}
			@Override
			public void onSessionFailure() {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		},subId,curpage);
	}
	
	/**
	 * 查询帖子下面评论
	 */
	private void queryCommunityDiscussRelay(int fatherId,final int groupPosition){
		// Always shows the dialog, since this load replaces one group's replies rather than
		// paging.
		showDialog();
		NetApi.queryCommunityDiscussRelay(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				try {
					if(code==0){
						JSONArray array = jsonObj.getJSONArray("datalist");
						// Old children are cleared before the refill, so repeated expansions do
						// not duplicate replies. groupPosition is the position captured when the
						// request was made.
						padapter.clearChild(groupPosition);
						for(int i=0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							ReviewBean bean = new ReviewBean();
							bean.setIndex(i+1);
							bean.setName(obj.optString("name"));
							bean.setContent(obj.optString("replyContent"));
							bean.setTime(obj.optString("replyTime"));
							bean.setFlag(obj.optInt("flag"));
							padapter.addChildBean(groupPosition,bean);
						}
						padapter.notifyDataSetChanged();
					}else{
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				showToast("获取数据失败！");
			}
			@Override
			public void onSessionFailure() {
				dismissDialog();
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		},fatherId );
	}
	
	/**
	 * 点赞
	 */
	private void updateCommunityGoodTimes(int subId){
    	NetApi.updateCommunityGoodTimes(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				// The response supplies the new count, and the local liked state is flipped from
				// bean.isGood(), so the drawable alternates on each successful tap.
				if(code==0){
					try {
						int times = jsonObj.optInt("goodTimes");
						love.setText(times+"");
						if(!bean.isGood()){
							loveClick.setBackgroundResource(R.drawable.good_love_click);
							bean.setGood(true);
						}else if(bean.isGood()){
							loveClick.setBackgroundResource(R.drawable.good_love);
							bean.setGood(false);
						}
						bean.setLove(times+"");		
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSessionFailure() {
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, subId);
    }
	
	/**
	 * 转发：后台记录成功后调用系统分享并将转发数加一
	 */
	private void addCommunityThemeRelay(int subId,final String topic,final String msgText){
    	NetApi.addCommunityThemeRelay(this, new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object... args) {
				if(code==0){
					try {
						// The share chooser opens before the count update. If the stored forward
						// count is not numeric, parseInt throws after the share has started and
						// the displayed count stays unchanged.
						shareMsg(CommunityLookupReviewActivity.this, "驾萌学车", topic, msgText,null);
						
						int forwardInt = Integer.parseInt(bean.getForward());
						bean.setForward((forwardInt+1)+"");
						forward.setText(bean.getForward());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String errorMessage, Object... args) {
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSessionFailure() {
				mPullRefreshListView.onRefreshComplete();
				super.onSessionFailure();
			}
		}, subId);
    }
	
	public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,String imgPath) {  
		Intent intent = new Intent(Intent.ACTION_SEND);  
		// A null or empty imgPath sends plain text; any other value is parsed as a Uri and
		// attached as a PNG stream.
		if (imgPath == null || imgPath.equals("")) {  
		   intent.setType("text/plain"); // 纯文本  
		} else {  
		    if (imgPath != null && !imgPath.equals("")) {  
		      intent.setType("image/png");  
		      Uri u = Uri.parse(imgPath);  
		      
		      intent.putExtra(Intent.EXTRA_STREAM, u);  
		    }  
		}  
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);  
		intent.putExtra(Intent.EXTRA_TEXT, msgText);  
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));  
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Groups are collapsed before the adapter is cleared, so no expanded state is left
		// pointing at removed groups.
		for(int i=0; i <padapter.getGroupCount(); i++){
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		padapter.clear();
        page = 1;
		queryCommunityDiscuss(bean.getId(),page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		for(int i=0; i <padapter.getGroupCount(); i++){
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
        // Once page exceeds totalPage, only the refresh indicator is stopped and no request is
        // sent.
        if(page>totalPage){
        	mPullRefreshListView.onRefreshComplete();
        }else{
        	queryCommunityDiscuss(bean.getId(),page);		
        }
	}
	
    @Override
	protected void onResume() {
		for(int i=0; i <padapter.getGroupCount(); i++){
			mPullRefreshListView.getRefreshableView().collapseGroup(i);
		}
		padapter.clear();
        page = 1;
        queryCommunityDiscuss(bean.getId(),page);
		queryCommunityGoodTimes();
		super.onResume();
	}

}
