/*
 * Shows one subject's community topics fetched from the server as a list, each row with a
 * nine-cell image grid. The first lazyLoad requests a page, and later calls refill the adapter
 * from the cached list. queryAllCommunity parses the JSON reply into CommunityBean objects, which
 * ListAdapter binds through a ListViewHolder. Each row's image paths go to a ListItemdAdapter,
 * which prefixes them with Constants.API_URL_I and loads them through NetImage.
 */
package com.sylavan.edrivenew.ui.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.commbean.CommunityBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.FormatUtil;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用
 * 
 * @desc 网络请求数据，封装到一个界面上
 */
public class TopicFragment extends BasesFragment {

	/**
	 * totalPage is read from each reply, sub is sent as the subject of every request, and page
	 * goes up by one after each successful load.
	 */
	private int totalPage = 0;// 总页数
	private int sub = 6;// 科目
	private int page = 1;// 页码

	private ListView mListView;
	/**
	 * Holds only the rows of the most recent successful reply, because each success clears it
	 * before parsing.
	 */
	private List<CommunityBean> mPerList = new ArrayList<CommunityBean>();

	public LoadingDialog mDialog;
	private ListAdapter mListAdapter;

	/**
	 * Both arrays are indexed by a topic's subject, 0 to 5; 0 gives empty text and no background
	 * drawable.
	 */
	private String[] subs = { "", "科目一", "科目二", "科目三", "科目四", "灌水区" };
	private int[] draws = { 0, R.drawable.select_circle_select_yellow, R.drawable.select_circle_select_green,
			R.drawable.select_circle_select_blue, R.drawable.select_circle_select_red,
			R.drawable.select_circle_select_gray };

	public TopicFragment() {

	}

