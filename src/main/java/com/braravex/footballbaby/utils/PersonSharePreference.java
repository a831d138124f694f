/*
 * Keeps the logged-in user's session details, profile counters, cached JSON strings and some
 * comment and recharge settings as key-value pairs in one private SharedPreferences file, so they
 * survive process restarts. Each value has a static setter and a matching getter. The setter opens
 * the file through the AppContext singleton, puts one key and commits. The getter reads the same
 * key with a default. A pair is linked only by the key string they share, so renaming it on one
 * side leaves the other reading or writing a different entry. Each getter returns its starting
 * value ("" or 0) if the read throws, and the two password setters store PersonCache.hashOf of the
 * input rather than the input itself.
 */
package com.braravex.footballbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braravex.footballbaby.base.AppContext;

public class PersonSharePreference {

	/**
	 * Name of the preferences file used by every method here; changing it makes every getter
	 * return its default, because earlier values stay in the file under the old name.
	 */
	private final static String CACHE_TYPE="person_cache";
	/**
	 * Holds the login state from the most recent isLogInState call; only that method writes it,
	 * and the locals named flag in the comment and recharge getters shadow it.
	 */
	private static boolean flag=false;
	/**
	 * commit() writes to storage before returning, so an isLogInState call made right after sees
	 * the new value.
	 */
	public static void setLogInState(boolean FlagLogIn){
		// Every setter and getter opens the same file with the same mode.
		SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user_Preferences.edit();
		editor.putBoolean("FlagLogIn", FlagLogIn);
		editor.commit();
	}
	/**
	 * The context argument is not used; the value comes from AppContext, and the result is false
	 * both when "FlagLogIn" was never written and when the read throws.
	 */
	public static boolean isLogInState(Context context){
		boolean state=false;
		try {
			// The read goes into the static flag first and is then copied into the returned local.
			flag =AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getBoolean("FlagLogIn", false);
			state=flag;
		} catch (Exception e) {
		}
		return state;
	}
	//存放用户登陆验证信息
		public static void saveUserLoginSecurity(String  userid) {
			// Stored under "login_security" for getUserLoginSecurity; Android treats putString
			// with null as removing the key, so after saveUserLoginSecurity(null) the getter
			// returns "".
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("login_security", userid);
			editor.commit();
		}
		/**
		 * 得到用户验证信息
		 */
		public static String getUserLoginSecurity() {		
			// Starts as "" so a missing key and a failed read give the same result, which callers
			// cannot tell apart from an empty string that was saved.
			String userid="";
			try {
				userid = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("login_security", "");
			} catch (Exception e) {
			}
			return userid;
		}
		//存放用户登陆所需的id
		public static void saveUserLogInId(int  userid) {
			// Stored as an int under "LogInId", the key getUserLogInId reads.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("LogInId", userid);
			editor.commit();
		}
		/**
		 * 得到用户登录id
		 * @return 默认是0
		 */
		public static int getUserLogInId() {		
			// Example: before any saveUserLogInId call, and after saveUserLogInId(0), this returns
			// 0 in both cases.
			int userid=0;
			try {
				// If "LogInId" was stored with another type, getInt throws ClassCastException and
				// the catch keeps the 0 default.
				userid = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("LogInId", 0);
			} catch (Exception e) {
			}
			return userid;
		}
		//存放用户登陆所需的登录名
		public static void saveLoginName(String  loginName) {
			// Uses "loginName", a different key from the "mobUser" of saveMobName, so saving one
			// login name leaves the other unchanged.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("loginName", loginName);
			editor.commit();
		}
		/**
		 * 得到用户登录名
		 */
		public static String getLoginName() {		
			String userid="";
			try {
				userid = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("loginName", "");
			} catch (Exception e) {
			}
			return userid;
		}
		
