/*
 * Gathers the server addresses, each made by joining HOST, "?c=", a controller name, "&a=" and an
 * action; the analytics event keys; a few static fields that screens read and write to share
 * state; and thin helpers over Resources. HOST, API, the addresses and the event keys are
 * compile-time constants, so other classes get their values inlined, and reading them never loads
 * this class. Reading ENABLED, tradeNo, currentHeadUrl or the file names, or calling a helper,
 * does load it. Loading runs cacheFile twice, so AppContext.getContext() must return a context by
 * then. The static fields are plain, unsynchronized fields shared by every caller in the process.
 */
package com.braravex.footballbaby.base;

import android.content.Context;
import android.util.TypedValue;

import java.io.File;

/**
 * The server's API addresses, the analytics event ids, and state and resource helpers that many
 * screens share. Every address is {@code <host>?c=<controller>&a=<action>}.
 */
public class AppConfig {

	public static final String HOST = "http://api.service.example/";
	private static final String API = HOST + "?c=";

	// index: sign-up, log-in, passwords, public settings
	public static final String LOGIN_URL = API + "index&a=login";
	public static final String REGISTER_URL = API + "index&a=register";
	public static final String SEND_REGISTER_MSG_URL = API + "index&a=sendRegisterMsg";
	public static final String FIND_PWD_URL = API + "index&a=findPwd";
	public static final String SEND_FIND_PWD_MSG_URL = API + "index&a=sendFindPwdMsg";

	// user: the caller's account and other users' pages
	public static final String USER_INFO_URL = API + "user&a=info";
	public static final String BASE_INFO_URL = API + "user&a=baseInfo";
	public static final String EDIT_PWD_URL = API + "user&a=editPwd";
	public static final String SEND_MSG_URL = API + "user&a=sendMsg";
	public static final String PHONE_BIND_URL = API + "user&a=phoneBind";
	public static final String UPDATE_HEAD_URL = API + "user&a=updateHead";
	public static final String UPDATE_NICKNAME_URL = API + "user&a=updateNickname";
	public static final String UPDATE_USER_INFO_URL = API + "user&a=updateUserInfo";
	public static final String USER_LIST_URL = API + "user&a=userList";
	public static final String USER_SHOW_INDEX_URL = API + "user&a=showIndex";
	public static final String USER_ITEM_URL = API + "user&a=userItem";
	public static final String USER_COMMENT_URL = API + "user&a=comment";
	public static final String USER_REPLY_URL = API + "user&a=reply";
	public static final String COMMENT_LIST_URL = API + "user&a=commentList";
	public static final String REPLY_LIST_URL = API + "user&a=replyList";
	public static final String ADMIN_DEL_USER_COMMENT_URL = API + "user&a=delComment";
	public static final String ADMIN_DEL_USER_REPLY_URL = API + "user&a=delReply";
	public static final String FOLLOW_URL = API + "user&a=follow";
	public static final String FOLLOW_CANCEL_URL = API + "user&a=followCancel";
	public static final String FANS_URL = API + "user&a=fans";
	public static final String FRIEND_INDEX_URL = API + "user&a=friendIndex";
	public static final String DRAWING_INFO_URL = API + "user&a=drawingInfo";
	public static final String CASH_DRAWING_URL = API + "user&a=cashDrawing";
	public static final String WITHDRAWING_VIEW_URL = API + "user&a=withdrawingView";

	// photo: a user's album and uploads
	public static final String PHOTO_LIST_URL = API + "photo&a=list";
	public static final String UPLOAD_PHOTO_URL = API + "photo&a=upload";
	public static final String DELETE_PHOTO_URL = API + "photo&a=delete";
	public static final String UPLOAD_FILE_URL = API + "photo&a=uploadFile";
	public static final String VIDEO_COVER_URL = API + "photo&a=videoCover";

	// information: "heart" posts
	public static final String INFORMATION_URL = API + "information&a=index";
	public static final String INFORMATION_SHOW_URL = API + "information&a=show";
	public static final String INFORMATION_INFO_URL = API + "information&a=info";
	public static final String INFORMATION_SEND_URL = API + "information&a=send";
	public static final String INFORMATION_PRAISE_URL = API + "information&a=praise";
	public static final String INFORMATION_COMMENT_URL = API + "information&a=comment";
	public static final String INFORMATION_REPLY_URL = API + "information&a=reply";
	public static final String INFORMATION_SHOW_COMMENT_LIST_URL = API + "information&a=commentList";
	public static final String INFORMATION_SHOW_REPLY_LIST_URL = API + "information&a=replyList";
	public static final String INFORMATION_DRAWING_URL = API + "information&a=drawing";
	public static final String COMMENT_PRAISE_URL = API + "Information&a=addCommentPraise";
	public static final String REWARD_CHECK_URL = API + "Information&a=rewardCheck";
	public static final String DONATION_URL = API + "information&a=donation";
	public static final String CROWDFUNDING_LIST_URL = API + "information&a=crowdfundingList";
	public static final String ADMIN_DEL_INFORMATION_URL = API + "information&a=delInformation";
	public static final String ADMIN_DEL_INFORMATION_COMMENT_URL = API + "information&a=delComment";
	public static final String ADMIN_DEL_INFORMATION_REPLY_URL = API + "information&a=delReply";