	/**
	 * The dialog is created on first use and not shown twice.
	 */
	public void showDialog() {
		if (mDialog == null)
			mDialog = new LoadingDialog(getActivity());
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Exceptions from dismiss, such as one raised after the activity has gone, are ignored.
	 */
	public void dismissDialog() {

		try {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic, null);
		initView(view);
		Log.v("-----", "create");
		return view;
	}

	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.topic_lsitview);
		// Resource id 0 is never inflated, because getView inflates its own row layout.
		mListAdapter = new ListAdapter(getActivity(), 0);
		mListView.setAdapter(mListAdapter);

	}

	class ListAdapter extends ArrayAdapter<CommunityBean> {
		private LayoutInflater inflater;

		public ListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListViewHolder group = null;

			// A new row gets a holder stored in its tag, and a recycled row reuses that holder
			// instead of calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.topic_listview_item, null);
				group = new ListViewHolder();
				group.center_photo = (ImageView) convertView.findViewById(R.id.center_photo);
				group.userName = (TextView) convertView.findViewById(R.id.userName);
				group.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
				group.subName = (TextView) convertView.findViewById(R.id.subName);
				group.topic = (TextView) convertView.findViewById(R.id.topic);
				group.love = (TextView) convertView.findViewById(R.id.love);

				group.forward = (TextView) convertView.findViewById(R.id.forward);

				group.review = (TextView) convertView.findViewById(R.id.review);

				group.loveClick = (ImageView) convertView.findViewById(R.id.love_click);
				group.forwardClick = (ImageView) convertView.findViewById(R.id.forward_click);
				group.reviewClick = (ImageView) convertView.findViewById(R.id.review_click);
				group.recommand = (ImageView) convertView.findViewById(R.id.recommand);
				group.gridlayout = (NineGridlayout) convertView.findViewById(R.id.nine_grid_view);
				convertView.setTag(group);
			} else {
				group = (ListViewHolder) convertView.getTag();
			}
			final CommunityBean c = getItem(position);
			c.getUserName();
			// Flag 1 shows the name masked by FormatUtil.formatHideStr instead of in plain text.
			if (c.getFlag() == 1) {
				group.userName.setText(FormatUtil.formatHideStr(c.getUserName()));
			} else
				group.userName.setText(c.getUserName());
			if (c.getRecommand() >= 1)
				group.recommand.setVisibility(View.VISIBLE);
			else
				group.recommand.setVisibility(View.GONE);
			group.pubDate.setText(c.getPubDate());
			// The subject must be 0–5 or these array lookups throw.
			group.subName.setText(subs[c.getSub()]);
			group.subName.setBackgroundResource(draws[c.getSub()]);
			group.topic.setText(c.getTopic());
			group.love.setText(c.getLove());

			final int changeId = c.getId();

			group.forward.setText(c.getForward());
			group.review.setText(c.getReiview());

			group.forwardClick.setTag(c);

			String heaserUrl = Constants.API_URL_I + c.getHeaderUrl();
			NetImage.displayImage(group.center_photo, heaserUrl, R.drawable.photo_bg);

			String[] imgUrls = c.getImgUrl();

			// Rows without images hide the grid, so a recycled row does not keep the previous
			// row's pictures.
			if (imgUrls == null || imgUrls.length == 0) {
				group.gridlayout.setVisibility(View.GONE);
			} else {
				group.gridlayout.setVisibility(View.VISIBLE);
				handlerOneImage(group, imgUrls);
			}
			return convertView;
		}

		/**
		 * A new adapter is built on each bind; a tap on an image only writes its position to the
		 * log.
		 */
		private void handlerOneImage(ListViewHolder group, String[] imgUrls) {

			List<String> list = Arrays.asList(imgUrls);

			ListItemdAdapter mAdapter = new ListItemdAdapter(getActivity(), list);
			group.gridlayout.setAdapter(mAdapter);

			group.gridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {

				@Override
				public void onItemClick(View v, int position) {
					Log.d("click ", "onItemClick : " + position);
				}
			});
		}

	}

	class ListViewHolder {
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

		private NineGridlayout gridlayout;
	}

	/**
	 * On code 0 the reply's datalist object supplies totalPage and rows, and each row becomes one
	 * CommunityBean. Any parsing exception is caught and printed, which leaves mPerList partly
	 * filled and the adapter unchanged. A non-zero code shows a toast, and onFailure does nothing.
	 */
	private void queryAllCommunity(int curpage) {
		NetApi.queryAllCommunity(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject response, Object[] obj) {
				try {
					if (code == 0) {
						mPerList.clear();
						JSONObject jsonObj = response.getJSONObject("datalist");
						totalPage = Integer.parseInt(jsonObj.getString("totalPage"));
						JSONArray jsonArr = jsonObj.getJSONArray("rows");
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject topicobj = jsonArr.getJSONObject(i);
							CommunityBean b = new CommunityBean();
							b.setForward(topicobj.optString("shareTimes"));
							b.setHeaderUrl(topicobj.optString("path"));
							b.setId(topicobj.getInt("id"));
							String imgstr = topicobj.optString("imgPath");
							// imgPath holds paths joined with ";", the same form that
							// ImgLayoutList.getImgPath builds.
							if (!imgstr.equals("")) {
								String[] imgs = imgstr.split(";");
								b.setImgUrl(imgs);
							} else {
								b.setImgUrl(null);
							}
							b.setLove(topicobj.optString("goodTimes"));
							b.setPubDate(topicobj.optString("publishTime"));
							b.setReiview(topicobj.optString("reviewTimes"));
							b.setSub(topicobj.optInt("subject"));
							b.setTopic(topicobj.optString("title"));
							b.setUserName(topicobj.optString("name"));
							b.setType(topicobj.optInt("type"));
							b.setUserId(topicobj.optInt("userId"));
							b.setFlag(topicobj.optInt("falg"));
							b.setRecommand(topicobj.optInt("recommand"));
							mPerList.add(b);
						}
						// page is incremented only after every row has parsed, so a failed reply
						// requests the same page again.
						page++;
						mListAdapter.addAll(mPerList);
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg, Object[] obj) {
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, sub, curpage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void lazyLoad() {
		// The first call fetches from the server. Later calls rebuild the adapter from the cached
		// rows, so returning to the page shows them without a new request.
		if (mPerList.size() == 0)
			queryAllCommunity(page);
		else {
			mListAdapter.clear();
			mListAdapter.addAll(mPerList);
		}
	}

	@Override
	protected void invisible() {

	}

	static class ListItemdAdapter extends NineGridAdapter {

		public ListItemdAdapter(Context context, List list) {
			super(context, list);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public String getUrl(int position) {
			return getItem(position) == null ? null : (String) getItem(position);
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled view when it is an ImageView, and otherwise creates one. The full
		 * URL is stored as the tag for later lookups.
		 */
		@Override
		public View getView(int i, View view) {
			ImageView iv = null;
			if (view != null && (view instanceof ImageView)) {
				iv = (ImageView) view;
			} else {
				iv = new ImageView(context);
			}
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			String url = Constants.API_URL_I + getUrl(i);
			NetImage.displayImage(iv, url, R.drawable.photo_bg);
			if (!TextUtils.isEmpty(url)) {
				iv.setTag(url);
			}
			return iv;
		}

	}
}
