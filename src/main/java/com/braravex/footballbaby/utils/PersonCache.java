/*
 * Keeps one signed-in user's session, profile, tag, recharge and video values in a single private
 * SharedPreferences file named by prefsName, with one static setter/getter pair per string key.
 * Every setter opens an editor, puts one value and commits it at once. Every getter falls back to
 * a fixed default when the key is absent or the read throws: false, 0, "" or null depending on the
 * member. Both password setters store hashOf(value) instead of the value, so their getters return
 * digests. The members at the end are aliases that reach the same keys under other names, so two
 * names can read or write one stored value.
 */
package com.braravex.footballbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braravex.footballbaby.base.AppContext;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * All members are static and stateless apart from isLoginFlag; every call resolves the file
 * through AppContext.getInstance(), and if that lookup throws, getters return their defaults while
 * setters let the exception escape.
 */
public class PersonCache {

	/**
	 * Every key below lives in this one file, so renaming it leaves values already saved on a
	 * device under the old name and all getters start returning defaults.
	 */
	private static final String prefsName = "person_cache";
	/**
	 * Assigned only inside isLoggedIn, so it holds the last value read there, not the last value
	 * passed to setLoggedIn.
	 */
	private static boolean isLoginFlag = false;

	/**
	 * Writes the "FlagLogIn" key that isLoggedIn and isLogin read back; a fresh install has no
	 * key, so those read false until this is called with true.
	 */
	public static void setLoggedIn(boolean flag) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("FlagLogIn", flag);
		// commit writes to storage before returning and runs on the calling thread, so the value
		// is on disk before the next statement runs.
		sp.commit();
	}

	/**
	 * Reads with a false default; if "FlagLogIn" holds a non-boolean value, getBoolean throws
	 * ClassCastException and the catch below also yields false.
	 */
	public static boolean isLoggedIn(Context context) {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			isLoginFlag = preferences.getBoolean("FlagLogIn", false);
			return isLoginFlag;

		} catch (Exception e) {

		}
		return false;
	}

	public static void setGuideNews(boolean flag) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("guide_news", flag);
		sp.commit();
	}

	/**
	 * Same pattern as isLoggedIn on the "guide_news" key: absent or unreadable gives false.
	 */
	public static boolean isGuideNews(Context context) {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getBoolean("guide_news", false);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Stored exactly as passed, with no hashing; a null argument makes putString act as a removal
	 * of the key, after which getLoginSecurity returns "".
	 */
	public static void setLoginSecurity(String security) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putString("login_security", security);
		sp.commit();
	}

	/**
	 * Returns "" both when the key was never written and when the read throws, so callers cannot
	 * tell those cases apart.
	 */
	public static String getLoginSecurity() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			String loginSecurity = preferences.getString("login_security", "");
			return loginSecurity;
		} catch (Exception e) {
		}
		return "";
	}

	// loginID
	public static void setLogInId(int loginId) {
		// Stored as an int under "LogInId", the key that getLogInId, getUid and getUserId all
		// read.
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putInt("LogInId", loginId);
		sp.commit();
	}

	/**
	 * The 0 default means a stored id of 0 and a never-stored id give the same result.
	 */
	public static int getLogInId() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			int loginId = preferences.getInt("LogInId", 0);
			return loginId;
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Also reached through setNickname, so both names overwrite the same "loginName" value.
	 */
	public static void setLoginName(String loginName) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putString("loginName", loginName);
		sp.commit();
	}

	public static String getLoginName() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			String loginName = preferences.getString("loginName", "");
			return loginName;
		} catch (Exception e) {
		}
		return "";
	}

	/** What the preferences keep of a password: its SHA-256, never the password itself. */
	static String hashOf(String password) {
		// Encodes the text as UTF-8, hashes it with Guava's SHA-256 and renders the 32-byte result
		// as 64 lower-case hex characters; equal inputs give equal digests, so a candidate
		// password is checked by hashing it here and comparing strings.
		return Hashing.sha256().hashString(password, StandardCharsets.UTF_8).toString();
	}

	// loginPwd: the preferences keep its SHA-256, never the password itself
	public static void setLogInPwd(String loginPwd) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		// The digest is computed before the put, so a null password fails inside hashOf and
		// nothing is committed.
		sp.putString("LogInPwd", hashOf(loginPwd));
		sp.commit();
	}

	/**
	 * Returns the 64-character digest or ""; since every digest has length 64, "" never equals
	 * hashOf(candidate) for any candidate.
	 */
	public static String getLogInPwd() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			String loginPwd = preferences.getString("LogInPwd", "");
			return loginPwd;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * The "userImg" key is shared with getHead and setHead.
	 */
	public static void setUserImg(String userImg) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putString("userImg", userImg);
		sp.commit();
	}

	public static String getUserImg() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getString("userImg", "");

		} catch (Exception e) {

		}
		return "";
	}

	public static void setUserCharm(int userCharm) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putInt("userCharm", userCharm);
		sp.commit();
	}

	/**
	 * Defaults to 0 when nothing has been stored, the same as for every int getter here.
	 */
	public static int getUserCharm() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getInt("userCharm", 0);

		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Also written through setRiches; read back through getUserRiches.
	 */
	public static void setUserRiches(int userRiches) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putInt("userRiches", userRiches);
		sp.commit();
	}

	public static int getUserRiches() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getInt("userRiches", 0);

		} catch (Exception e) {

		}
		return 0;
	}
	
	public static void setUserCharmCheck(String userCharmCheck) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putString("UserCharmCheck", userCharmCheck);
		sp.commit();
	}

	/**
	 * Unlike most string getters here, this one defaults to null, so callers must check for null
	 * before using the result.
	 */
	public static String getUserCharmCheck() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getString("UserCharmCheck", null);

		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * The "user_price" key is read here, by getPrice and by getBalance, and written by
	 * setUserPrice and setPrice.
	 */
	public static int getUserPrice() {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getInt("user_price", 0);

		} catch (Exception e) {

		}
		return 0;
	}
	
	public static void setUserPrice(int userPrice) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putInt("user_price", userPrice);
		sp.commit();
	}
	
	
	/*
	 * 
	 * mobUser
	 */
	public static void setMobUser(String mobUser) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("mobUser", mobUser);
		sp.commit();
	}

	public static String getMobUser() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("mobUser", "");

		} catch (Exception e) {

		}
		return "";
	}
	
	/**
	 * Kept under "user_phone", separate from the "mobUser" value above.
	 */
	public static void setUserPhone(String userPhone) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("user_phone", userPhone);
		sp.commit();
	}

	public static String getUserPhone() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_phone", "");
		} catch (Exception e) {

		}
		return "";
	}
	
	/*
	 * 
	 * mobPwd: the preferences keep its SHA-256, never the password itself
	 */
	public static void setMobPwd(String mobPwd) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		// Hashed with hashOf like the login password, so getMobPwd returns a digest or "".
		sp.putString("mobPwd", hashOf(mobPwd));
		sp.commit();
	}

	public static String getMobPwd() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("mobPwd", "");

		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 云服务器访问url
	 */
	public static void setPublicUrl(String url) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("public_url", url);
		sp.commit();
	}

	/**
	 * The built-in address is returned only when the key is absent; if the read throws, the catch
	 * returns "" instead, so the two failure paths give different results.
	 */
	public static String getPublicUrl() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("public_url", "http://devserver.example/public");
		} catch (Exception e) {
		}
		return "";
	}
	/***
	 * 用户标签
	 */
	public static void setUserTag(String tag) {
		// The "user_tag" value is read by getUserTag, getTags and getTagData alike.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("user_tag", tag);
		sp.commit();
	}

	public static String getUserTag() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_tag", "");
		} catch (Exception e) {
		}
		return "";
	}
	/***
	 * 用户发布时选择标签
	 */
	public static void setPublishTag(String tag) {
		// Kept apart from "user_tag", so setting a publish tag leaves the user tag unchanged.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("publish_tag", tag);
		sp.commit();
	}

	public static String getPublishTag() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("publish_tag", "");
		} catch (Exception e) {
		}
		return "";
	}
	/***
	 * 用户宝贝时选择心愿标签
	 */
	public static void setHeartTag(String tag) {
		// "heart_tag" and the "user_heart_lable" key below are separate entries; writing one does
		// not change the other.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("heart_tag", tag);
		sp.commit();
	}

	public static String getHeartTag() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("heart_tag", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	
	/***
	 * 用户使用渠道
	 */
	public static void setUseStr(String useStr) {
		// A plain string under "use_str"; absent reads give "".
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("use_str", useStr);
		sp.commit();
	}

	public static String getUseStr() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("use_str", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	
	/***
	 * 用户定位区域
	 */
	public static void setUserLocation(String userLocation) {
		// Stored verbatim under "user_location".
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("user_location", userLocation);
		sp.commit();
	}

	public static String getUserLocation() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_location", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 用户礼物
	 */
	public static void setUserGifts(String userGifts) {
		// Stored verbatim; the caller decides the string's format.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("user_gifts", userGifts);
		sp.commit();
	}

	public static String getUserGifts() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_gifts", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 用户礼物合成
	 */
	public static void setUserMerge(String userMerge) {
		// Stored under its own "user_merge" key, separate from "user_gifts".
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("user_merge", userMerge);
		sp.commit();
	}

	public static String getUserMerge() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_merge", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 价格列表
	 */
	public static void setPriceList(String price_list) {
		// Also readable through getPricesJson, which returns this same value.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("price_list", price_list);
		sp.commit();
	}

	public static String getPriceList() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("price_list", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	
	/***
	 * 宝贝标签
	 */
	public static void setUserBabyLabel(String baby_label) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		// The key literal must stay exactly as written, or values already saved under it stop
		// being found.
		sp.putString("user_baby_lable", baby_label);
		sp.commit();
	}

	public static String getUserBabyLabel() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_baby_lable", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 心愿标签
	 */
	
	public static void setUserHeartLabel(String heart_label) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		// Same rule as the baby label key: keep the literal unchanged to keep existing values
		// readable.
		sp.putString("user_heart_lable", heart_label);
		sp.commit();
	}

	public static String getUserHeartLabel() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("user_heart_lable", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	
	/***
	 * unReadPoint
	 */
	public static void setUnReadPoint(int unReadPoint) {
		// An int counter kept under "un_read_point"; absent reads give 0.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("un_read_point", unReadPoint);
		sp.commit();
	}

	public static int getUnReadPoint() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("un_read_point", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/***
	 * unReadPraisePoint
	 */
	public static void setUnReadPraisePoint(int unReadPraisePoint) {
		// Kept separately from "un_read_point", so each of the two counters is set and read
		// independently.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("un_read_praise_point", unReadPraisePoint);
		sp.commit();
	}

	public static int getUnReadPraisePoint() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("un_read_praise_point", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	
	
	
	
	/***
	 * 用户权限
	 */
	public static void setUserPower(int userPower) {
		// This value is also what getAdminFlag and getUserType return.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("user_power", userPower);
		sp.commit();
	}

	public static int getUserPower() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("user_power", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	
	/***
	 * 充值状态
	 */
	public static void setRechargeState(int rechargeState) {
		// Absent reads give 0, the same as an explicitly stored 0.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("recharge_state", rechargeState);
		sp.commit();
	}

	public static int getRechargeState() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("recharge_state", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/***
	 * 好友关注列表
	 */
	public static void setFriendList(String friendList) {
		// The followed-user list and the fan list below use separate keys.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("friend_list", friendList);
		sp.commit();
	}

	public static String getFriendList() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("friend_list", "");
		} catch (Exception e) {
		}
		return "";
	}
	/***
	 * 好友粉丝列表
	 */
	public static void setFriendAttendList(String friendAttendList) {
		// Stored under "friend_attend_list"; "" when absent.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("friend_attend_list", friendAttendList);
		sp.commit();
	}

	public static String getFriendAttendList() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("friend_attend_list", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * 视频
	 */
	public static void setVideoSign(String videoSign) {
		// Defaults to "", unlike the bucket and app id below, which default to null.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("video_sign", videoSign);
		sp.commit();
	}

	public static String getVideoSign() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getString("video_sign", "");
		} catch (Exception e) {
		}
		return "";
	}
	
	/***
	 * video bucket
	 */
	public static void setVideoBucket(String videoBucket) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("video_bucket", videoBucket);
		sp.commit();
	}

	public static String getVideoBucket() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// A null default here means an unset bucket is null, not "".
			return preferences.getString("video_bucket", null);
		} catch (Exception e) {
		}
		return null;
	}
	
	/***
	 * video app id
	 */
	public static void setVideoAppId(String videoAppId) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("video_app_id", videoAppId);
		sp.commit();
	}

	public static String getVideoAppId() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Null both when never stored and when the read fails.
			return preferences.getString("video_app_id", null);
		} catch (Exception e) {
		}
		return null;
	}
	
	/***
	 * 评论类型
	 */
	public static void setCommentType(int commentType) {
		// Type and type id are stored under two separate keys and must be set separately.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("comment_type", commentType);
		sp.commit();
	}

	public static int getCommentType() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("comment_type", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	/***
	 * 评论类型id
	 */
	public static void setCommentTypeId(int commentTypeId) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("comment_type_id", commentTypeId);
		sp.commit();
	}

	public static int getCommentTypeId() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("comment_type_id", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/***
	 * rechargePriceId
	 */
	public static void setRechargePriceId(int rechargePriceId) {
		// setOrderPrice writes this same "recharge_price_id" key.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("recharge_price_id", rechargePriceId);
		sp.commit();
	}

	public static int getRechargePriceId() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("recharge_price_id", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/***
	 * rechargeTypeId
	 */
	public static void setRechargeTypeId(int rechargeTypeId) {
		// setOrderType writes this same "recharge_type_id" key.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("recharge_type_id", rechargeTypeId);
		sp.commit();
	}

	public static int getRechargeTypeId() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("recharge_type_id", 0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	
	/***
	 * Free Gifts
	 */
	public static void setFreeGifts(String freeGifts) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("free_gifts", freeGifts);
		sp.commit();
	}

	public static String getFreeGifts() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Null when unset, so callers must check for null before parsing.
			return preferences.getString("free_gifts", null);
		} catch (Exception e) {
		}
		return null;
	}
	/***
	 * 服务器baseUrl
	 */
	public static void setBaseUrl(String baseUrl) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("base_url", baseUrl);
		sp.commit();
	}

	public static String getBaseUrl() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Both the absent-key path and the catch return the same built-in address, so the
			// result is never empty unless an empty string was stored.
			return preferences.getString("base_url", "http://appserver.example/");
		} catch (Exception e) {
		}
		return "http://appserver.example/";
	}
	/***
	 * 推送消息
	 */
	public static void setPushContent(String pushContent) {
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putString("push_content", pushContent);
		sp.commit();
	}

	public static String getPushContent() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Null when no push content has been stored.
			return preferences.getString("push_content", null);
		} catch (Exception e) {
		}
		return null;
	}
	
	
	/***
	 * 视频时长
	 */
	public static void setVideoTime(int videoTime) {
		// An int under "video_time"; no unit conversion happens here.
		SharedPreferences.Editor sp = AppContext.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sp.putInt("video_time", videoTime);
		sp.commit();
	}

	public static int getVideoTime() {
		try {
			SharedPreferences preferences = AppContext.getInstance()
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			return preferences.getInt("video_time", 0);
		} catch (Exception e) {
		}
		return 0;
	}

	

	/***
	 * 是否是趣拍的视频
	 */
	public static void setQuPaiGlobal(boolean flag) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("qu_pai_global", flag);
		sp.commit();
	}
	/**
	 * False both when unset and when the read throws.
	 */
	public static boolean isQuPaiGlobal(Context context) {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getBoolean("qu_pai_global", false);
		} catch (Exception e) {
		}
		return false;
	}
	
	/***
	 * 邀请好友时，是否同时告诉朋友我头像
	 */
	public static void setInviteFriendHead(boolean flag) {
		SharedPreferences.Editor sp = AppContext.getInstance().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("invite_friend_head", flag);
		sp.commit();
	}
	/**
	 * False both when unset and when the read throws.
	 */
	public static boolean isInviteFriendHead(Context context) {
		try {
			SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			return preferences.getBoolean("invite_friend_head", false);
		} catch (Exception e) {
		}
		return false;
	}
	

	// The names other screens use for the members above.

	public static String getHead() {
		// Delegates to getUserImg, so head and user image are one stored value.
		return getUserImg();
	}

	public static void setHead(String head) {
		setUserImg(head);
	}

	/**
	 * Returns the "loginName" value.
	 */
	public static String getNickname() {
		return getLoginName();
	}

	public static void setNickname(String nickname) {
		setLoginName(nickname);
	}

	/**
	 * Reads the same "user_price" value as getBalance.
	 */
	public static int getPrice() {
		return getUserPrice();
	}

	public static void setPrice(int price) {
		setUserPrice(price);
	}

	/** The coin balance. */
	public static int getBalance() {
		// Delegates to getUserPrice, so it always matches getPrice.
		return getUserPrice();
	}

	/**
	 * Writes "userRiches", which getUserRiches reads.
	 */
	public static void setRiches(int riches) {
		setUserRiches(riches);
	}

	/**
	 * Same value as getUserId and getLogInId, so 0 when no id is stored.
	 */
	public static int getUid() {
		return getLogInId();
	}

	public static int getUserId() {
		return getLogInId();
	}

	/**
	 * Forwards the context unchanged to isLoggedIn.
	 */
	public static boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	public static String getPricesJson() {
		return getPriceList();
	}

	/** The user tag map, {id: name}, as JSON. */
	public static String getTags() {
		// Returns the same value as getTagData and getUserTag.
		return getUserTag();
	}

	public static String getTagData() {
		return getUserTag();
	}

	/** 1 for an administrator. */
	public static int getAdminFlag() {
		// Returns whatever int was stored under "user_power", or 0 when none was stored.
		return getUserPower();
	}

	public static int getUserType() {
		return getUserPower();
	}

	/**
	 * The value lands under "recharge_price_id" and comes back from getRechargePriceId.
	 */
	public static void setOrderPrice(int price) {
		setRechargePriceId(price);
	}

	/**
	 * The value lands under "recharge_type_id" and comes back from getRechargeTypeId.
	 */
	public static void setOrderType(int type) {
		setRechargeTypeId(type);
	}

	/** This device's push token, or null while the push service has given none. */
	public static String getPushId() {
		// Unlike the other getters, this read has no try/catch, so any exception reaches the
		// caller; no member here stores "push_id".
		return AppContext.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString("push_id", null);
	}
}
