package com.braravex.footballbaby.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.braravex.footballbaby.ui.bean.domain.User;
import com.braravex.footballbaby.utils.net.NetworkUtils;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: the shared preferences, the image loader, the network watch, the location
 * client and the chat account live here.
 */
public class AppContext extends Application {
	private static AppContext instance;

	/** The nickname shown to chat contacts. */
	public static String currentUserNick = "";

	public LocationClient locationClient;
	/** The line that the location client writes the address into. */
	public TextView locationTextView;

	private String userName;
	private String password;
	private Map<String, User> contactList = new HashMap<String, User>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (locationTextView != null && location.getAddrStr() != null) {
					locationTextView.setText(location.getAddrStr());
				}
			}
		});
		NetworkUtils.register();
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/** A flag of the app's settings; unset flags give the default. */
	public static boolean getBoolean(String key, boolean defValue) {
		return instance.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static String getAppVersionName() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isChatLoggedIn() {
		return userName != null;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** Forgets the chat account and its contacts. */
	public void logout(EMCallBack callback) {
		userName = null;
		password = null;
		contactList = new HashMap<String, User>();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void logout() {
		logout(null);
	}
}
