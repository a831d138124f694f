/*
 * Wraps an async HTTP client to send form POSTs and GETs to one URL and turns each JSON reply into
 * a call on a DataTaskListener. initPOST first checks connectivity and adds the app version and
 * login id to the parameters, then posts. Its response handler reads status and errorno. It then
 * either passes the data field (or the whole body when isNeedAll is set) to success, or fills the
 * task's VolleyTaskError and calls fail. The error object and msg belong to the instance, so every
 * initPOST on one task reports through the same VolleyTaskError.
 */
package com.braravex.footballbaby.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.net.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class VolleyTask {
	private static final String TAG = "VolleyTask";
	private static final String CHARSET = "utf-8";
	/**
	 * One client per task; the header and timeout set in the constructor apply to every request it
	 * sends.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	private Context context;
	private static final String Authorization = "";
	private String url = "";
	private ObjectMapper objectMapper = null;
	private RequestParams params;
	String msg;
	private VolleyTaskError vtError;

	public VolleyTask(Context context, String url) {
		this.context = context;
		this.url = url;
		client.addHeader("Authorization", Authorization);
		// 30 * 1000 = 30000 ms, a 30 second timeout.
		client.setTimeout(30 * 1000);
		objectMapper = JacksonJsonMapper.getInstance();
		params = new RequestParams();
		vtError = new VolleyTaskError();

	}

	/**
	 * Defaults isNeedAll to false, so success receives only the data field.
	 */
	public void initPOST(RequestParams data, DataTaskListener handler)
	{
		initPOST(data, false, handler);
	}

	public void initPOST(RequestParams data, boolean isNeedAll, DataTaskListener handler)
	{
		initPOST(data, isNeedAll, handler,false);
	}

	public void initPOST(RequestParams data, boolean isNeedAll, final DataTaskListener handler,boolean iscache)
	{
		// With no network the listener fails at once with a fixed message and no request is made.
		if (!NetworkUtils.isNetworkConnected())
		{
			Logger.d("===sdfsdf=NetworkManager="+ NetworkUtils.isNetworkConnected());
			vtError.setMessage("网络请求失败，请检查您的网络！");
			handler.fail(vtError);
		}else{
			if(params!=null){
				try {
					// Every POST carries versionNum; uid is added only when the stored login value
					// is non-empty. Any exception here is printed and the post still goes out.
					data.put("versionNum", AppContext.getAppVersionName());
					String login_id = PersonCache.getLoginSecurity();
					if (!TextUtils.isEmpty(login_id)) {
						data.put("uid", login_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			PersonCache.getUseStr();
			client.post(context, url, data,new AsyncHttpResponseHandler(){
				public void onSuccess(String content) {
					try {
						JSONObject obj = new JSONObject(content);
						int status = obj.getInt("status");
						// Only status 1 counts as success; any other value takes msg from the
						// reply, e.g. {"status":0,"msg":"x","errorno":5} fails with message x,
						// status 0 and errorNo 5.
						if(status!=1){
							msg = obj.getString("msg");
							vtError.setMessage(msg);
						}
						// errorno must be present. Without it, getInt throws and the catch reports
						// the failure.
						int errorNo = obj.getInt("errorno");
						vtError.setStatus(status);
						vtError.setErrorNo(errorNo);

						if (!TextUtils.isEmpty(content) && status==1) {
							// With isNeedAll false, {"status":1,"errorno":0,"data":"abc"} yields
							// abc; with it true the listener gets the whole body.
							if(!isNeedAll){
								content = obj.getString("data");
							}
							handler.success(content);// 成功回调
						} else {
							// A failing reply without its own msg gets the generic error text.
							if (TextUtils.isEmpty(msg)) {
								vtError.setMessage(context.getString(R.string.common_text_error));
							}
							handler.fail(vtError);
						}
					} catch (Exception e) {
						// On a parse failure the waiting tip is hidden, a toast is shown and the
						// listener hears of the failure with the same text.
						if(context instanceof Activity)
							UiHelper.hideProgressFor((Activity) context);
						UiHelper.showToast(context, context.getString(R.string.common_text_error));
						e.printStackTrace();
						vtError.setMessage(context.getString(R.string.common_text_error));
						handler.fail(vtError);
					}finally{
						Logger.d(TAG, "#####onSuccess--->"+content);
					}
				}
				// Transport failures report a fixed message; status and errorNo keep whatever they
				// last held.
				@Override
				public void onFailure(Throwable error, String content) {
					vtError.setMessage("当前网络不佳，请稍后再试");
					handler.fail(vtError);// 失败回调
				}
			});
		};

	}

	/**
	 * Copies data, plus versionNum, into the task's params field and sends two GETs to the same
	 * URL with them. One goes to a binary handler, the other to a string handler that checks
	 * msg_code.
	 */
	public void initGetByte(JSONObject data, boolean isNeedAll, final DataTaskListener handler,boolean iscache)
	{
		if(params!=null){
			try {
				data.put("versionNum", AppContext.getAppVersionName());
				PersonCache.getLogInId();
				// params belongs to the task, so keys from earlier calls on the same instance stay
				// in it.
				for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					params.put(key, data.getString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		client.get(context, url, params, new BinaryHttpResponseHandler() {//拿到字节流
			@Override
			public void onSuccess(byte[] binaryData) {
				super.onSuccess(binaryData);
			}
		});
		client.get(context, url, params,new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					// msg is read before msg_code, so a reply missing msg_code keeps its msg for
					// the fail call; a reply missing msg falls into the catch with the msg held
					// before.
					msg = obj.getString("msg");
					String msg_code = obj.getString("msg_code");
					// Success here is msg_code equal to the string "1"; each failure builds a new
					// VolleyTaskError from msg.
					if (!TextUtils.isEmpty(content) && "1".equals(msg_code)) {
						if(!isNeedAll){
							content = obj.getString("data");
						}
						handler.success(content);// 成功回调
					} else {
						handler.fail(new VolleyTaskError(msg));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.fail(new VolleyTaskError(msg));
				}
				Logger.d(TAG, "#####onSuccess--->" + content);
			};
			@Override
			public void onFailure(Throwable error, String content) {
				handler.fail(new VolleyTaskError(msg));// 失败回调
			}
		});
	}

}
