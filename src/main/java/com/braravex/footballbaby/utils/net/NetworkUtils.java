/*
 * Answers questions about the device's network through ConnectivityManager, WifiManager and the
 * Java network interfaces, using the application context from AppContext. register builds one
 * shared NetworkBroadcastReceiver for connectivity broadcasts, and unregister releases it. While
 * the receiver is registered, isConnected returns its cached state instead of querying the system.
 * The query methods swallow exceptions and return false, so a missing active network reads as not
 * connected.
 */
package com.braravex.footballbaby.utils.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.braravex.footballbaby.base.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils
{
	public static final String ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
	/**
	 * Only one receiver exists at a time; null means none is registered, and both register and
	 * unregister check this under the class lock.
	 */
	private static NetworkBroadcastReceiver receiver = null;

	public static synchronized void register()
	{
		if (null == receiver) {
			try {
				receiver = new NetworkBroadcastReceiver();

				IntentFilter filter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
				filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
				AppContext.getContext().registerReceiver(receiver, filter);
			} catch (Exception e) {
				// If building or registering fails, the field is reset, so isConnected falls back
				// to a live query and register can be tried again.
				receiver = null;
			}
		}
	}

	public static synchronized void unregister()
	{
		if (null != receiver) {
			AppContext.getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public boolean isConnected()
	{
		if (null == receiver) {
			return isNetworkConnected();
		} else {
			return receiver.getConnected();
		}
	}

	public static boolean isNetworkConnected()
	{
		boolean result = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network; the resulting
			// NullPointerException is caught below and leaves result false.
			if (ni.isConnected())
				result = true;
		} catch (Exception e) {
		}

		return result;
	}

	public boolean isWifiConnected()
	{
		boolean result = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (!ni.isConnected()) {
				result = false;
			} else {
				// Any connected type outside the five mobile ones counts as Wi-Fi, so ethernet or
				// other types also return true.
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
				case ConnectivityManager.TYPE_MOBILE_MMS:
				case ConnectivityManager.TYPE_MOBILE_SUPL:
					result = false;
					break;

				default:
					result = true;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static boolean isMobileNetwork()
	{
		return isMobileConnected();
	}

	public static boolean isMobileConnected()
	{
		boolean result = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (!ni.isConnected()) {
				result = false;
			} else {
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
				case ConnectivityManager.TYPE_MOBILE_MMS:
				case ConnectivityManager.TYPE_MOBILE_SUPL:
					result = true;
					break;

				default:
					result = false;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static String getLocalIpAddress()
	{
		try {
			// Returns the first non-loopback address of the first interface that has one, which
			// may be IPv6 and depends on enumeration order.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
						return inetAddress.getHostAddress();
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public static String getWifiIpAddress(Context context)
	{
		String ip = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(true);

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = formatIpAddress(ipAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ip;
	}

	private static String formatIpAddress(int ipAddress)
	{
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	}
}