	// merge: "play" merged photos and their templates
	public static final String MERGE_PHOTO_INDEX_URL = API + "merge&a=index";
	public static final String MERGE_INFO_URL = API + "merge&a=info";
	public static final String MERGE_SEND_URL = API + "merge&a=send";
	public static final String MERGE_ADD_PRAISE_URL = API + "merge&a=addPraise";
	public static final String MERGE_COMMENT_URL = API + "merge&a=comment";
	public static final String MERGE_REPLY_URL = API + "merge&a=reply";
	public static final String MERGE_COMMENT_LIST_URL = API + "merge&a=commentList";
	public static final String MERGE_REPLY_LIST_URL = API + "merge&a=replyList";
	public static final String ADMIN_DEL_MERGE_URL = API + "merge&a=delMerge";
	public static final String ADMIN_DEL_MERGE_COMMENT_URL = API + "merge&a=delComment";
	public static final String ADMIN_DEL_MERGE_REPLY_URL = API + "merge&a=delReply";
	public static final String TEMPLATE_LIST_URL = API + "merge&a=templateList";
	public static final String BUY_MODEL_URL = API + "merge&a=buyModel";

	// item: gifts
	public static final String ITEM_INIT_URL = API + "item&a=init";
	public static final String ITEM_SEND_URL = API + "item&a=send";
	public static final String GIFT_LIST_URL = API + "item&a=giftList";

	// collections, messages, complaints, payment
	public static final String COLLECT_URL = API + "collect&a=add";
	public static final String COLLECT_LIST_URL = API + "collect&a=list";
	public static final String MESSAGE_INDEX_URL = API + "message&a=index";
	public static final String PRAISE_LIST_URL = API + "message&a=praiseList";
	public static final String COMPLAIN_URL = API + "System&a=complain";
	public static final String REPORT_URL = API + "System&a=report";
	public static final String PAY_ORDER_URL = API + "pay&a=order";
	public static final String PAY_CHECK_URL = API + "pay&a=check";

	// analytics event ids
	public static final String BABY_DETAIL_EVENT = "baby_detail";
	/**
	 * The event keys are bare identifiers, not addresses, and each is used exactly as written.
	 * Renaming one changes the key that callers pass, not any URL.
	 */
	public static final String INFORMATION_VISIT_EVENT = "information_visit";
	public static final String INFORMATION_SEND_EVENT = "information_send";
	public static final String INFORMATION_PRAISE_EVENT = "information_praise";
	public static final String INFORMATION_COMMENT_EVENT = "information_comment";
	public static final String MERGE_PHOTO_VISIT_EVENT = "merge_photo_visit";
	public static final String MERGE_PHOTO_SEND_EVENT = "merge_photo_send";
	public static final String MERGE_PHOTO_PRAISE_EVENT = "merge_photo_praise";
	public static final String MERGE_PHOTO_COMMENT_EVENT = "merge_photo_comment";
	public static final String MERGE_PHOTO_BUY_EVENT = "merge_photo_buy";
	public static final String USER_COMMENT_EVENT = "user_comment";
	public static final String ITEM_SEND_EVENT = "item_send";
	public static final String VIDEO_CLICK_EVENT = "video_click";

	/** True after a tab change: the next list request shows its empty layout once. */
	public static boolean ENABLED = true;
	/** The trade number of the order being paid. */
	public static String tradeNo;
	/** The template photo chosen on the play tab. */
	public static String currentHeadUrl;
	/** Where a recorded video's cover and time line are copied before upload. */
	public static String photoFileName = cacheFile("video_cover.jpg");
	/**
	 * Like photoFileName, this is evaluated once when the class loads. Both point at fixed names
	 * in the cache directory, so every recording reuses the same two paths. They keep those values
	 * unless some caller reassigns these non-final fields.
	 */
	public static String timestampName = cacheFile("video_timeline.jpg");

	/**
	 * Runs during class initialization. If AppContext.getContext() returns null then, getCacheDir
	 * throws a NullPointerException, which the JVM wraps in ExceptionInInitializerError; later
	 * uses of AppConfig then fail with NoClassDefFoundError.
	 */
	private static String cacheFile(String name) {
		return new File(AppContext.getContext().getCacheDir(), name).getPath();
	}

	public static int getColor(Context context, int colorRes) {
		// Resolves the colour through Resources without a theme. An id that is not a colour
		// resource throws Resources.NotFoundException.
		return context.getResources().getColor(colorRes);
	}

	/** A dimension in sp, as TextView.setTextSize takes it. */
	public static float getResoucesDimen(Context context, int dimenRes) {
		TypedValue value = new TypedValue();
		// With resolveRefs true, getValue follows a reference such as @dimen/a pointing to
		// @dimen/b down to the final value. complexToFloat then returns that value's number
		// without applying its unit: a dimen of 14sp gives 14f, and so does 14dp, whereas
		// getDimension would give pixels, 28f at density 2 for 14dp.
		context.getResources().getValue(dimenRes, value, true);
		return TypedValue.complexToFloat(value.data);
	}

	public static String[] getStringArray(Context context, int arrayRes) {
		// Returns the string array as the resources hold it; an unknown id throws
		// Resources.NotFoundException.
		return context.getResources().getStringArray(arrayRes);
	}
}
