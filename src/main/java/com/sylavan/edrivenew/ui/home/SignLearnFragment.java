/*
 * Shows a map of driving schools near either the device's location or a chosen city, and lets the
 * user open a school's detail screen. lazyLoad starts the flow: it either geocodes a preset city
 * or starts the location client. onReceiveLocation or onGetGeoCodeResult then call loadData, which
 * fetches schools for a point, measures each one's distance from that point, fills the shared
 * school lists and calls addMark. Each marker's title is its index in mPopSchoolList, which
 * onMarkerClick reads back. Two popups work on the same data: a city picker built from a local
 * database and a school list, both sorted by the first letter of their pinyin and jumped through
 * by a letter side bar.
 */
package com.sylavan.edrivenew.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sylavan.edrivenew.AppConfig;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.SchoolDelBean;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.ui.MyArrayAdapter;
import com.sylavan.edrivenew.ui.SchoolDetailActivity;
import com.sylavan.edrivenew.ui.community.BasesFragment;
import com.sylavan.edrivenew.util.CharacterParser;
import com.sylavan.edrivenew.util.ClearEditText;
import com.sylavan.edrivenew.util.MyDatabase;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.util.PinyinComparator;
import com.sylavan.edrivenew.util.PinyinComparator2;
import com.sylavan.edrivenew.util.SideBar;
import com.sylavan.edrivenew.util.SortModel;
import com.sylavan.edrivenew.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名点、驾校
 */
