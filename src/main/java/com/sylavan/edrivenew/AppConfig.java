/*
 * Keeps key/value settings in a properties file named config inside the app-private directory of
 * the same name, and holds a few static flags that screens share at run time. Every read loads the
 * whole file fresh, and every write loads it, changes that copy and stores the whole file back, so
 * nothing is cached between calls. An instance gets its Context only through getAppConfig, which
 * must be used before any file access.
 */
package com.sylavan.edrivenew;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * 应用配置：属性保存在应用私有目录的 config 文件中，另有几个运行时的全局标志
 */
public class AppConfig {

	private final static String APP_CONFIG = "config";

	// 模拟考试预约的固定服务费（元）
	public static double EXAM_MORE = 10;
	// 选中或定位到的城市
	public static String city;
	// 0：未定位，1：已选定城市，3：报名页已取用城市
	public static int location = 0;
	// true：竖屏，false：横屏
	public static boolean islandport = true;
	// 返回给网页的屏幕锁定状态 0/1
	public static int status = 0;

	private Context mContext;

	public static AppConfig getAppConfig(Context context) {
		AppConfig appConfig = new AppConfig();
		appConfig.mContext = context;
		return appConfig;
	}

	/**
	 * matches() needs the whole text to fit the pattern, not just a part of it: the pattern \d+
	 * fails on "12a". The pattern is compiled again on every call.
	 */
	public static boolean IsNumMatch(String pattern, String text) {
		return Pattern.compile(pattern).matcher(text).matches();
	}

	private File getFile() {
		return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
	}

	public String get(String key) {
		return get().getProperty(key);
	}

	public Properties get() {
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getFile());
			props.load(fis);
		} catch (Exception e) {
			// 文件还不存在时返回空属性
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getFile());
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			// A failed write is only logged, so the caller gets no sign of it.
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	public void set(Properties ps) {
		// Keys that are not in ps keep their stored values, and keys that are in ps replace them.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * Names that are not stored are ignored, and the file is written back even when nothing
	 * changed.
	 */
	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
