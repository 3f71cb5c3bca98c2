package com.elmedex.app.userin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share: a signed-in user, the server's copy of it, screens joined by their intents. */
public final class Profiles {

    private static final Map<Activity, Intent> REQUESTS = new WeakHashMap<>();

    private Profiles() {
    }

    /** Posts form fields to the backend replacement and answers its envelope. */
    public static JSONObject post(String path, String... kv) throws Exception {
        return AppTest.reply(path, (Object[]) kv);
    }

    /** Signs the phone in through the SMS endpoints and makes the answer the app's user. */
    public static UserDTO signIn(Backend backend, String tel) throws Exception {
        post("user/v1/sendSmsShortCode", "tel", tel, "type", "LOGIN");
        UserDTO dto = post("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel)).getObject("data", UserDTO.class);
        MyApplication.getInstance().setUserInfo(dto);
        return dto;
    }

    /** What the server answers for the user now. */
    public static UserDTO serverUser(long userId) throws Exception {
        return post("user/v1/getUserInfo", "userId", "" + userId).getObject("data", UserDTO.class);
    }

    /** The intent as another process gets it: extras serialized and read back. */
    public static Intent parcel(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** The screen `from` started last, which must be `cls`, started with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, parcel(started)).setup().get();
        REQUESTS.put(screen, started);
        return screen;
    }

    /** Hands the finished screen's result to the caller that started it. */
    public static void back(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        Intent request = REQUESTS.get(callee);
        Intent result = shadowOf(callee).getResultIntent();
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), result == null ? null : parcel(result));
    }

    /** Confirms the popup shown last with its current choice. */
    public static void confirm() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.select_confirm).performClick();
    }

    /** In the ChangePhotoActivity `caller` opened: a picture picked from the gallery (and cropped if asked). */
    public static void pickPhoto(Activity caller) {
        ChangePhotoActivity photo = next(caller, ChangePhotoActivity.class);
        photo.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        if (!photo.isFinishing()) {
            Intent crop = shadowOf(photo).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        }
        assertEquals(1001, shadowOf(photo).getResultCode());
        back(caller, photo);
    }
}
