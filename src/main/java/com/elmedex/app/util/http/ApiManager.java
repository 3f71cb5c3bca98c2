/*
 * Process-wide singleton that sends ApiRequest objects through one xUtils HttpUtils with a 25000
 * ms connection timeout. send and sendSimple are asynchronous and deliver the response to the
 * request's OnCallBack. sendSyn and sendSynSimple block the calling thread, parse the response
 * themselves and report to the request's OnResultListener. The Context saved by the first
 * getInstance call is the one used later for the login-timeout toast and the login screen.
 */
package com.elmedex.app.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.activity.my.UserLoginActivity;
import com.elmedex.app.util.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class ApiManager {

    private static Context mCtx;
    private static ApiManager sInstance;
    private static final String TAG = "ApiManager";
    private static HttpUtils mHttpUtils;

    /**
     * Only the first call stores ctx and builds the client; later calls ignore their argument and
     * return the same instance.
     */
    public static synchronized ApiManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ApiManager();
            mHttpUtils = new HttpUtils(25000);
            mCtx = ctx;
        }
        return sInstance;

    }

    public <T> void send(ApiRequest<T> apiRequest) {
        mHttpUtils.send(apiRequest.mMethod, apiRequest.mUrl,
                apiRequest.mRequestParams, apiRequest.mOnCallBack);
    }

    /**
     * Always GET, ignoring mMethod, which both full ApiRequest constructors set to POST.
     */
    public <T> void sendSimple(ApiRequest<T> apiRequest) {
        mHttpUtils.send(HttpRequest.HttpMethod.GET, apiRequest.mUrl,
                apiRequest.mRequestParams, apiRequest.mOnCallBack);
    }

    /**
     * Blocks until the response is read, so it has to run off the main thread. It skips the
     * result-code check and parses "data" straight into mClazz. Any exception, including a
     * malformed body, is reported as -1.
     */
    public <T> void sendSynSimple(ApiRequest<T> apiRequest) {
        try {
            ResponseStream res = mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, apiRequest.mUrl,
                    apiRequest.mRequestParams);
            String result = res.readString();
            LogUtil.e(TAG, result);
            // 成功,解析data
            JSONObject resJson = JSONObject.parseObject(result);
            @SuppressWarnings("unchecked")
            T t = (T) JSONObject.parseObject(resJson.getString(Api.RESULT_DATA), apiRequest.mClazz);
            apiRequest.mOnResultListener.onResult(t);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            apiRequest.mOnResultListener.onResultError("网络异常,请稍后再试", Api.RESULT_CODE_NETFAIL);
        }
    }

    public <T> void sendSyn(ApiRequest<T> apiRequest) {
        try {
            ResponseStream res = mHttpUtils.sendSync(apiRequest.mMethod, apiRequest.mUrl,
                    apiRequest.mRequestParams);
            String result = res.readString();
            LogUtil.e(TAG, result);

            JSONObject resJson = JSONObject.parseObject(result);
            // Only "0000" is success. Another numeric code such as "1201" reaches onResultError as
            // 1201, while a non-numeric one makes getIntValue throw and is reported through the
            // catch as -1.
            String resultCode = resJson.getString(Api.RESULT_CODE);
            if (Api.RESULT_CODE_SUCCESS.equals(resultCode)) {
                // 成功,解析data
                if (apiRequest.mClazz != null && !apiRequest.mClazz.getSimpleName().contains("String")) {
                    // Reached when mClazz is set and its simple name lacks "String"; because the
                    // test is contains, a class named e.g. StringList takes the raw-text branch
                    // below instead.
                    T t = (T) JSONObject.parseObject(resJson.getString(Api.RESULT_DATA), apiRequest.mClazz);
                    apiRequest.mOnResultListener.onResult(t);
                } else {
                    if (apiRequest.mClazz != null && apiRequest.mClazz.getSimpleName().contains("String")) {
                        apiRequest.mOnResultListener.onResult((T) resJson.getString(Api.RESULT_DATA));
                    } else
                        apiRequest.mOnResultListener.onResult(null);
                }
            } else if(Api.RESULT_CODE_TOKEN_TIMEOUT.equals(resJson.getString(Api.RESULT_INFO))){
                // This runs on the caller's thread, so the toast and login navigation are posted
                // to the main looper; the listener gets no call in this case.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mCtx,"登录超时", Toast.LENGTH_SHORT).show();
                        UserLoginActivity.actionToUserLoginAct(mCtx);
                    }
                });
            }else {
                // 失败
                apiRequest.mOnResultListener.onResultError(
                        resJson.getString("msg"), resJson.getIntValue(Api.RESULT_CODE));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            apiRequest.mOnResultListener.onResultError("网络异常,请稍后再试", Api.RESULT_CODE_NETFAIL);
        }
    }


}
