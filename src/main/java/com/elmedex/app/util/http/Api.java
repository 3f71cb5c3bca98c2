/*
 * Collects the constants the HTTP layer shares: endpoint roots, response envelope keys, result
 * codes and header names. It also defines ApiRequestParams, which turns one of several inputs into
 * an xUtils request body. The body can be an ApiParam serialized into a single "param" field, one
 * form field per map entry, any object serialized to a UTF-8 JSON string entity, or a
 * path/userId/file upload.
 */
package com.elmedex.app.util.http;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.util.LogUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

public class Api {


    public static final String API_URL = "https://api.example/app/rest";

    /**
     * Kept as a String because ApiParam.pageSize is a String.
     */
    public static final String DEFAULT_PAGESIZE = "20";

    public interface URLS{
    }
    private static final String TAG = "Api";
    public static final String YEZHUHUI_URL = "https://api.example/app";
    public static final int PROMOTION_END_CODE = 1201;
    public static final int CACULATE_CAR_FAILED = 1105;
    public static final String RESULT_CODE_TOKEN_TIMEOUT = "0011";
    /**
     * RESULT_CODE and RESULT_INFO both name the "result" key, so the success check and the
     * token-timeout check in ApiManager and ApiRequest read the same field.
     */
    public static final String RESULT_CODE = "result";
    public static final String RESULT_CODE_SUCCESS = "0000";
    public static final String RESULT_DATA = "data";
    public static final String RESULT_INFO = "result";
    /**
     * Local codes for onResultError: -1 when the request itself fails, -2 when a body cannot be
     * parsed as JSON.
     */
    public static final int RESULT_CODE_NETFAIL = -1;
    public static final int RESULT_CODE_JSONFAIL = -2;
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_DEVICE = "device";
    public static final String HEADER_APP_VERSION = "version";
    public static final String HEADER_PLATFORM = "platform";
    public static final String HEADER_SYS_VERSION = "sysVersion";
    public static final String HEADER_STOREID = "storeId";
    public static final String PARAM = "param";


    /**
     * Non-static inner class, so it is created through an Api instance, e.g. new Api().new
     * ApiRequestParams(map).
     */
    public class ApiRequestParams extends RequestParams {


        public ApiRequestParams(ApiParam param) {
            addBodyParameter(PARAM, param.toJson(param));
            LogUtil.e(TAG,"参数:"+param.toJson(param));
        }


        /**
         * A null map or key set leaves the params empty instead of failing.
         */
        public ApiRequestParams(Map<String, String> params) {

            if (params == null) {

                return;

            }
            Set<String> set = params.keySet();

            if (set == null) {
                return;
            }
            for (String key : set) {
                addBodyParameter(key, params.get(key));
            }
        }

        public ApiRequestParams(Object param){
            try {
                // If the charset lookup fails, the entity stays unset and only the log records it.
                setBodyEntity(new StringEntity(JSONObject.toJSONString(param), "utf-8"));
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                LogUtil.e(TAG,"参数异常:"+e.getMessage());
            }
            LogUtil.e(TAG,"参数:"+ JSONObject.toJSONString(param));
        }

        public  ApiRequestParams(String path , String userId , File mFile){
            addBodyParameter("path",path);
            addBodyParameter("userId",userId);
            addBodyParameter("file",mFile);
            LogUtil.e(TAG, "param: " + path);
            LogUtil.e(TAG, "file: " + mFile);
        }
    }


}
