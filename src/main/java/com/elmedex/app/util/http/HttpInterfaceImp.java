/*
 * Callback-based HTTP client over xUtils HttpUtils. initHttpConfig has to run first because it
 * creates the HttpUtils; the varargs get, post and put throw MessagingException if it has not,
 * while the list forms and upload do not check. Each verb turns name/value pairs into
 * RequestParams (query string for GET, body otherwise) and hands them to HttpExecute. HttpExecute
 * relays start, progress, failure and success to ResponseCallBack, parsing the body into the given
 * class with fastjson.
 */
package com.elmedex.app.util.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.error.MessagingException;
import com.elmedex.app.preference.ApiPreference;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpInterfaceImp implements HttpInterface {

    public static final String TAG = HttpInterfaceImp.class.getSimpleName();

    /**
     * Created in initHttpConfig and null until then.
     */
    protected HttpUtils mHttpUtils;

    private ApiPreference mApiPreference;

    private Context mContext;

    protected MyApplication myApplication;

    /**
     * Events from HttpExecute: onBackStart, then onBackLoading updates, then onBackSuccess or
     * onBackFailure; a JSON parse failure also arrives as onBackFailure.
     */
    @SuppressWarnings("rawtypes")
    public interface ResponseCallBack {

        public abstract void onBackSuccess(Object mObject);

        public abstract void onBackLoading(long total, long current,
                                           boolean isUploading);

        public abstract void onBackStart();

        public abstract void onBackFailure(HttpException exception, String mess);
    }

    /**
     * 5 * 5000 gives a 25000 ms, i.e. 25 s, expiry for responses xUtils caches.
     */
    public void initHttpConfig(Context pContext) {
        mContext = pContext;
        myApplication = (MyApplication) pContext.getApplicationContext();
        mHttpUtils = new HttpUtils();
        mHttpUtils.configCurrentHttpCacheExpiry(5 * 5000);
    }

    /**
     * Drops null pairs and pairs whose value StringUtil.isEmpty rejects, logging only their names.
     * Null or zero-length input returns null, but input where every pair is dropped returns an
     * empty list, which still yields a RequestParams in initRequestParams.
     */
    private List<NameValuePair> GetListParams(NameValuePair... mParamsList) {
        List<NameValuePair> mlistParam = null;
        if (mParamsList == null || mParamsList.length == 0) {
            return null;
        } else {
            mlistParam = new ArrayList<NameValuePair>();
            for (int i = 0; i < mParamsList.length; i++) {
                NameValuePair mParam = mParamsList[i];
                if (mParam == null || StringUtil.isEmpty(mParam.getValue())) {
                    LogUtil.e(TAG, "为空参数params: " + (mParam == null ? null : mParam.getName()));
                } else {
                    // 只记录参数名, 不记录参数值
                    LogUtil.d(TAG, "params : " + mParam.getName());
                    mlistParam.add(mParam);
                }
            }
            mParamsList = null;
            return mlistParam;
        }
    }

    /**
     * A null list yields null params, so the request goes out with no parameters and none of the
     * headers from initAddHeaders; POST and PUT put the pairs in the body.
     */
    private RequestParams initRequestParams(HttpRequest.HttpMethod method, List<NameValuePair> pNameValuePairs) {
        RequestParams mpParams = null;
        if (pNameValuePairs != null) {
            mpParams = new RequestParams();
            initAddHeaders(mpParams); // 初始化头部
            if (method == HttpRequest.HttpMethod.GET) {
                mpParams.addQueryStringParameter(pNameValuePairs);
            } else {
                mpParams.addBodyParameter(pNameValuePairs);
            }
        }
        return mpParams;
    }

    private void initAddHeaders(RequestParams mParams) {
        if (mParams != null) {
            mParams.addHeader("", "");
        }
    }

    /**
     * Asynchronous: returns at once and reports through mCallBack.
     */
    @SuppressWarnings({"unchecked"})
    public void HttpExecute(HttpRequest.HttpMethod method, String url,
                            RequestParams mParams, final Class mClass,
                            final ResponseCallBack mCallBack) {
        // 异步请求
        mHttpUtils.send(method, url, mParams, new RequestCallBack<String>() {
            // Each callback forwards to mCallBack only when it is non-null, so a null callback
            // drops every event.
            @Override
            public void onStart() {
                super.onStart();
                if (mCallBack != null) {
                    // 代表请求开始
                    mCallBack.onBackStart();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // 代表请求进行中
                if (mCallBack != null) {
                    mCallBack.onBackLoading(total, current, isUploading);
                }

            }

            @Override
            public void onFailure(HttpException exception, String mess) {
                // 代表请求失败
                if (mCallBack != null) {
                    mCallBack.onBackFailure(exception, mess);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // 代表请求成功
                if (mCallBack != null) {
                    LogUtil.d(TAG, "成功获取json数据>>>>>>>>>>>>>>>>>>>>>>>>>>>>: \n"
                            + info.result);
                    // A body that fastjson cannot map onto mClass goes to onBackFailure wrapped in
                    // an HttpException, and the return keeps onBackSuccess from also firing; a
                    // null result gives onBackSuccess(null).
                    if (info != null && info.result != null) {
                        Object mObject;
                        try {
                            mObject = JSON.parseObject(info.result, mClass);
                        } catch (Exception e) {
                            mCallBack.onBackFailure(new HttpException(e), "json解析错误");
                            return;
                        }
                        mCallBack.onBackSuccess(mObject);
                    } else {
                        LogUtil.e(TAG, "json解析错误");
                        mCallBack.onBackSuccess(null);
                    }
                }

            }

        });
    }

    @Override
    public void get(String mURL, ResponseCallBack mCallBack, Class parseClass,
                    NameValuePair... mpNameValuePairs) throws MessagingException {
        // Thrown when initHttpConfig has not run, before any params are built.
        if (mHttpUtils == null) {
            throw new MessagingException("网络初始化异常");
        }
        List<NameValuePair> mlistNameValuePair = GetListParams(mpNameValuePairs);
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.GET, mlistNameValuePair);
        HttpExecute(HttpRequest.HttpMethod.GET, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void get(String mURL, ResponseCallBack mCallBack, Class parseClass,
                    List<NameValuePair> mpNameValuePairs) throws MessagingException {

        // List forms skip both the initialization check and GetListParams filtering, so
        // null-valued pairs are sent as given.
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.GET, mpNameValuePairs);
        HttpExecute(HttpRequest.HttpMethod.GET, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void post(String mURL, ResponseCallBack mCallBack, Class parseClass,
                     NameValuePair... mpNameValuePairs) throws MessagingException {
        if (mHttpUtils == null) {
            throw new MessagingException("网络初始化异常");
        }
        List<NameValuePair> mlistNameValuePair = GetListParams(mpNameValuePairs);
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.POST, mlistNameValuePair);
        HttpExecute(HttpRequest.HttpMethod.POST, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void post(String mURL, ResponseCallBack mCallBack, Class parseClass,
                     List<NameValuePair> mpNameValuePairs) throws MessagingException {
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.POST, mpNameValuePairs);
        HttpExecute(HttpRequest.HttpMethod.POST, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void put(String mURL, ResponseCallBack mCallBack, Class parseClass,
                    NameValuePair... mpNameValuePairs) throws MessagingException {
        if (mHttpUtils == null) {
            throw new MessagingException("网络初始化异常");
        }
        List<NameValuePair> mlistNameValuePair = GetListParams(mpNameValuePairs);
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.PUT, mlistNameValuePair);
        HttpExecute(HttpRequest.HttpMethod.PUT, mURL, mpParams, parseClass, mCallBack);

    }

    @Override
    public void put(String mURL, ResponseCallBack mCallBack, Class parseClass,
                    List<NameValuePair> mpNameValuePairs) throws MessagingException {
        RequestParams mpParams = initRequestParams(HttpRequest.HttpMethod.PUT, mpNameValuePairs);
        HttpExecute(HttpRequest.HttpMethod.PUT, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void upload(String mURL, ResponseCallBack mCallBack,
                       Class parseClass, String filekey, File uploadFile)
            throws MessagingException {
        // Builds its own params holding only the file under filekey, so no header from
        // initAddHeaders is added, and always POSTs.
        RequestParams mpParams = new RequestParams();
        mpParams.addBodyParameter(filekey, uploadFile);
        HttpExecute(HttpRequest.HttpMethod.POST, mURL, mpParams, parseClass, mCallBack);
    }

    @Override
    public void download() {

    }

}
