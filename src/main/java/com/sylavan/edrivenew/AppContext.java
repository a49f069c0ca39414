/*
 * Holds app-wide state and services for the process, reachable through getInstance() and context()
 * once onCreate has run. onCreate stores the application in statics, registers AppManager for
 * activity lifecycle callbacks, then calls init(). init() wires up the Baidu location client and
 * its listener, an AsyncHttpClient with persistent cookies handed to ApiHttpClient, a Volley queue
 * with a bitmap-cached ImageLoader, and Umeng push. Many public mutable fields are shared between
 * screens without synchronization. Persistent values such as the app id, password, student, login
 * flag, username and path go through AppConfig under fixed property keys.
 */
package com.sylavan.edrivenew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.bean.ListLessonInfoBean;
import com.sylavan.edrivenew.bean.OutlineBean;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.ApiHttpClient;
import com.sylavan.edrivenew.orderbean.ExamPlaceBean;
import com.sylavan.edrivenew.ui.MainActivity;
import com.sylavan.edrivenew.util.LruBitmapCache;
import com.sylavan.edrivenew.util.MessageHandle;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.widget.CalendarGridAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AppContext extends Application {
	private static final String LOG_TAG = "MainApp";

	/**
	 * context() casts this to AppContext, so it relies on getApplicationContext() returning this
	 * application object.
	 */
	static Context _context;
	static Resources _resource;

	// 状态 正在上课:1，请假:2，
	public int status = 0;
	public int outlineId;
	public String address;
	public DateBean dateBean;
	public DateBean[] days;
	public ListLessonInfoBean _7DaysInfo;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public ArrayList<String> list = new ArrayList<String>();

	public CalendarGridAdapter caAdapter;

	public List<ExamPlaceBean> examList = new ArrayList<ExamPlaceBean>();
	public List<String> place = new ArrayList<String>();

	public int sx_currentpage = 1;// 班级名称顺序的刷新
	public int dadui = 0;
	public int dacui = 0;
	public List<Map<String, Integer>> shunxulist = new ArrayList<Map<String, Integer>>();// 记录驾校信息顺序的集合

	private static AppContext instance;

	public String[] img = null;
	public String trainSubject;// 培训科目

	public OutlineBean outline;
	public int type = 0;
	public int counts;// 教练未读消息数量
	public LessInfoBean judgeBean;// 用于教练通知用
	public String mobileFlag = null;// 用于推送唯一标识，uuid
	public String oldClassListDate = "";
	// 学员当前驾校信息
	public StudentBean studentBean;
	// 上课的类型，1：点名上课，2：扫描上课
	public int classActivityType = 0;

	public MainActivity mainActivity;
	private RequestQueue requestQueue;
	private ImageLoader mImageLoader;
	private DisplayMetrics metric;
	/**
	 * Target for city updates from MyLocationListener; while it is null, fixes only update address
	 * and are logged.
	 */
	private Handler handler = null;
	// 记录闭包信息 决定是不是变成 3 C照相是，是照前身还是后身
	public int projectname = 0;

	private static final String LOGIN_OBJECT_FILE = "weaklogin.ekq";

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The statics are assigned before init() so they are already set for anything init()
		// starts.
		_context = getApplicationContext();
		_resource = _context.getResources();
		instance = this;
		registerActivityLifecycleCallbacks(AppManager.getInstance());
		init();
	}

	public static synchronized AppContext context() {
		return (AppContext) _context;
	}

	public static Resources resources() {
		return _resource;
	}

	/**
	 * The location client only gets its listener here; init() does not start it. Cookies survive
	 * restarts because PersistentCookieStore stores them on the device.
	 */
	private void init() {
		NetImage.init(getApplicationContext());
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		client.setCookieStore(myCookieStore);
		ApiHttpClient.setHttpClient(client);
		requestQueue = Volley.newRequestQueue(this);
		mImageLoader = new ImageLoader(requestQueue, new LruBitmapCache());
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setMessageHandler(new MessageHandle());
		mPushAgent.enable();
		// Concatenating with "" turns a null token into the text null before logging.
		device_token = UmengRegistrar.getRegistrationId(this);
		Log.i("device_token", device_token + "");
	}

	/***
	 * 开启监听函数
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// Only GPS and network fixes change address; any other fix type keeps the previous
				// city, so that city can be sent again.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					address = location.getCity();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					address = location.getCity();
				}
				if (address != null && !address.equals("")) {
					if (handler != null) {
						// The receiving handler must check what == 100 and read the "city" key
						// from the message's data bundle.
						Message msg = new Message();
						Bundle data = msg.getData();
						data.putString("city", address);
						msg.what = 100;
						handler.sendMessage(msg);
					}
				}
				Log.i("adress", address);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取应用程序ID,设备ID
	 */
	public String getAppId() {
		// Lookup order is the in-memory copy, then the APP_UNIQUEID property, then a new random
		// UUID that is saved. On a first launch both are empty, so a UUID is generated and stored,
		// and later launches read the same value back.
		if (!StringUtils.isEmpty(mobileFlag)) {
			return mobileFlag;
		}
		mobileFlag = getProperty("APP_UNIQUEID");
		if (StringUtils.isEmpty(mobileFlag)) {
			mobileFlag = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", mobileFlag);
		}
		return mobileFlag;
	}

	/**
	 * 重置APP ID
	 */
	public void resetAppId() {
		// Clearing both copies makes the next getAppId() generate and store a fresh UUID.
		mobileFlag = null;
		setProperty("APP_UNIQUEID", "");
	}

	/**
	 * 是否包含指定属性
	 */
	public boolean containsProperty(String key) {
		// After resetAppId() this still returns true for APP_UNIQUEID, because the key is stored
		// with an empty value rather than removed.
		Properties props = getProperties();
		return props.containsKey(key);
	}

	/**
	 * 设置属性
	 */
	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	/**
	 * 获取属性
	 */
	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	/**
	 * 设置属性值
	 */
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	/**
	 * 保存密码
	 * 
	 * @param pwd
	 */
	public void savePasswd(String pwd) {
		setProperty("passwd", pwd);
	}

	public String getPasswd() {
		return getProperty("passwd");
	}

	public void saveStudent(StudentBean bean) {
		setProperty("student", bean.toStringObj());
	}

	public StudentBean getStudent() {
		String stu = getProperty("student");
		// Each call re-parses the stored JSON and replaces the shared studentBean field.
		StudentBean stuBean = StudentBean.getFromJson(stu);
		studentBean = stuBean;
		return studentBean;
	}

	public void saveLogin(String value) {
		setProperty("login", value);
	}

	/**
	 * Only the exact value "1" counts as logged in; null, empty, "0" or "true" all return false.
	 */
	public boolean getLogin() {
		String login = getProperty("login");
		if (StringUtils.isEmpty(login)) {
			return false;
		} else if (login.equals("1")) {
			return true;
		}
		return false;
	}

	public void saveUserName(String username) {
		setProperty("username", username);
	}

	public String getUserName() {
		return getProperty("username");
	}

	public void saveUserPath(String path) {
		setProperty("path", path);
	}

	public DisplayMetrics getScreenInfo(Activity activity) {
		// Measured once from the first activity passed in; later calls ignore their argument and
		// reuse the cached metrics, which are also copied into displayMetrics.
		if (metric == null) {
			metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		}
		displayMetrics = metric;
		return metric;
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	/**
	 * 移除属性
	 * 
	 */
	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/*****
	 * 获取包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Falls back to an empty PackageInfo with default fields when the package is not found, so
		// callers never receive null.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	public DisplayMetrics displayMetrics;

	/**
	 * 兼容低版本
	 * 
	 * @param VersionCode
	 * @return
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		// For example, with SDK_INT 19 and VersionCode 11 this returns true; with VersionCode 21
		// it returns false.
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	public final <T> void addNetworkRequest(Request<T> request) {
		// Requests made before init() has created the queue are silently dropped.
		if (requestQueue != null) {
			requestQueue.add(request);
		}
	}

	public final ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	/**
	 * Kept only in memory, unlike the AppConfig properties, so it is lost when the process ends.
	 */
	private String sessionId;

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	// 友盟推送分配的设备token标识（device_token）
	public String device_token;

}
