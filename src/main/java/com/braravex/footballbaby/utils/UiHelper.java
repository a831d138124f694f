package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.Push;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Toasts, progress, keyboard, tap throttling, analytics and the stored session: what every screen
 * shares.
 */
public class UiHelper {
	/** The one toast that showSingleToast reuses; set it to null to start a new one. */
	public static Toast sharedToast;

	private static final long CLICK_INTERVAL = 800;
	private static long lastClickTime;
	private static final Map<Activity, ProgressDialog> progress = new WeakHashMap<Activity, ProgressDialog>();

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows the text in the shared toast, replacing what it showed. */
	public static void showSingleToast(Context context, String text) {
		if (sharedToast == null) {
			sharedToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			sharedToast.setText(text);
		}
		sharedToast.show();
	}

	public static void cancelToast() {
		if (sharedToast != null) {
			sharedToast.cancel();
			sharedToast = null;
		}
	}

	/** A modal progress over the activity until hideProgressFor. */
	public static void showBlockingProgress(Activity activity) {
		hideProgressFor(activity);
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.show();
		progress.put(activity, dialog);
	}

	public static void hideProgressFor(Activity activity) {
		ProgressDialog dialog = progress.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showLoading(Activity activity) {
		showBlockingProgress(activity);
	}

	public static void dismissLoading(Activity activity) {
		hideProgressFor(activity);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(EditText editText) {
		editText.requestFocus();
		((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void toggleKeyboard(EditText editText) {
		((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** False for a second tap that comes within the click interval of the last allowed one. */
	public static synchronized boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	public static boolean isClickable() {
		return isClickAllowed();
	}

	/** Records an analytics event; the analytics service is not part of this build, so it is logged. */
	public static void trackEvent(Context context, String eventId, Map map) {
		Logger.info("event", eventId + (map == null ? "" : " " + map));
	}

	public static void onEvent(Context context, String eventId, Map map) {
		trackEvent(context, eventId, map);
	}

	/** Forgets the logged-in user. */
	public static void clearUserSession() {
		PersonCache.setLoggedIn(false);
		PersonCache.setLoginSecurity(null);
		PersonCache.setLogInId(0);
		PersonCache.setLoginName(null);
		PersonCache.setUserImg(null);
		PersonCache.setUserCharm(0);
		PersonCache.setUserRiches(0);
		PersonCache.setUserPrice(0);
		PersonCache.setUserPower(0);
		PersonCache.setUserPhone(null);
	}

	/** The map's keys (keys true) or its values, in the map's order. */
	public static <T> List<T> extractMapItems(Map<String, String> map, boolean keys) {
		List<T> items = new ArrayList<T>();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				items.add((T) (keys ? entry.getKey() : entry.getValue()));
			}
		}
		return items;
	}

	public static List<String> toLabelList(Map<String, String> map, boolean keys) {
		return extractMapItems(map, keys);
	}

	/** A dialog with the message and an OK button that runs the listener. */
	public static void showConfirmDialog(String title, String message, Activity activity,
			DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onOk).show();
	}

	/** As showConfirmDialog, with a cancel button that closes the dialog. */
	public static void showConfirmWithCancel(String title, String message, Activity activity,
			DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
	}

	/** A list of choices; the listener gets the index picked. */
	public static void showListDialog(Activity activity, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).show();
	}

	/** A list of choices whose pick is written into the target. */
	public static void showSingleChoice(Activity activity, String title, final String[] items, final TextView target) {
		showListDialog(activity, title, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				target.setText(items[which]);
			}
		});
	}

	public static void showTextChoiceDialog(Activity activity, String title, String[] items, TextView target) {
		showSingleChoice(activity, title, items, target);
	}

	/** The whole numbers from..to as texts. */
	public static List<String> buildIntRange(int from, int to) {
		List<String> values = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			values.add(String.valueOf(i));
		}
		return values;
	}

	/** The whole numbers from..to, each followed by the unit. */
	public static String[] buildUnitRange(int from, int to, String unit) {
		List<String> values = buildIntRange(from, to);
		String[] items = new String[values.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = values.get(i) + unit;
		}
		return items;
	}

	/** The cup sizes A to G. */
	public static List<String> getLetterOptions() {
		List<String> letters = new ArrayList<String>();
		for (char c = 'A'; c <= 'G'; c++) {
			letters.add(String.valueOf(c));
		}
		return letters;
	}

	/** The names that the codes stand for in the map, in the codes' order; unknown codes are skipped. */
	public static List<String> getValuesByKeys(Map<String, String> map, String[] keys) {
		List<String> values = new ArrayList<String>();
		for (String key : keys) {
			if (map.containsKey(key)) {
				values.add(map.get(key));
			}
		}
		return values;
	}

	public static List<String> matchLabels(Map<String, String> map, String[] codes) {
		return getValuesByKeys(map, codes);
	}

	/** The codes of the named labels of the tag map, joined with "|". */
	private static String codesOf(String tagJson, List<String> names) {
		Map<String, String> map = JsonParser.parseMap(tagJson);
		List<String> codes = new ArrayList<String>();
		for (String name : names) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue().equals(name)) {
					codes.add(entry.getKey());
					break;
				}
			}
		}
		return TextUtils.join("|", codes);
	}

	/** The user tag codes of the named labels, "|"-joined. */
	public static String joinTags(List<String> names) {
		return codesOf(PersonCache.getUserTag(), names);
	}

	public static String arrayToCodeString(String[] names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return joinTags(list);
	}

	/** The post label codes of the named labels, "|"-joined. */
	public static String labelsToIdString(List<String> names) {
		return codesOf(PersonCache.getPublishTag(), names);
	}

	/** The names of a post's "|"-joined label codes in up to three views; views without one are hidden. */
	public static void fillPlayerNames(TextView first, TextView second, TextView third, String tag) {
		List<String> names = getValuesByKeys(JsonParser.parseMap(PersonCache.getPublishTag()), tag.split("\\|"));
		TextView[] views = { first, second, third };
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(i < names.size() ? View.VISIBLE : View.GONE);
			if (i < names.size()) {
				views[i].setText(names.get(i));
			}
		}
	}

	/** The charm of the catalogue's gift with that id, 0 when it is not there. */
	public static int getGiftCharm(int itemId) {
		try {
			for (Gift gift : JsonParser.parseList(PersonCache.getUserGifts(), Gift.class)) {
				if (gift.getId() == itemId) {
					return gift.charm;
				}
			}
		} catch (Exception e) {
			// no cached catalogue
		}
		return 0;
	}

	/** Up to five users' heads, one a view; views without one are hidden. */
	public static void loadAvatars(ImageView v1, ImageView v2, ImageView v3, ImageView v4, ImageView v5,
			List<UserShow> users, DisplayImageOptions options) {
		ImageView[] views = { v1, v2, v3, v4, v5 };
		for (int i = 0; i < views.length; i++) {
			boolean shown = users != null && i < users.size();
			views[i].setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown) {
				ImageLoader.getInstance().displayImage(users.get(i).head, views[i], options);
			}
		}
	}

	/** Up to three photos, one a view; views without one are hidden. */
	public static void loadPhotos(ImageView v1, ImageView v2, ImageView v3, String[] photos, DisplayImageOptions options) {
		ImageView[] views = { v1, v2, v3 };
		for (int i = 0; i < views.length; i++) {
			boolean shown = photos != null && i < photos.length;
			views[i].setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown) {
				ImageLoader.getInstance().displayImage(photos[i], views[i], options);
			}
		}
	}

	/**
	 * "nickname 回复 replyNickname: content", or "nickname: content" when it answers no one; a tap
	 * on a name opens that user's page.
	 */
	public static void setReplyText(final Activity activity, final String nickname, final String replyNickname,
			String content, TextView view, final int uid, final int replyUid) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		appendName(text, activity, nickname, uid);
		if (!TextUtils.isEmpty(replyNickname)) {
			text.append(" 回复 ");
			appendName(text, activity, replyNickname, replyUid);
		}
		text.append(": ").append(content == null ? "" : content);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void appendName(SpannableStringBuilder text, final Activity activity, final String name, final int uid) {
		int start = text.length();
		text.append(name == null ? "" : name);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityLauncher.openBabyInfoDetail(activity, uid, name);
			}
		}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setCommentText(Activity activity, String nickname, String replyNickname, String content,
			TextView view, int uid, int replyUid) {
		setReplyText(activity, nickname, replyNickname, content, view, uid, replyUid);
	}

	/**
	 * A date picker that writes the picked day ("yyyy-MM-dd") into the birthday view and its sign
	 * into the constellation view. It starts at the given date, else at the one the view shows,
	 * else today.
	 */
	public static void pickDateInto(Activity activity, final TextView birthday, Date start, final TextView constellation) {
		Calendar calendar = Calendar.getInstance();
		Date shown = start != null ? start : StringUtils.parseDate(birthday.getText().toString());
		if (shown != null) {
			calendar.setTime(shown);
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				birthday.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
				String[] signs = constellation.getResources().getStringArray(R.array.constellation);
				constellation.setText(signs[constellationIndex(month + 1, day)]);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** The sign of a day, counted from Aries (March 21) as in R.array.constellation. */
	static int constellationIndex(int month, int day) {
		// The first day of each sign, from Capricorn's end in January onward.
		int[] firstDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		int sign = day < firstDays[month - 1] ? month - 2 : month - 1;
		return (sign + 10) % 12;
	}

	/**
	 * Sends a push of the given kind about a user to the device with that push id. The push service
	 * is a stand-in here, so the push is logged.
	 */
	public static void sendPush(String kind, String pushId, Push.Data data, boolean on) {
		Logger.info("push", kind + " to " + pushId + " about " + data.uid + " " + on);
	}
}