@SuppressLint("ValidFragment")
public class SignLearnFragment extends BasesFragment implements
		BDLocationListener, OnClickListener, OnMarkerClickListener,
		OnMapClickListener, OnGetGeoCoderResultListener {
	private TextView mCity, mType;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private AutoCompleteTextView mSearch;
	private PopupWindow mRightAddressPopWindow, mLeftAddressPopWindow;
	private ListView mSignCarList, mSignCarList2;
	private RelativeLayout mSigncarTitle;
	private SideBar sideBar, sideBar2;
	private CharacterParser characterParser;
	private SigncarListAdapter mAdapter;
	private CityListAdapter mCityAdapter;
	private BitmapDescriptor bd;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;
	private PinyinComparator2 pinyinComparator2;
	/**
	 * Replaced by the parsed list on every successful load; showRightPopMenu later sorts it in
	 * place and writes sortLetters onto its beans.
	 */
	private List<SchoolDelBean> mSchoolList = new ArrayList<SchoolDelBean>();
	/**
	 * Holds the same beans as mSchoolList, in the server's order, and is never sorted, so marker
	 * title N keeps pointing at the school that produced marker N.
	 */
	private List<SchoolDelBean> mPopSchoolList = new ArrayList<SchoolDelBean>();// 地图标注的学校
	private List<SortModel> mCityList = new ArrayList<SortModel>();
	/**
	 * School names that feed the search box's suggestions; cleared and refilled together with
	 * mPopSchoolList.
	 */
	private ArrayList<String> mSearchList = new ArrayList<String>();
	private List<String> ls;
	private int provinceCount;
	/**
	 * One row per database row: column 0 holds the first cursor column and column 1 holds the name
	 * that asList keeps.
	 */
	private String[][] provinces;
	String[][] citys;
	private GeoCoder mSearchg;
	private LocationClient mLocClient;
	private InfoWindow mInfoWindow;
	private String city;
	/**
	 * City names taken from the database plus the names appended in getCity; filledCityData turns
	 * them into mCityList entries.
	 */
	private List<String> mCityStr;
	int cityCount = 0;
	/**
	 * Host activity, used as the Context for toasts, inflaters and adapters; it is set by the
	 * constructor or, failing that, in onCreateView.
	 */
	private MyMainsActivity myMainsActivit;

	/**
	 * Lets the system re-create the fragment without arguments; onCreateView then takes the
	 * activity from getActivity.
	 */
	public SignLearnFragment() {
	}

	public SignLearnFragment(MyMainsActivity myMainsActivit) {
		this.myMainsActivit = myMainsActivit;
	}

	/**
	 * 判断是否首次定位,第一次定位时将地图位置移动到当前位置
	 */
	boolean isFirstLoc = true;

	/**
	 * Initialises the map SDK before inflating, because the layout contains a MapView and the
	 * Baidu SDK must be initialised before one is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myMainsActivit == null) {
			myMainsActivit = (MyMainsActivity) getActivity();
		}
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View view = inflater.inflate(R.layout.signcar_learn, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		// One icon descriptor is shared by every marker that addMark creates.
		bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		// Geocoding answers arrive asynchronously in onGetGeoCodeResult, which reloads schools
		// around the returned point.
		mSearchg = GeoCoder.newInstance();
		mSearchg.setOnGetGeoCodeResultListener(this);
		mCity = (TextView) v.findViewById(R.id.signcar_left);
		mType = (TextView) v.findViewById(R.id.signcar_right);
		mSearch = (AutoCompleteTextView) v.findViewById(R.id.signcar_search);
		mSigncarTitle = (RelativeLayout) v.findViewById(R.id.signcar_title);
		mType.setOnClickListener(this);
		mMapView = (MapView) v.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();
		// 设置事件监听
		mBaiduMap.setOnMapClickListener(this);
		// 设置显示图层
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(this);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(this);
		mCity.setOnClickListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationMode.Hight_Accuracy); // 设置高精度定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 0 asks for no periodic repeat, so one start gives one location result
		// rather than a stream of updates.
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		mLocClient.setLocOption(option);

		// 选中搜索结果后在地图上显示对应驾校
		mSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				TextView te = (TextView) arg1;
				LatLng ll = null;
				SchoolDelBean sc = null;
				// The first school whose name equals the chosen suggestion is used. If none
				// matches, nothing is shown.
				String picked = te.getText().toString();
				for(SchoolDelBean sch : mSchoolList){
					if (picked.equals(sch.name)) {
						ll = new LatLng(sch.lat, sch.lng);
						sc = sch;
						break;
					}
				}
				if (sc == null) {
					return;
				}
				// Centres the map on the school before its info window is drawn there.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				final int scId = sc.schoolId;
				// 获取到InfoWindow的显示View
				View view = LayoutInflater.from(myMainsActivit).inflate(R.layout.signcar_infowindow, null, false);
				((TextView) view.findViewById(R.id.school_pop_name)).setText(sc.name);
				((TextView) view.findViewById(R.id.school_pop_address)).setText(sc.addr);
				// Distance is in metres, as measured in loadData from that load's query point.
				final float distance = sc.distance;
				// Converts to km with two decimals: 1534 m gives d = 1.534, Math.round(153.4) =
				// 153, so ds = 1.53 and the text reads 1.53km.
				float d = (float) (sc.distance/1000.0);
				double ds = (double) Math.round(d * 100) / 100;
				((TextView) view.findViewById(R.id.school_pop_distance)).setText("距离我 : "+String.valueOf(ds)+"km");
				// Below 1 km the already rounded km value is turned back into metres: 742 m gives
				// ds = 0.74, k = 740.0, and the label reads 740.0m, so metre values move in steps
				// of 10.
				if (ds<1.0) {
					double k = ds*1000;
					ds = (double) Math.round(k * 100) / 100;
					((TextView) view.findViewById(R.id.school_pop_distance)).setText("距离我 : "+String.valueOf(ds)+"m");
				}
				((RatingBar) view.findViewById(R.id.school_pop_rank)).setRating(sc.score);

				// 创建InfoWindow的点击事件监听者
				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// 隐藏InfoWindow
						mBaiduMap.hideInfoWindow();
						Intent intent = new Intent(getActivity(), SchoolDetailActivity.class);
						intent.putExtra("id", scId);
						intent.putExtra("distance", distance);
						startActivity(intent);
					}
				};

				// 创建InfoWindow , 传入 view, 地理坐标, y 轴偏移量
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, listener);

				mBaiduMap.showInfoWindow(mInfoWindow);
				// The keyboard is closed and the text cleared so the suggestion dropdown does not
				// stay open over the map.
				NetImage.closeSoftKeyboard(myMainsActivit, mSearch);
				mSearch.setText("");
			}
		});
		// With a threshold of 1, suggestions appear after the first typed character.
		mSearch.setThreshold(1);
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						mSearch.setText("");
						return false;
					}
				});
	}

	/**
	 * 加载报名点
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	private void loadData(final double lat, final double lng) {
		NetApi.querSchoolList(getActivity(),
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int code, JSONObject jsonObj,
							Object[] args) {
						int codes = jsonObj.optInt("code");
						// A code of 0 means success; any other code only shows a toast and keeps
						// the previous lists.
						if (codes == 0) {
							try {
								JSONObject data = jsonObj.getJSONObject("data");
								// If "data" is missing, getJSONObject throws before the clears
								// below, so the earlier lists and markers stay as they were.
								mSchoolList = SchoolDelBean.parseListJson(data.toString());
								// 只保留本次加载的驾校
								mPopSchoolList.clear();
								mSearchList.clear();
								for (int i =0;i<mSchoolList.size();i++) {
									SchoolDelBean sc = mSchoolList.get(i);
									double dis = DistanceUtil.getDistance(new LatLng(
											lat, lng), new LatLng(sc.lat,sc.lng));
									sc.distance = (float) (dis);
									mPopSchoolList.add(sc);
									mSearchList.add(sc.name);
								}
								// The suggestion adapter is rebuilt even for an empty result, so
								// names from an earlier load do not keep being offered.
								MyArrayAdapter<String> adapter = new MyArrayAdapter<String>(myMainsActivit, R.layout.signcar_search, R.id.search_text,mSearchList);
								mSearch.setAdapter(adapter);
								if (mSchoolList.size() == 0) {
									Toast.makeText(myMainsActivit, "暂无数据", Toast.LENGTH_SHORT).show();
									return;
								}
								// addMark adds markers but never removes any; old markers are
								// removed by mBaiduMap.clear in the geocode callback that started
								// this load.
								addMark();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(myMainsActivit, "获取数据失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int code, String errorMessage,
							Object[] args) {
						Toast.makeText(myMainsActivit, "获取数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSessionFailure() {
						super.onSessionFailure();
					}
				}, city, lat, lng);
	}

	/**
	 * 添加mark点
	 */
	private void addMark() {
		for (int i = 0; i < mPopSchoolList.size(); i++) {
			SchoolDelBean sc = mPopSchoolList.get(i);
			LatLng llA = new LatLng(sc.lat, sc.lng);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(false);
			ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			mMarkerA.setTitle(i + "");
		}
	}

	/**
	 * Stops location updates first, then sets mMapView to null; the null check in
	 * onReceiveLocation ignores any result that arrives after this.
	 */
	@Override
	public void onDestroy() {
		// 停止定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearchg.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView has to be told about the fragment's resume and pause, as the Baidu SDK requires.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mMapView == null) {
			return;
		}
		// A location value of 1 means a preset city is in use, and lazyLoad changes it to 3 when
		// it handles that city; in both cases device fixes are ignored, so they cannot override
		// the chosen city.
		if (AppConfig.location != 1 && AppConfig.location != 3) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// When the fix carries no city name, the address kept in AppContext is used instead.
			if (TextUtils.isEmpty(location.getCity())) {
				city = AppContext.getInstance().address;
			} else {
				city = location.getCity();
			}
			mCity.setText(city);
			// Only the first accepted fix loads schools and moves the camera; later fixes update
			// just the location dot and the city label.
			if (isFirstLoc) {
				loadData(location.getLatitude(), location.getLongitude());
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * 获得右边pop窗口
	 */
	private void getRightPopupWindow() {
		showRightPopMenu();
	}

	/**
	 * 获得左边pop
	 */
	private void getLeftPopupWindow() {
		// The city popup is built on the first call only; later calls dismiss and then reuse it,
		// so changes to mCityStr after the first build never reach the list.
		if (null != mLeftAddressPopWindow) {
			mLeftAddressPopWindow.dismiss();
		} else {
			showLeftPopMenu();
		}
	}

	/**
	 * 显示pop 窗口 (切换城市)
	 */
	private void showLeftPopMenu() {
		// Builds the city list popup, filling mCityList from mCityStr; getCity must have filled
		// mCityStr first.
		View popview = ((LayoutInflater) myMainsActivit
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.signcar_left_menu, null);
		mSignCarList2 = (ListView) popview.findViewById(R.id.signcar_listview);
		mCityAdapter = new CityListAdapter(myMainsActivit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator2 = new PinyinComparator2();
		sideBar2 = (SideBar) popview.findViewById(R.id.user_address_sidrbar);
		TextView dialog = (TextView) popview.findViewById(R.id.user_address_dialog);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) popview.findViewById(R.id.signcar_search_list);
		mClearEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						filterCityData(s.toString());
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		sideBar2.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar2.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mCityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSignCarList2.setSelection(position);
				}

			}
		});
		mSignCarList2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				mLeftAddressPopWindow.dismiss();
				SortModel model = mCityAdapter.getItem(postion);
				// The chosen name is sent as the address with "中国" as the city; a successful
				// answer clears the map and reloads schools around that place.
				mSearchg.geocode(new GeoCodeOption().city("中国").address(
						model.getName()));
				mCity.setText(model.getName());
				// city is updated now, before the asynchronous geocode answer, so that the
				// following loadData sends the new city name.
				city = model.getName();
			}
		});
		// Order matters: fill, sort by pinyin, then addHotCity moves hot cities to the top;
		// sorting after addHotCity would scatter them again.
		filledCityData();
		Collections.sort(mCityList, pinyinComparator2);
		addHotCity();
		mSignCarList2.setAdapter(mCityAdapter);
		mCityAdapter.addAll(mCityList);
		mLeftAddressPopWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLeftAddressPopWindow.setTouchable(true);
		mLeftAddressPopWindow.setOutsideTouchable(false);
		mLeftAddressPopWindow.setFocusable(true);
		mLeftAddressPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mLeftAddressPopWindow.setAnimationStyle(R.style.PopAnimationFade2);
		mLeftAddressPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	/**
	 * 显示pop 窗口(报名点 驾校列表)
	 */
	private void showRightPopMenu() {
		// Builds the school popup from mSchoolList, which onClick has already checked is not
		// empty.
		View popview = ((LayoutInflater) myMainsActivit.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.signcar_right_menu, null);
		mSignCarList = (ListView) popview.findViewById(R.id.signcar_listview);
		mAdapter = new SigncarListAdapter(myMainsActivit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) popview.findViewById(R.id.user_address_sidrbar);
		TextView dialog = (TextView) popview.findViewById(R.id.user_address_dialog);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) popview.findViewById(R.id.signcar_search_list);
		mClearEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start,int before, int count) {
								filterData(s.toString());
							}
							@Override
							public void beforeTextChanged(CharSequence s, int start,int count, int after) {
							}
							@Override
							public void afterTextChanged(Editable s) {
							}
						});

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSignCarList.setSelection(position);
				}

			}
		});
		mSignCarList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// The item is read from the adapter, so the correct school is found even while a
				// filter is active.
				mRightAddressPopWindow.dismiss();
				SchoolDelBean schoolDelBean = mAdapter.getItem(postion);
				Intent intent = new Intent(getActivity(),SchoolDetailActivity.class);
				intent.putExtra("id", schoolDelBean.schoolId);
				intent.putExtra("distance", schoolDelBean.distance);
				startActivity(intent);
				// Clearing the text and refilling the adapter leaves the list unfiltered the next
				// time it is shown.
				mClearEditText.setText("");
				filterData("");
			}
		});
		// filledData must run before the sort, because pinyinComparator is given beans whose
		// sortLetters it sets.
		filledData();
		Collections.sort(mSchoolList, pinyinComparator);
		mSignCarList.setAdapter(mAdapter);
		mAdapter.addAll(mSchoolList);
		mRightAddressPopWindow = new PopupWindow(popview,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRightAddressPopWindow.setTouchable(true);
		mRightAddressPopWindow.setOutsideTouchable(false);
		mRightAddressPopWindow.setFocusable(true);
		mRightAddressPopWindow.setAnimationStyle(R.style.PopAnimationFade);
		mRightAddressPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mRightAddressPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	/**
	 * 根据输入的值过滤城市列表
	 * 
	 * @param filterStr
	 */
	private void filterCityData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		mCityAdapter.clear();
		if (TextUtils.isEmpty(filterStr)) {
			// For an empty filter this is mCityList itself, so the sort below reorders the master
			// list in place.
			filterDateList = mCityList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mCityList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator2);
		// addHotCity changes only mCityList; for an empty filter that is the list shown, so hot
		// cities lead it, but a filtered list stays in plain pinyin order.
		addHotCity();
		mCityAdapter.addAll(filterDateList);
	}
	/**
	 * 将热门城市放在第一个
	 */
	public void addHotCity() {
		String hotCity[] = { "成都市", "北京市", "上海市", "武汉市", "深圳市", "广州市" };
		for (int j = 0; j < hotCity.length; j++) {
			String string = hotCity[j];
			for (int i = 0; i < mCityList.size(); i++) {
				String city = mCityList.get(i).getName();
				if (!city.equals(string)) {
					continue;
				} else {
					mCityList.remove(i);
					SortModel sortModel = new SortModel();
					sortModel.setName(string);
					sortModel.setSortLetters("热门城市");
					mCityList.add(0, sortModel);
					break;
				}
			}
		}
	}

	/**
	 * 根据输入的值过滤驾校列表
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SchoolDelBean> filterDateList = new ArrayList<SchoolDelBean>();
		mAdapter.clear();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mSchoolList;
		} else {
			filterDateList.clear();
			for (SchoolDelBean sortModel : mSchoolList) {
				String name = sortModel.name;
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(	filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mAdapter.addAll(filterDateList);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.signcar_left:// 切换城市
			getCity();
			break;

		case R.id.signcar_right:// 获取右侧的驾培点列表
			// Without loaded schools there is no list to show, so the popup is not built.
			if (mSchoolList.size() == 0) {
				Toast.makeText(myMainsActivit, "暂无数据", Toast.LENGTH_SHORT).show();
				return;
			}
			getRightPopupWindow();
			// The popup is anchored under the title bar, with no offset.
			mRightAddressPopWindow.showAsDropDown(mSigncarTitle, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取城市数据
	 */
	private void getCity() {
		MyDatabase myDB = new MyDatabase(getActivity());
		Cursor cProvinces = myDB.getShi();

		provinceCount = cProvinces.getCount();
		provinces = new String[provinceCount][2];
		// The loop reads before it calls moveToNext, so it relies on the cursor from getShi
		// already being on its first row.
		for (int j = 0; j < provinceCount; j++) {
			String idd = cProvinces.getString(0);
			provinces[j][0] = idd;
			provinces[j][1] = cProvinces.getString(1);
			cProvinces.moveToNext();
		}
		cProvinces.close();
		myDB.close();
		// asList depends on provinceCount, which must be set before the call, as it is just above.
		mCityStr = asList(provinces);
		mCityStr.add("北京市");
		mCityStr.add("天津市");
		mCityStr.add("上海市");
		mCityStr.add("重庆市");
		mCityStr.add("广西壮族自治区 ");
		mCityStr.add("内蒙古自治区");
		mCityStr.add("西藏自治区 ");
		mCityStr.add("宁夏回族自治区 ");
		mCityStr.add("新疆维吾尔自治区 ");
		getLeftPopupWindow();
		mLeftAddressPopWindow.showAsDropDown(mSigncarTitle, 0, 0);
		Log.v("citys", mCityStr.toString());
	}

	/**
	 * Walks provinceCount rows, not s.length, and skips rows whose name column is null.
	 */
	public List<String> asList(String[][] s) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < provinceCount; i++) {
			if (s[i][1] != null) {
				l.add(s[i][1]);
			}
		}
		return l;
	}

	/**
	 * 为城市列表填充数据
	 */
	@SuppressLint("DefaultLocale") 
	private void filledCityData() {
		for (int i = 0; i < mCityStr.size(); i++) {
			String sc = mCityStr.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sc);
			// Each city name must produce non-empty pinyin, because its first character,
			// upper-cased, becomes the section letter.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			SortModel model = new SortModel();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}
			model.setName(sc);
			mCityList.add(model);
		}
	}

	@SuppressLint("DefaultLocale") 
	private void filledData() {
		for (int i = 0; i < mSchoolList.size(); i++) {
			SchoolDelBean sc = mSchoolList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sc.name);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sc.sortLetters = sortString.toUpperCase();
			} else {
				sc.sortLetters = "#";
			}
		}
	}

	@Override
	protected void lazyLoad() {
		if (AppConfig.location == 1) {// 判断是否定位成功 是
			city = AppConfig.city;
			mCity.setText(city);
			mSearchg.geocode(new GeoCodeOption().city("中国").address(city));
			AppConfig.location = 3;
			mLocClient.stop();
		} else {// 开启定位
			mLocClient.start();
		}
	}

	@Override
	protected void invisible() {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The title is the index given by addMark; because each geocode callback clears the map
		// before a reload, no marker survives whose index refers to an older list.
		int potion = Integer.parseInt(marker.getTitle());
		final SchoolDelBean sc = mPopSchoolList.get(potion);
		// 获取到InfoWindow的显示View
		View view = LayoutInflater.from(myMainsActivit).inflate(
				R.layout.signcar_infowindow, null, false);
		((TextView) view.findViewById(R.id.school_pop_name)).setText(sc.name);
		((TextView) view.findViewById(R.id.school_pop_address))
				.setText(sc.addr);
		// Built the same way as the info window in the search handler: distance formatting, rating
		// and a click that opens SchoolDetailActivity with id and distance.
		final float distance = sc.distance;
		float d = (float) (sc.distance / 1000.0);
		double ds = (double) Math.round(d * 100) / 100;
		((TextView) view.findViewById(R.id.school_pop_distance)).setText("距离我 : "
				+ String.valueOf(ds) + "km");
		if (ds < 1.0) {
			double k = ds * 1000;
			ds = (double) Math.round(k * 100) / 100;
			((TextView) view.findViewById(R.id.school_pop_distance))
					.setText("距离我 : " + String.valueOf(ds) + "m");
		}
		((RatingBar) view.findViewById(R.id.school_pop_rank)).setRating(sc.score);

		// 创建InfoWindow的点击事件监听者
		OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				// 隐藏InfoWindow
				mBaiduMap.hideInfoWindow();
				Intent intent = new Intent(getActivity(),
						SchoolDetailActivity.class);
				intent.putExtra("id", sc.schoolId);
				intent.putExtra("distance", distance);
				startActivity(intent);
			}
		};

		// 经纬度
		LatLng ll = marker.getPosition();
		// 创建InfoWindow , 传入 view, 地理坐标, y 轴偏移量
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, listener);

		mBaiduMap.showInfoWindow(mInfoWindow);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		// Returning true consumes the click, so the map does not apply its own marker handling.
		return true;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping empty map space dismisses the open info window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unconsumed.
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// clear removes every marker and the info window, so stale markers with old indices are
		// gone before addMark numbers the new ones.
		mBaiduMap.clear();
		loadData(result.getLocation().latitude, result.getLocation().longitude);
		// Jumps to the found point without animation, while the reload runs asynchronously.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		loadData(result.getLocation().latitude, result.getLocation().longitude);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
	}

	/**
	 * Sectioned school list: a row shows its letter header only when it is the first row whose
	 * sortLetters starts with that letter.
	 */
	class SigncarListAdapter extends ArrayAdapter<SchoolDelBean> implements
			SectionIndexer {
		private LayoutInflater inflater;

		public SigncarListAdapter(Context context) {
			// A resource id of 0 is passed because getView inflates its own row layout.
			super(context, 0);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolDelBean sc = getItem(position);
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.signcar_right_list_item,parent, false);
			}
			CircleImageView avatar = NetImage.ViewHolder.getView(convertView,R.id.driving_avatar);
			/**
			 * 驾校名称 ,排名分数，驾校地址，驾校评论，距离我，驾校评分，字母
			 */
			TextView name, rankNum, address, comment, distance, tvLetter;
			RatingBar rank;
			name = NetImage.ViewHolder.getView(convertView,R.id.driving_name);
			rankNum = NetImage.ViewHolder.getView(convertView,R.id.driving_rank_num);
			address = NetImage.ViewHolder.getView(convertView,R.id.driving_address);
			comment = NetImage.ViewHolder.getView(convertView,R.id.driving_commint_num);
			distance = NetImage.ViewHolder.getView(convertView,R.id.driving_distance);
			rank = NetImage.ViewHolder.getView(convertView, R.id.driving_rank);
			tvLetter = NetImage.ViewHolder.getView(convertView, R.id.catalog);
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(sc.sortLetters);
			} else {
				tvLetter.setVisibility(View.GONE);
			}
			double ds ;
			name.setText(sc.name);
			rankNum.setText(String.valueOf(sc.score)+"分");
			address.setText(sc.addr);
			comment.setText(String.valueOf(sc.evalNum)+"条评价");
			float d = (float) (sc.distance/1000.0);
			ds = (double) Math.round(d * 100) / 100;
			distance.setText(String.valueOf(ds)+"km");
			// At 1 km and above the text carries no prefix; 998 m rounds to 1.0 and so shows 1.0km
			// rather than a metre value.
			if (ds<1.0) {
				double k = ds*1000;
				ds = (double) Math.round(k * 100) / 100;
				distance.setText("距离我 : "+String.valueOf(ds)+"m");
			}
			// 加载头像
			NetImage.displayImage(avatar, Constants.API_URL_I + sc.path, R.drawable.photo_bg);
			rank.setRating(sc.score);
			return convertView;
		}
		@Override
		public int getSectionForPosition(int position) {
			// The section is the char code of the first sort letter, read from the adapter item at
			// this position.
			return getItem(position).sortLetters.charAt(0);
		}
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = getItem(i).sortLetters;
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}
	/**
	 * Same sectioning as SigncarListAdapter for SortModel cities; hot cities share the section of
	 * '热', so one "热门城市" header appears above them.
	 */
	class CityListAdapter extends ArrayAdapter<SortModel> implements SectionIndexer {
		private LayoutInflater inflater;
		public CityListAdapter(Context context) {
			super(context, 0);
			inflater = LayoutInflater.from(context);
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SortModel mContent = getItem(position);
			// The holder is kept in the row's tag, so recycled rows skip the findViewById calls.
			ListViewHolder viewHolder;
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
		@Override
		public int getSectionForPosition(int position) {
			return getItem(position).getSortLetters().charAt(0);
		}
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

		@Override
		public Object[] getSections() {
			return null;
		}
		class ListViewHolder {
			TextView tvLetter;
			TextView tvTitle;
		}
	}

}
