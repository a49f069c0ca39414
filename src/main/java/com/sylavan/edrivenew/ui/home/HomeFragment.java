/*
 * Builds the app's home screen: a grid of shortcuts that open other activities, a city picker, and
 * an endlessly looping image carousel for the chosen city. Picking a city in the popup list, or a
 * location fix delivered to addrHandler, stores the city in AppConfig and requests that region's
 * data and image paths. When the image paths arrive, message 200 makes initImgPoint rebuild the
 * indicator dots and pager pages. From then on ImageHandler advances the pager every MSG_DELAY ms,
 * and the pager listener, onResume and onPause pause, resume or resync it. The fragment shares
 * state through AppConfig.location, AppConfig.city and fields of AppContext (img, list, outline),
 * which other screens can also read.
 */
package com.sylavan.edrivenew.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.ImageAdapter;
import com.sylavan.edrivenew.bean.OutlineBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.GuideGallery;
import com.sylavan.edrivenew.ui.community.CommunityMainActivity;
import com.sylavan.edrivenew.ui.judge.MyJudgeActivity;
import com.sylavan.edrivenew.ui.message.MessageActicity;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationFirstActivity;
import com.sylavan.edrivenew.ui.reservation.test.TestReservationWebActivity;
import com.sylavan.edrivenew.ui.reservation.train.OldModeReservationTrainSelectActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationSearchActivity;
import com.sylavan.edrivenew.ui.reservation.train.ReservationTrainSelectActivity;
import com.sylavan.edrivenew.ui.train.TheoryActivity;
import com.sylavan.edrivenew.ui.train.TrainBookActivity;
import com.sylavan.edrivenew.util.CharacterParser;
import com.sylavan.edrivenew.util.ClearEditText;
import com.sylavan.edrivenew.util.MyDatabase;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.util.PinyinComparator2;
import com.sylavan.edrivenew.util.SideBar;
import com.sylavan.edrivenew.util.SortModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because of the extra constructor that takes the hosting
 * MyMainsActivity; if the no-argument constructor is used, onCreateView falls back to casting
 * getActivity().
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment{

	private boolean isSchool = false;
	private ViewPager mAdvertisement;
	private Intent intent;
	private PopupWindow mLeftAddressPopWindow;
	private ListView mSignCarList2;
	private String[][] provinces;
	private List<String> mCityStr;
	private CityListAdapter mCityAdapter;
	/**
	 * Row count of the city cursor; asList reads this field rather than the array length, so it
	 * must be set before asList runs.
	 */
	private int provinceCount;
	private CharacterParser characterParser;
	private PinyinComparator2 pinyinComparator2;
	private SideBar sideBar2;
	private ClearEditText mClearEditText;
	private LinearLayout train_order,test_order,exam_order,train_book,train_lesson,review,train_search,community;
	private ImageView main_mess;
	private MyMainsActivity myMainsActivit;
	public HomeFragment() {
	}
	public HomeFragment(MyMainsActivity myMainsActivit) {
		this.myMainsActivit = myMainsActivit;
	}
	/**
	 * False until the first carousel tick runs; while it is true, each ImageHandler message first
	 * drops any pending MSG_UPDATE_IMAGE, so at most one tick stays queued.
	 */
	private boolean flag = false;
	private ImageHandler mHandler;
	private ArrayList<String> list = new ArrayList<String>();
	Uri uri;
	public List<String> urls;
	/**
	 * Root view of the inflated layout; initImgPoint looks up the dots row and pager in it when
	 * message 200 arrives.
	 */
	private int addImg = 0;
	private View view = null;
	private TextView loadView = null;
	private TextView addrView = null;

	/**
	 * Starts the location client and the outline request before wiring the views. If
	 * AppConfig.location is already 1, a city was chosen earlier, so its name is shown and its
	 * carousel images are requested at once instead of waiting for a location message.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		if (myMainsActivit == null) {
			myMainsActivit = (MyMainsActivity) getActivity();
		}
		view=inflater.inflate(R.layout.fragment_home, null);
		init();
		getOutline();

		mHandler = new ImageHandler(new WeakReference<HomeFragment>(this));
		train_order = (LinearLayout) view.findViewById(R.id.train_order);
		test_order = (LinearLayout) view.findViewById(R.id.test_order);
		exam_order = (LinearLayout) view.findViewById(R.id.exam_order);
		train_book = (LinearLayout) view.findViewById(R.id.train_book);
		train_lesson = (LinearLayout) view.findViewById(R.id.train_lesson);
		main_mess = (ImageView) view.findViewById(R.id.main_mess);
		review = (LinearLayout) view.findViewById(R.id.review);
		train_search = (LinearLayout) view.findViewById(R.id.train_search);
		community = (LinearLayout)view.findViewById(R.id.community);
		train_order.setOnClickListener(click);
		test_order.setOnClickListener(click);
		exam_order.setOnClickListener(click);
		train_book.setOnClickListener(click);
		main_mess.setOnClickListener(click);
		train_lesson.setOnClickListener(click);
		review.setOnClickListener(click);
		train_search.setOnClickListener(click);
		community.setOnClickListener(click);
		
		views = view;
		loadView = (TextView)view.findViewById(R.id.txt_gallerytitle);
		addrView = (TextView)view.findViewById(R.id.addr);
		addrView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCitys();
			}
		});
		if(AppConfig.location == 1){
			addrView.setText(AppConfig.city);
			addrView.setTextColor(Color.argb(200, 0xFF, 0x92, 0x43));		//地址字体颜色
			getRegionImg(AppConfig.city);
		}
		
		return view;
	}
	
	/**
	 * Loads the city names from MyDatabase only on the first call and caches them in mCityStr,
	 * appending the municipalities and autonomous regions by hand. Both branches then show the
	 * popup below the address label.
	 */
	private void getCitys() {
		if(mCityStr==null){
			MyDatabase myDB = new MyDatabase(getActivity());
			Cursor cProvinces = myDB.getShi();
			provinceCount = cProvinces.getCount();
			
			 provinces = new String[provinceCount][2];  //保存id和名称
			 for(int j=0;j<provinceCount;j++){
				 String idd = cProvinces.getString(0);
				 provinces[j][0] =idd;
				 provinces[j][1] = cProvinces.getString(1);
			 cProvinces.moveToNext();
			 }
			cProvinces.close();
			myDB.close();
			mCityStr= asList(provinces);
			
			mCityStr.add("北京市");
			mCityStr.add("天津市");
			mCityStr.add("上海市");
			mCityStr.add("重庆市");
			mCityStr.add("广西壮族自治区 ");
			mCityStr.add("内蒙古自治区");
			mCityStr.add("西藏自治区 ");
			mCityStr.add("宁夏回族自治区 ");
			mCityStr.add("新疆维吾尔自治区 ");
		
			showLeftMenu();
			mLeftAddressPopWindow.showAsDropDown(addrView, 0, 0);
		}else {
			showLeftMenu();
			mLeftAddressPopWindow.showAsDropDown(addrView, 0, 0);		
		}
	}
	/**
	* 数组asList()转成list
	 * @param s 
	* @return List 集合
	*/
	public List<String> asList(String[][] s){
		List<String> l = new ArrayList<String>();
		// Counts up to provinceCount and skips rows whose name is null, so the returned list can
		// be shorter than the cursor.
		for(int i = 0;i<provinceCount;i++){

			if(s[i][1]!=null){
		 l.add(s[i][1]);
			}
		}
		return l;
	}
	
	/**
	 * Builds the popup only when none exists yet, so the list, adapter and listeners are created
	 * once. Later calls only dismiss the existing popup, and the caller shows it again straight
	 * away.
	 */
	private void showLeftMenu(){
		if(mLeftAddressPopWindow!=null){
			mLeftAddressPopWindow.dismiss();
		}else{
			showLeftPopMenu();
		}
	}
	
	/**
	 * 显示左边popwindow
	 */
	private void showLeftPopMenu(){
		// Inflates the popup, hooks the search box to filterCityData and the side bar to the
		// adapter's section lookup, and then fills the list. The order is: build sort models,
		// sort, lift the hot cities to the top, then add them to the adapter.
		LayoutInflater inflaterDl = (LayoutInflater)myMainsActivit.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popview = inflaterDl.inflate(R.layout.signcar_left_menu, null);
		mSignCarList2 = (ListView)popview.findViewById(R.id.signcar_listview);
		mCityAdapter = new CityListAdapter(myMainsActivit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator2 = new PinyinComparator2(); 
		sideBar2 = (SideBar) popview.findViewById(R.id.user_address_sidrbar);
		TextView dialog = (TextView)popview.findViewById(R.id.user_address_dialog);
		mClearEditText = (ClearEditText)  popview.findViewById(R.id.signcar_search_list);
		mClearEditText.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterCityData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		sideBar2.setTextView(dialog);
		sideBar2.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no city starts with the touched letter,
				// and the list is then left where it is.
				int position = mCityAdapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					mSignCarList2.setSelection(position);
				}
				
			}
		});
		
		mSignCarList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int postion, long id) {
				// A tap sets AppConfig.location to 1, so any later location message 100 is ignored
				// and the user's choice stays in place.
				mLeftAddressPopWindow.dismiss();
				SortModel model = mCityAdapter.getItem(postion);
				String city = model.getName();
				AppConfig.location=1;
				AppConfig.city = city;
				addrView.setText(city);
				addrView.setTextColor(Color.BLACK);			//地址字体颜色
				getCity(city);
				getRegionImg(city);
	    		AppContext.getInstance().address = city;	//地址
			}
		});
		filledCityData();
		// Sorting must come before addHotCity, which puts the hot cities at index 0 after the rest
		// are ordered.
		Collections.sort(mCityList, pinyinComparator2);
		addHotCity();
		mSignCarList2.setAdapter(mCityAdapter);
		mCityAdapter.addAll(mCityList);
		//沾满整个界面
		mLeftAddressPopWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLeftAddressPopWindow.setTouchable(true);
		//true 触摸到PopWindow之外的任何地方是，PopWindow会消失
		mLeftAddressPopWindow.setOutsideTouchable(false);
		mLeftAddressPopWindow.setFocusable(true);
		mLeftAddressPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mLeftAddressPopWindow.setAnimationStyle(R.style.PopAnimationFade2);
		mLeftAddressPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
	}
	/**
	 * Full, sorted city model list, built once by filledCityData; filterCityData and addHotCity
	 * both read and reorder it.
	 */
	private List<SortModel> mCityList = new ArrayList<SortModel>();
	/**
	 * Acts as a SectionIndexer whose section numbers are the char codes of each model's first sort
	 * letter, so the side bar and the header rows can share one lookup.
	 */
	class CityListAdapter extends ArrayAdapter<SortModel> implements SectionIndexer {
		private LayoutInflater inflater;
		public CityListAdapter(Context context) {
			super(context, 0);
			this.inflater = LayoutInflater.from(context);
		}
		/**
		 * A letter header is shown only on the first row of its section. For example, if rows 4 to
		 * 6 all start with "B", getPositionForSection('B') returns 4, so only row 4 shows the
		 * header.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ListViewHolder viewHolder;
			SortModel mContent = getItem(position);
			if (view == null) {
				viewHolder = new ListViewHolder();
				view = inflater.inflate(R.layout.sort_listview_item, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ListViewHolder) view.getTag();
			}
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvTitle.setText(mContent.getName());
			return view;
		}
		class ListViewHolder {
			TextView tvLetter;
			TextView tvTitle;
		}
		/**
		 * Returns the first sort-letter char as an int, such as 'B' (66), or '热' for the hot-city
		 * rows.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return getItem(position).getSortLetters().charAt(0);
		}
		/**
		 * Linear scan that returns the first row whose uppercased first sort char equals the
		 * section, or -1 if none matches or the adapter is empty.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = getItem(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
		/**
		 * No section array is given; the side bar works only through getPositionForSection.
		 */
		@Override
		public Object[] getSections() {
			return null;
		}
	}
	/**
	 * The sort letter is the uppercased first character of characterParser.getSelling(name). For
	 * example, a spelling "beijing" gives "B". Any result outside A to Z gets "#". This method
	 * appends to mCityList and runs only while the popup is first built.
	 */
	@SuppressLint("DefaultLocale")
	private void filledCityData(){ 
		for(int i=0;i<mCityStr.size();i++){
			String sc=mCityStr.get(i);
			String sortString  = characterParser.getSelling(sc).substring(0, 1).toUpperCase();
			SortModel model = new SortModel();
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}
			model.setName(sc);
			mCityList.add(model);
		}
	}
	/**
	 * An empty query restores the whole cached list. Otherwise a city is kept if its name contains
	 * the query or its spelling starts with it, and both checks are case-sensitive. The adapter is
	 * cleared first, so each keystroke replaces the rows.
	 */
	private void filterCityData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		mCityAdapter.clear();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mCityList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mCityList) {
				String name = sortModel.getName();
				if ((name.indexOf(filterStr.toString()) != -1 || 
						characterParser.getSelling(name).startsWith(filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator2);
		addHotCity();
		mCityAdapter.addAll(filterDateList);
	}
	/**
	 * 热门城市
	 */
	public void addHotCity(){
		//热门城市
		String[] hotCity = new String[]{"成都市","北京市","上海市","武汉市","深圳市","广州市"};
		// Each hot city found is removed and reinserted at index 0 with the sort letter "热门城市", so
		// the last hot city found ends up first. With all six present, the order becomes 广州市, 深圳市,
		// 武汉市, 上海市, 北京市, 成都市. It reorders mCityList, not the filtered list passed to the adapter.
		for(String string:hotCity){
			for(int i = 0;i<mCityList.size();i++){
				String city = mCityList.get(i).getName();
				if(city.equals(string)){
					mCityList.remove(i);
					SortModel sortModel = new SortModel();
					sortModel.setName(string);
					sortModel.setSortLetters("热门城市");
					mCityList.add(0,sortModel);
					break;
				}
			}
		}
	}
	
	/**
	 * Asks the server for the regions of a city. On code 0 it clears AppContext's shared list
	 * before refilling it from "lidata", so a reply without that array leaves the list empty.
	 * Failures leave the list as it was.
	 */
	private void getCity(String str) {
		String city = str;
		NetApi.queryRegionByCity(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						JSONArray ja = jsonObj.optJSONArray("lidata");
						AppContext.getInstance().list.clear();
						if (ja != null) {
							for (int i = 0; i < ja.length(); i++) {
								String jo = ja.optString(i);
								AppContext.getInstance().list.add(jo);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, city);
	}

	/**
	 * On code 0, prefixes each "path" in "imgData" with Constants.API_URL_I to make full image
	 * URLs and stores them in AppContext.img. It then posts 200 so initImgPoint rebuilds the
	 * carousel on the main thread. A reply without imgData changes nothing.
	 */
	private void getRegionImg(String str) {
		String city = str;
		NetApi.queryRegionImg(getActivity(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// 成功
						JSONArray ja = jsonObj.optJSONArray("imgData");
						if (ja != null) {
							int len = ja.length();
							String[] imapath = new String[len];
							for (int i = 0; i < len; i++) {
								JSONObject jo = ja.getJSONObject(i);
								String ima1 = jo.optString("path");
								imapath[i]=Constants.API_URL_I+ima1;		//完整图片地址
							}
							AppContext.getInstance().img = imapath;
							addrHandler.sendEmptyMessage(200);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		}, city);
	}

	/**
	 * Registered with AppContext in init. Code 100 applies a located city only when no city is set
	 * yet (location 0); code 200 rebuilds the carousel; code 300 shows the "locating" text and
	 * clears the location flag, so the next 100 is accepted.
	 */
	private Handler addrHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				String city = msg.getData().getString("city");
				if(AppConfig.location == 0){
					AppConfig.location = 1;
					AppConfig.city = city;
					addrView.setText(city);
					addrView.setTextColor(Color.argb(200, 0xFF, 0x92, 0x43));
					getCity(city);
					getRegionImg(city);
				}
				break;
			case 200:
				initImgPoint(view);
				break;
			case 300:
				addrView.setText("正在定位...");
				addrView.setTextColor(Color.RED);
				AppConfig.location = 0;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Configures the shared LocationClient for high accuracy, coordinates in bd09ll and results
	 * that include an address. A scan span of 0 requests a single fix. Any exception is printed
	 * and swallowed, so the screen still loads without location.
	 */
	private void init() {
		try {
		
			AppContext.getInstance().setHandler(addrHandler);
			mLocationClient = AppContext.getInstance().mLocationClient;
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			option.setScanSpan(0);// 设置发起定位请求的间隔时间
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}catch (Exception E) {
			E.printStackTrace();
		}

	}
	/**
	 * Same client instance as AppContext.mLocationClient; init starts it.
	 */
	public LocationClient mLocationClient;
	/**
	 * Parses "stuData" into an OutlineBean and copies its money and outlineId into AppContext, so
	 * other screens read the student's balance and outline from there. Parse errors are printed
	 * and otherwise ignored.
	 */
	private void getOutline() {
		NetApi.queryStuTeachOutline(getActivity(), new JsonResponseHandler() {

			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				Log.i("code", code +">>>"+ jsonObj);

				if (code == 0) {
					// 成功
					try {
						JSONObject jobj = jsonObj.getJSONObject("stuData");

						// 解析数据
						OutlineBean bean = (OutlineBean) OutlineBean.parseJson(jobj);

						AppContext.getInstance().outline = bean;

						Log.i("bean", bean.toString());
						AppContext.getInstance().studentBean.balance=bean.money;
						AppContext.getInstance().outlineId = AppContext.getInstance().outline.outlineId;
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {

			}

			@Override
			public void onSessionFailure() {
				super.onSessionFailure();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * One listener serves every shortcut and chooses the target by view id. The review, train_book
	 * and train_search shortcuts open only when the student's getIsSchool() is true. train_order
	 * opens a different booking screen depending on that same value.
	 */
	View.OnClickListener click = new View.OnClickListener(){
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.main_mess:
			intent = new Intent(getActivity(),MessageActicity.class);
			startActivity(intent);
			break;
		case R.id.review:
			if (AppContext.getInstance().studentBean.getIsSchool()) {
				intent = new Intent(getActivity(),MyJudgeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.train_order:
			isSchool = AppContext.getInstance().studentBean.getIsSchool();
			if (isSchool) {
				intent = new Intent(getActivity(),ReservationTrainSelectActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(),OldModeReservationTrainSelectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.test_order:
			intent = new Intent(getActivity(),TestReservationFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.exam_order:
			intent = new Intent(getActivity(),TestReservationWebActivity.class);
			startActivity(intent);
			break;
		case R.id.train_book:
			if (AppContext.getInstance().studentBean.getIsSchool()) {
				intent = new Intent(getActivity(),TrainBookActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.train_lesson:
			intent = new Intent(getActivity(),TheoryActivity.class);
			startActivity(intent);
			break;
		case R.id.train_search:
			if (AppContext.getInstance().studentBean.getIsSchool()) {
				intent = new Intent(getActivity(),ReservationSearchActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.community:
			intent = new Intent(getActivity(),CommunityMainActivity.class);
			startActivity(intent);
			break;	
		}
	}
	};

	/**
	 * Message 100 opens the system location settings screen.
	 */
	private Handler dialogHandler = new Handler(){
	    public void handleMessage(android.os.Message msg) {
	    	if(msg.what == 100){
	    		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    		startActivityForResult(intent,0);
	    	}
	    };
	};
	
	private ImageAdapter imageAdapter;
	public GuideGallery images_ga;

	private View views;

	/**
	 * Indicator dots, one per carousel image, in the same order as AppContext.img; setPoint
	 * indexes into this list.
	 */
	private ArrayList<ImageView> mPoints = new ArrayList<ImageView>();
	/**
	 * 初始化图片的点和轮播图
	 * 
	 * @param view
	 */
	private void initImgPoint(View view) {

		// Rebuilds the dots and pages from AppContext.img each time, clearing the old ones first,
		// so a city change does not leave stale images. It then sets a new adapter and listener on
		// the pager and resets flag, so the next tick is not cancelled before it runs.
		loadView.setVisibility(View.GONE);
		LinearLayout pointLinear = (LinearLayout) view
				.findViewById(R.id.gallery_point_linear);
		mPoints.clear();
		pointLinear.removeAllViews();

		for (int i = 0; i < AppContext.getInstance().img.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.feature_point);
			if (i == 0) {
				imageView.setImageResource(R.drawable.feature_point_cur);
			}
			imageView.setPadding(5, 5, 5, 5);
			mPoints.add(imageView);
			pointLinear.addView(imageView);
		}

		mPageViews.clear();
		for (int i = 0; i < AppContext.getInstance().img.length; i++) {
			String[] imgs = AppContext.getInstance().img;
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			NetImage.displayImage(imageView,imgs[i],R.drawable.main_top_index_mini);
			mPageViews.add(imageView);
		}

		mAdvertisement = (ViewPager) view.findViewById(R.id.top_advertisement);
		mAdvertisement.setAdapter(new AdvertisementPageAdapter(mPageViews));
		mAdvertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override		
			public void onPageSelected(int position) {
				// The handler's currentItem is synced to the page the user swiped to; otherwise
				// the next tick would jump back to the old page number.
				mHandler.sendMessage(Message.obtain(mHandler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
				// Pages are unbounded, so the dot index wraps. For example, with 3 images, page 7
				// lights dot 1.
				setPoint(position % AppContext.getInstance().img.length);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int arg0) {

				// State 1 is a drag: KEEP_SILENT does nothing itself, but because flag is true it
				// makes the handler drop the pending tick. State 0 is idle: the carousel restarts
				// after a full MSG_DELAY.
				switch (arg0) {
				case 1:// 手势滑动
					mHandler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;
				case 0:// 滑动结束
					mHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
					break;
				}
			}
		});
		HomeFragment.this.flag = false;
		// issuccess is false only when onResume found no images or no pager yet, so the carousel is started
		// here. Otherwise onResume has already scheduled the tick.
		if (!issuccess) {
			mHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,ImageHandler.MSG_DELAY);
		}
	}

	/**
	 * Clears every dot, then marks only the one at index, which must be below the number of dots.
	 */
	private void setPoint(int index) {
		for (int i = 0; i < mPoints.size(); i++) {
			mPoints.get(i).setImageResource(R.drawable.feature_point);
		}
		mPoints.get(index).setImageResource(R.drawable.feature_point_cur);
	}

	/**
	 * Dot index that changePointView last highlighted, so it can unmark it on the next call.
	 */
	private int positon = 0;

	/**
	 * gallery的点
	 * 
	 * @param cur
	 */
	public void changePointView(int cur) {

		// Changes background resources rather than image resources, and changes nothing, including
		// positon, if either index has no child in the dots row.
		LinearLayout pointLinear = (LinearLayout) views.findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	private Thread timeThread = null;
	public boolean timeFlag = true;
	/**
	 * Lets any ImageTimerTask resume, then reschedules the carousel tick once images and the pager
	 * exist.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (timeTaks != null) {
			timeTaks.timeCondition = true;
		}

		if (mHandler != null) {
			if (AppContext.getInstance().img != null && mAdvertisement != null) {
			        mHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
			} else {
				// With no images or no pager yet there is no page to advance. Starting the carousel is left
				// to initImgPoint once message 200 arrives.
				issuccess = false;
			} 
		}
	}

	/**
	 * Pauses any ImageTimerTask and cancels queued ticks; onResume schedules a new one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (timeTaks != null) {
			timeTaks.timeCondition = false;
		}
		mHandler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
		mHandler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;

	private boolean isExit = false;

	/**
	 * 自动滚动的线程
	 * 
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * Written by onResume and onPause on the main thread and read by the timer thread, hence
		 * volatile.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// Polls every 100 ms while paused. The position is then handed to autoGalleryHandler,
			// because the gallery must only be touched on the main thread.
			synchronized (this) {
				while (!timeCondition) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自动滚动handler
	 */
	final Handler autoGalleryHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Code 1 moves images_ga to the position carried under "pos".
			switch (message.what) {
			case 1:
				Bundle everyCurrentPosition = message.getData();
				int pos = everyCurrentPosition.getInt("pos");
				images_ga.setSelection(pos);// 自动往左边滚动一下
				break;
			}
		}
	};

	/**
	 * Set to false by onResume when it could not schedule a tick; initImgPoint then starts the
	 * carousel itself.
	 */
	private boolean issuccess = true;
	/**
	 * Drives the carousel on the main thread. Each MSG_UPDATE_IMAGE moves one page forward and
	 * queues the next tick MSG_DELAY ms later, so the chain continues until onPause removes it. It
	 * holds the fragment weakly and ignores messages once the fragment is gone.
	 */
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {
		/**
		 * 请求更新显示的View。
		 */
		protected static final int MSG_UPDATE_IMAGE = 1;
		/**
		 * 请求暂停轮播。
		 */
		protected static final int MSG_KEEP_SILENT = 2;
		/**
		 * 请求恢复轮播。
		 */
		protected static final int MSG_BREAK_SILENT = 3;
		/**
		 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使下一个视图滚动到旧页号。
		 */
		protected static final int MSG_PAGE_CHANGED = 4;
		// 轮播间隔时间，单位ms。
		protected static final long MSG_DELAY = 5000;
		// 当前页码。
		private int currentItem = 0;
		// 弱引用持有对象，防止内存泄露。
		private WeakReference<HomeFragment> weakReference;

		protected ImageHandler(WeakReference<HomeFragment> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeFragment activity = weakReference.get();
			if (activity == null) {
				return;
			}
			// Duplicate-tick guard: once flag is true, any message (including KEEP_SILENT) removes
			// a queued MSG_UPDATE_IMAGE before the switch runs. MSG_UPDATE_IMAGE itself then
			// queues exactly one replacement.
			if (activity.mHandler.hasMessages(ImageHandler.MSG_UPDATE_IMAGE)&& (HomeFragment.this.flag == true)) {
				activity.mHandler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				HomeFragment.this.flag = true;
				// currentItem only increases, matching the pager's unbounded count.
				currentItem++;
				activity.mAdvertisement.setCurrentItem(currentItem);
				// 准备下次播放
				activity.mHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				
				break;
			case MSG_BREAK_SILENT:
				
				activity.mHandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
				break;
				
			case MSG_PAGE_CHANGED:
				
				currentItem = msg.arg1;
				break;
			}
		}
	}

	/**
	 * Loops endlessly by reporting Integer.MAX_VALUE pages and mapping each position onto the
	 * shared ImageView list.
	 */
	class AdvertisementPageAdapter extends PagerAdapter {
		private ArrayList<ImageView> mImageViews;

		public AdvertisementPageAdapter(ArrayList<ImageView> imageViews) {
			this.mImageViews = imageViews;
		}

		@Override
		public int getCount() {
			// An empty list reports 0 pages, so instantiateItem never divides by a zero size.
			return mImageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Left empty because the same ImageView serves many positions. Instead, instantiateItem
		 * detaches the view from its current parent before adding it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page index wraps. For example, with 3 images, position 4 uses view 1; the
			// negative check only adds the size back if the remainder were ever below zero.
			int i = position % mImageViews.size();
			if (i < 0) {
				i = i + mImageViews.size();
			}
			ImageView view = mImageViews.get(i);
			// An ImageView can only have one parent, so the reused view is removed from wherever
			// it is before being added to the container.
			ViewParent vp =view.getParent(); 
			if (vp!=null){ 
				ViewGroup parent = (ViewGroup)vp; 
				parent.removeView( view); 
			} 
			container.addView( view);
			return view;
		}

	}

	/**
	 * Pages passed to AdvertisementPageAdapter; initImgPoint clears and refills this list, and
	 * each new adapter reads it directly.
	 */
	private ArrayList<ImageView> mPageViews = new ArrayList<ImageView>();

}
