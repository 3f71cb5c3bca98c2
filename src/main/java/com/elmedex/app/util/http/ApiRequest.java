/*
 * Describes one request for ApiManager: the URL, the method (POST by default), params carrying
 * common platform/version/device headers, the class for the response data and the listener. Its
 * inner OnCallBack handles asynchronous sends by unwrapping the result/data/msg envelope and
 * calling onResult or onResultError. On a login timeout it clears user info, finishes tracked
 * activities other than MainActivity and opens the login screen. AccessToken and WXUserInfo
 * responses are parsed from the whole body instead.
 */
package com.elmedex.app.util.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.my.UserLoginActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiRequest<T> {

    /**
     * 默认POST
     */
    public HttpRequest.HttpMethod mMethod;

    public String mUrl;

    /**
     * Target type for "data": null makes success report onResult(null), and a class simply named
     * "String" receives the raw data text.
     */
    public final Class<T> mClazz;

    public ApiRequest<T>.OnCallBack mOnCallBack;

    public final static String TAG = "TAG-->";

    public final OnResultListener<T> mOnResultListener;

    public RequestParams mRequestParams;

    public boolean isArray = false;

    private Context mCtx;

    /**
     * A supplied RequestParams is used as is, so the headers below are added to the caller's
     * object. Body "JSON" adds a JSON Content-Type; any other value adds nothing.
     */
    public ApiRequest(Context ctx, String url,
                      Class<T> clazz, RequestParams params, String body, OnResultListener<T> l) {
        this.mClazz = clazz;
        this.mOnResultListener = l;
        this.mCtx = ctx;
        this.mRequestParams = params;
        this.mMethod = HttpRequest.HttpMethod.POST;
        this.mUrl = url;
        // 回调
        this.mOnCallBack = new OnCallBack();
        // 添加Header
        if (params == null) {
            mRequestParams = new RequestParams();
        } else {
            mRequestParams = params;
        }
        if (!TextUtils.isEmpty(body)) {
            if ("JSON".equals(body)) {
                mRequestParams.addHeader("Content-Type", "application/json;charset=utf-8");
            }
        }

        // Sent by both full constructors: platform, app version, OS version and user agent.
        mRequestParams.addHeader(Api.HEADER_PLATFORM, "ANDROID");
        mRequestParams.addHeader(Api.HEADER_APP_VERSION, AndroidUtil.getAppVersion(mCtx));
        mRequestParams.addHeader(Api.HEADER_SYS_VERSION, AndroidUtil.getVersion());
        mRequestParams.addHeader(Api.HEADER_DEVICE, AndroidUtil.getUserAgent());

        LogUtil.e(TAG, "地址:" + url);
        LogUtil.e(TAG, "请求类型:" + mMethod);
    }

    public ApiRequest(Context ctx, String url, Class<T> clazz,
                      RequestParams params, OnResultListener<T> l) {
        // Delegating constructors fill missing arguments with null: no body type, then no params,
        // then no listener.
        this(ctx, url, clazz, params, null, l);
    }

    public ApiRequest(Context ctx, String url, Class<T> clazz,
                      OnResultListener<T> l) {
        this(ctx, url, clazz, null, l);
    }

    public ApiRequest(Context ctx, String url, Class<T> clazz,
                      RequestParams params) {
        this(ctx, url, clazz, params, null);
    }

    /**
     * Map variant that always builds fresh params with one form field per entry and skips null
     * maps or key sets. It never sets a JSON Content-Type.
     */
    public ApiRequest(Context ctx, String url, Class<T> clazz, Map<String,String> params,
                      String type,OnResultListener<T> l){
        this.mClazz = clazz;
        this.mOnResultListener = l;
        this.mCtx = ctx;
        this.mMethod = HttpRequest.HttpMethod.POST;
        this.mUrl = url;
        // 回调
        this.mOnCallBack = new OnCallBack();


        mRequestParams = new RequestParams();
        if (params != null) {
            Set<String> set = params.keySet();
            if(set!=null){
                for(String key:set){
                    mRequestParams.addBodyParameter(key,params.get(key));
                }
            };
        }


        mRequestParams.addHeader(Api.HEADER_PLATFORM, "ANDROID");
        mRequestParams.addHeader(Api.HEADER_APP_VERSION, AndroidUtil.getAppVersion(mCtx));
        mRequestParams.addHeader(Api.HEADER_SYS_VERSION, AndroidUtil.getVersion());
        mRequestParams.addHeader(Api.HEADER_DEVICE, AndroidUtil.getUserAgent());
        LogUtil.e(TAG, "地址:" + url);
        LogUtil.e(TAG, "请求类型:" + mMethod);
    }

    /**
     * xUtils callback for asynchronous sends; as an inner class it reads the enclosing request's
     * mClazz, mCtx and mOnResultListener.
     */
    public class OnCallBack extends RequestCallBack<String> {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtil.e(TAG, responseInfo.result);
            // These two classes are parsed from the whole body with no result/data envelope,
            // matched by exact simple name.
            if (mClazz != null && (mClazz.getSimpleName().equals("AccessToken")||mClazz.getSimpleName().equals("WXUserInfo"))) {
                try {
                    T t = (T) JSONObject.parseObject(responseInfo.result,mClazz);
                    mOnResultListener.onResult(t);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    mOnResultListener.onResultError("网络异常",
                            Api.RESULT_CODE_JSONFAIL);
                }
            } else {

                JSONObject resJson = null;
                try {
                    resJson = JSONObject.parseObject(responseInfo.result);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                // A body fastjson cannot parse, or one that parses to null, is reported as -2
                // before any code check.
                if (resJson == null) {
                    mOnResultListener.onResultError("网络异常",
                            Api.RESULT_CODE_JSONFAIL);
                    return;
                }
                String resultCode = resJson.getString(Api.RESULT_CODE);
                // Only "0000" is success. A "result" of "0011" triggers the logout below, and any
                // other code gives onResultError with the server's msg and -1, not the server's
                // code.
                if (Api.RESULT_CODE_SUCCESS.equals(resultCode)) {
                    // 成功,解析data
                    try {
                        if (mClazz == null) {
                            mOnResultListener.onResult(null);
                        } else {
                            // Exact match here, unlike the contains test in ApiManager.sendSyn.
                            if (mClazz.getSimpleName().equals("String")) {
                                T t = (T) resJson.getString(Api.RESULT_DATA);
                                mOnResultListener.onResult(t);
                            } else {
                                T t = (T) JSONObject.parseObject(resJson.getString(Api.RESULT_DATA), mClazz);
                                mOnResultListener.onResult(t);
                            }
                        }
                    } catch (Exception e) {
                        // A data value that cannot be mapped onto mClazz, or an exception thrown
                        // by the listener's onResult, is reported as -2.
                        LogUtil.e(TAG, e.getMessage());
                        mOnResultListener.onResultError("网络异常",
                                Api.RESULT_CODE_JSONFAIL);
                    }
                } else if(Api.RESULT_CODE_TOKEN_TIMEOUT.equals(resJson.getString(Api.RESULT_INFO))){
                    ((MyApplication)mCtx.getApplicationContext()).clearUserInfo();
                    List<Activity> activities = ((MyApplication)mCtx.getApplicationContext()).activities;

                    // Finished activities are collected and removed after the loop, since removing
                    // inside this index loop would shift later entries and skip some.
                    List<Activity> tempAct = new ArrayList<>();
                    for (int i = 0; i < activities.size(); i++) {
                        if (!(activities.get(i) instanceof MainActivity)){
                            activities.get(i).finish();
                            tempAct.add(activities.get(i));
                        }
                    }
                    activities.removeAll(tempAct);
                    // xUtils delivers onSuccess on the main thread, so the toast and login screen
                    // start directly, unlike sendSyn, which posts them; the listener is not
                    // called.
                    Toast.makeText(mCtx,"登录超时", Toast.LENGTH_SHORT).show();
                    UserLoginActivity.actionToUserLoginAct(mCtx);
                } else {
                    // 失败
                    mOnResultListener.onResultError(resJson.getString("msg"), -1);
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LogUtil.e(TAG, "msg: " + msg);
            LogUtil.e(TAG, "error：" + error.getMessage());
            // Any transport failure reaches the listener as -1 with a fixed message; the xUtils
            // error is only logged.
            mOnResultListener.onResultError("网络异常，请稍后再试",
                    Api.RESULT_CODE_NETFAIL);
        }

    }

}
