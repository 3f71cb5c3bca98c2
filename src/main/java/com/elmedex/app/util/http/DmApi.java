/*
 * Singleton client over HttpInterfaceImp that keeps endpoint paths in Url and wraps them as typed
 * calls; its constructor runs initHttpConfig so the inherited verbs work at once.
 */
package com.elmedex.app.util.http;

import android.content.Context;

import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.error.MessagingException;

import org.apache.http.message.BasicNameValuePair;

public class DmApi extends HttpInterfaceImp {

    private static DmApi mInstance;
    private Context mContext;
    private MyApplication myApplication;

    public DmApi(Context context) {
        mContext = context;
        initHttpConfig(mContext);
    }

    /**
     * The first context wins; later calls return the existing instance unchanged.
     */
    public static synchronized DmApi getDefaultApiManager(Context context) {
        if (mInstance == null) {
            mInstance = new DmApi(context);
        }
        return mInstance;
    }

    @SuppressWarnings("rawtypes")
    public interface Url {
        //测试接口地址
        public final static String TEST_INTERFACE = "app/infomodiry/test";

    }

    public void test(String name, String passwrod, Class mClass,
                     ResponseCallBack mCallBack) throws MessagingException {
        // The relative path goes to HttpUtils as given, and the two values travel as POST form
        // fields, minus any that GetListParams drops.
        post(Url.TEST_INTERFACE,mCallBack,
                mClass,
                new BasicNameValuePair("name", name),
                new BasicNameValuePair("passwrod", passwrod));
    }

    public void testget(Class mcClass, ResponseCallBack mCallBack) throws MessagingException{
        get("", mCallBack,mcClass);
    }

}