		//存放用户登陆所需的pwd (its SHA-256, never the password itself)
				public static void saveUserPwd(String  pwd) {
					// The argument is replaced by PersonCache.hashOf(pwd) before storage, so
					// getUserPwd returns that derived string; to compare a typed password, pass it
					// through hashOf first.
					SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = user_Preferences.edit();
					editor.putString("LogInPwd", PersonCache.hashOf(pwd));
					editor.commit();
				}
				/**
				 * 用户登录pwd
				 */
				public static String getUserPwd() {		
					// Returns the stored "LogInPwd" string as it is, without hashing again, or ""
					// when nothing was saved.
					String userPwd="";
					try {
						userPwd = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("LogInPwd", "");
					} catch (Exception e) {						
					}
					return userPwd;
				}
		//存放用户图像
		public static void saveUserImg(String  img) {
			// The image string is stored as given; nothing here checks or changes it.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("userImg", img);
			editor.commit();
		}
		/**
		 * 得到用户图像
		 */
		public static String getUserImg() {		
			String img="";
			try {
				img = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("userImg", "");
			} catch (Exception e) {
			}
			return img;
		}	
		/**
		 * 保存魅力值
		 */
		public static void saveUserCharm(int  charm) {
			// Written under "userCharm", the key getUserCharm reads.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("userCharm", charm);
			editor.commit();
		}
		/**
		 * 获取魅力值
		 */
		public static int getUserCharm() {		
			int charm=0;
			try {
				charm = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("userCharm", 0);
			} catch (Exception e) {
			}
			return charm;
		}
		/**
		 * 保存财富值
		 */
		public static void saveUserRiches(int  charm) {
			// Despite the parameter name, the value goes under "userRiches", which getUserRiches
			// reads, and not under saveUserCharm's "userCharm".
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("userRiches", charm);
			editor.commit();
		}
		/**
		 * 获取财富值
		 */
		public static int getUserRiches() {		
			int riches=0;
			try {
				riches = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("userRiches", 0);
			} catch (Exception e) {
			}
			return riches;
		}
		/**
		 * 获取价格标签
		 */
		public static int getUserPrice() {		
			// Reads "user_price", the key saveUserPrice writes; 0 means either no price was saved
			// or 0 was saved.
			int price=0;
			try {
				price = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("user_price", 0);
			} catch (Exception e) {
			}
			return price;
		}
		/**
		 * 保存价格标签
		 */
		public static void saveUserPrice(int price) {
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("user_price", price);
			editor.commit();
		}
		//保存手机登陆名
		public static void saveMobName(String  mobUser) {
			// Written under "mobUser", the key getMobName reads.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("mobUser", mobUser);
			editor.commit();
		}
		public static String getMobName(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("mobUser", "");
			} catch (Exception e) {
			}
			return str;
		}
		//手机注册,验证码用的手机
		public static void savePhone(String  mobUser) {
			// The parameter is named mobUser, but the value goes under "user_phone", so it is
			// independent of the "mobUser" entry that saveMobName writes.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_phone", mobUser);
			editor.commit();
		}
		public static String getPhone(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_phone", "");
			} catch (Exception e) {
			}
			return str;
		}
		//保存手机登陆pwd (its SHA-256, never the password itself)
		public static void saveMobPwd(String  mobPwd) {
			// Hashed the same way as saveUserPwd but kept under "mobPwd", so the phone and account
			// passwords are stored separately.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("mobPwd", PersonCache.hashOf(mobPwd));
			editor.commit();
		}
		/**
		 * Returns the hashed string that saveMobPwd stored, or "" when none was saved.
		 */
		public static String getMobPwd(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("mobPwd", "");
			} catch (Exception e) {
			}
			return str;
		}
		//保存公共资源地址
		public static void savePublicSourceUrl(String  url) {
			// Stored under "public_url", which getPublicSourceUrl reads.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("public_url", url);
			editor.commit();
		}
		public static String getPublicSourceUrl(){
			String str="";
			try {
				// Unlike the other getters, a missing key returns a fixed default URL here, while
				// a read that throws still returns "" from the local's starting value.
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("public_url", "http://assets.example/public");
			} catch (Exception e) {
			}
			return str;
		}
		
		/**
		 * The JSON is stored as an opaque string and never parsed here, so callers that parse
		 * getUserTag must handle the "" returned when nothing was saved.
		 */
		public static void saveUserTag(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_tag", json);
			editor.commit();
		}
		/**
		 * Reads "user_tag" as written by saveUserTag.
		 */
		public static String getUserTag(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_tag", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Written under "publish_tag".
		 */
		public static void savePublishTag(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("publish_tag", json);
			editor.commit();
		}
		/**
		 * Despite the name, this reads "publish_tag", the key savePublishTag writes.
		 */
		public static String getPublicTag(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("publish_tag", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Written under "heart_tag", a different key from saveHeartLabel's "user_heart_lable".
		 */
		public static void saveHeartTag(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("heart_tag", json);
			editor.commit();
		}
		public static String getHeartTag(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("heart_tag", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Written under "use_str", which getstr reads.
		 */
		public static void saveStr(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("use_str", json);
			editor.commit();
		}
		public static String getstr(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("use_str", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * The location string is stored as given under "user_location".
		 */
		public static void saveLocation(String  location){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_location", location);
			editor.commit();
		}
		public static String getLocation(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_location", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Gift data is kept as one string under "user_gifts"; each call replaces the whole value.
		 */
		public static void saveGifts(String gifts){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_gifts", gifts);
			editor.commit();
		}
		public static String getGifts(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_gifts", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Written under "user_merge", which getMerge reads.
		 */
		public static void saveMerge(String merge){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_merge", merge);
			editor.commit();
		}
		public static String getMerge(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_merge", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Writes "user_baby_lable", which getBabyLabel reads with the same spelling, so the two
		 * keys must change together.
		 */
		public static void saveBabyLabel(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_baby_lable", json);
			editor.commit();
		}
		public static String getBabyLabel(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_baby_lable", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Writes "user_heart_lable", a different key from "heart_tag", which saveHeartTag uses.
		 */
		public static void saveHeartLabel(String json){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("user_heart_lable", json);
			editor.commit();
		}
		public static String getHeartLabel(){
			String str="";
			try {
				str = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("user_heart_lable", "");
			} catch (Exception e) {
			}
			return str;
		}
		/**
		 * Replaces the stored count rather than adding to it; to add one, a caller reads
		 * getUnReadPoint (say 3) and then saves 4.
		 */
		public static void saveUnReadPoint(int  num){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("un_read_point", num);
			editor.commit();
		}
		public static int getUnReadPoint(){
			int num=0;
			try {
				num = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("un_read_point", 0);
			} catch (Exception e) {
			}
			return num;
		}
		/**
		 * Kept under "un_read_praise_point", separate from the count under "un_read_point".
		 */
		public static void saveUnReadPraisePoint(int  num){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("un_read_praise_point", num);
			editor.commit();
		}
		public static int getUnReadPraisePoint(){
			int num=0;
			try {
				num = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("un_read_praise_point", 0);
			} catch (Exception e) {
			}
			return num;
		}
		/**
		 * Stores the int as given under "recharge_state"; getRechargeState returns 0 until a value
		 * is saved.
		 */
		public static void saveRechargeState(int  num){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("recharge_state", num);
			editor.commit();
		}
		public static int getRechargeState(){
			int num=0;
			try {
				num = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("recharge_state", 0);
			} catch (Exception e) {
			}
			return num;
		}
		//保存朋友圈列表
		public static void saveFriendList(String  json){
			// The whole friend list JSON is replaced on each call; nothing merges old and new
			// entries.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("friend_list", json);
			editor.commit();
		}
		public static String getFriendList(){
			String json="";
			try {
				json = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("friend_list", "");
			} catch (Exception e) {
			}
			return json;
		}
		//保存圈点关注点赞列表
		public static void saveFriendAttendList(String  json){
			// Written under "friend_attend_list", separate from the "friend_list" string.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putString("friend_attend_list", json);
			editor.commit();
		}
		public static String getFriendAttendList(){
			String json="";
			try {
				json = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getString("friend_attend_list", "");
			} catch (Exception e) {
			}
			return json;
		}
		/**
		 * Written under "comment_type", which getCommentType reads.
		 */
		public static void saveCommentType(int type){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("comment_type", type);
			editor.commit();
		}
		public static int getCommentType(){
			// This local flag shadows the static field, so reading the comment type leaves the
			// stored login flag unchanged.
			int flag=0;
			try {
				flag = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("comment_type", 0);
			} catch (Exception e) {
			}
			return flag;
		}
		/**
		 * The id uses "comment_type_id", a separate key from "comment_type", so saving one leaves
		 * the other intact.
		 */
		public static void saveCommentId(int id){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("comment_type_id", id);
			editor.commit();
		}
		public static int getCommentId(){
			int flag=0;
			try {
				flag = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("comment_type_id", 0);
			} catch (Exception e) {
			}
			return flag;
		}
		//保存充值金钱
		public static void saveRechargePrice(int price){
			// Despite the key name "recharge_price_id", the price itself is stored here.
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("recharge_price_id", price);
			editor.commit();
		}
		public static int getRechargePrice(){
			int flag=0;
			try {
				flag = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("recharge_price_id", 0);
			} catch (Exception e) {
			}
			return flag;
		}
		/**
		 * Written under "recharge_type_id", which getRechargeType reads.
		 */
		public static void saveRechargeType(int type){
			SharedPreferences user_Preferences = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user_Preferences.edit();
			editor.putInt("recharge_type_id", type);
			editor.commit();
		}
		/**
		 * Returns 0 both before any saveRechargeType call and when the read throws.
		 */
		public static int getRechargeType(){
			int flag=0;
			try {
				flag = AppContext.getInstance().getSharedPreferences(CACHE_TYPE, Context.MODE_PRIVATE).getInt("recharge_type_id", 0);
			} catch (Exception e) {
			}
			return flag;
		}
}
