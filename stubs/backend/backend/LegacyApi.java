// Replacement for the app's server, which cannot be had here: a small in-memory backend on the JDK's HttpServer.
package backend;

import backend.Backend.Refused;
import backend.Backend.Req;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The welcome page and the older password account (passport/*, its own store apart from the SMS users, with
 * one signed-in session: the last login or registration), feedback, help pages and the shop cart.
 */
class LegacyApi {

    private static final String[][] PAGES = {{"about", "关于我们"}, {"protocol", "用户协议"}, {"tutorial", "新手入门"},
            {"payment", "支付方式"}, {"shipment", "配送说明"}, {"return", "退换货政策"}, {"qanda", "常见问题"}};

    private final Backend b;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private JSONObject session;

    LegacyApi(Backend b) {
        this.b = b;
        b.on("welcomePage", this::welcomePage);
        b.on("passport/validCode", this::validCode);
        b.on("passport/register", this::register);
        b.on("passport/login", this::login);
        b.on("passport/password", this::resetPassword);
        b.on("passport/user/password", this::changePassword);
        b.on("passport/logout", this::logout);
        b.on("user/phone", this::changePhone);
        b.on("user/image", this::changeImage);
        b.on("user/protocol", q -> one("protocolUrl", page("protocol")));
        b.on("image", this::image);
        b.on("feedback/add", this::feedback);
        b.on("help/guide", this::guide);
        b.on("cart/mergeCart", this::mergeCart);
        b.on("cart/cartInfo", this::cartInfo);
    }

    static String pageTitle(String name) {
        for (String[] page : PAGES) {
            if (page[0].equals(name)) {
                return page[1];
            }
        }
        return null;
    }

    private String page(String name) {
        return b.url() + "/pages/" + name + ".html";
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private Object welcomePage(Req q) {
        return b.welcomePage == null ? new JSONObject() : one("welcomePage", b.welcomePage);
    }

    private JSONObject signedIn() {
        if (session == null) {
            throw new Refused("请先登录");
        }
        return session;
    }

    private Object validCode(Req q) {
        String phone = q.need("phone");
        if (!phone.matches("\\d{11}")) {
            throw new Refused("请输入正确的手机号");
        }
        if ("register".equals(q.s("type")) && accounts.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        if ("password".equals(q.s("type")) && !accounts.containsKey(phone)) {
            throw new Refused("该手机号未注册");
        }
        b.newCode(phone);
        return null;
    }

    private Object register(Req q) {
        String phone = q.need("phone");
        if (accounts.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        String pwd = q.need("pwd");
        b.checkCode(phone, q.s("authCode"));
        JSONObject account = new JSONObject(true);
        account.put("loginId", phone);
        account.put("password", pwd);
        accounts.put(phone, account);
        return signIn(account);
    }

    private Object login(Req q) {
        JSONObject account = accounts.get(q.need("phone"));
        if (account == null) {
            throw new Refused("该手机号未注册");
        }
        if (!account.getString("password").equals(q.s("pwd"))) {
            throw new Refused("密码错误");
        }
        return signIn(account);
    }

    /** LoginDataBean: webUser {token, loginId, password}. */
    private Object signIn(JSONObject account) {
        account.put("token", UUID.randomUUID().toString());
        account.put("cart", account.containsKey("cart") ? account.get("cart") : new JSONObject(true));
        session = account;
        JSONObject webUser = new JSONObject(true);
        webUser.put("token", account.getString("token"));
        webUser.put("loginId", account.getString("loginId"));
        webUser.put("password", account.getString("password"));
        return one("webUser", webUser);
    }

    private Object resetPassword(Req q) {
        JSONObject account = accounts.get(q.need("phone"));
        if (account == null) {
            throw new Refused("该手机号未注册");
        }
        String pwd = q.need("pwd");
        b.checkCode(q.s("phone"), q.s("authCode"));
        account.put("password", pwd);
        return null;
    }

    private Object changePassword(Req q) {
        JSONObject account = signedIn();
        if (!account.getString("password").equals(q.s("pwd"))) {
            throw new Refused("原密码错误");
        }
        account.put("password", q.need("newPwd"));
        return null;
    }

    private Object logout(Req q) {
        session = null;
        return null;
    }

    private Object changePhone(Req q) {
        JSONObject account = signedIn();
        String phone = q.need("phone");
        if (accounts.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        b.checkCode(phone, q.s("authCode"));
        accounts.remove(account.getString("loginId"));
        account.put("loginId", phone);
        accounts.put(phone, account);
        return null;
    }

    private Object changeImage(Req q) {
        signedIn().put("image", q.need("image"));
        return null;
    }

    /** UploadIconBean: imageUrl (served here) and imagePath (the folder asked for plus the file name). */
    private Object image(Req q) {
        if (q.file == null || q.file.length == 0) {
            throw new Refused("请选择图片");
        }
        String url = b.keepFile(q.file, q.fileName);
        JSONObject icon = one("imageUrl", url);
        icon.put("imagePath", q.s("path") + url.substring(url.lastIndexOf('/')));
        return icon;
    }

    private Object feedback(Req q) {
        if (q.s("feedBackContent").isEmpty()) {
            throw new Refused("请输入反馈内容");
        }
        JSONObject f = new JSONObject(true);
        f.put("content", q.s("feedBackContent"));
        f.put("snapshot", q.s("feedBackSnapshoots"));
        f.put("phone", session != null ? session.getString("loginId") : q.s("phone"));
        f.put("gmtCreateStr", Backend.now());
        b.feedbacks.add(f);
        return null;
    }

    private Object guide(Req q) {
        JSONObject guide = new JSONObject(true);
        for (String name : new String[]{"tutorial", "payment", "shipment", "return", "qanda"}) {
            guide.put(name + "Url", page(name));
        }
        return one("userGuide", guide);
    }

    /** Adds the posted local goods into the signed-in account's cart. */
    private Object mergeCart(Req q) {
        JSONObject cart = signedIn().getJSONObject("cart");
        JSONArray skus = q.json == null ? null : q.json.getJSONArray("skuList");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            JSONObject good = skus.getJSONObject(i);
            JSONObject kept = cart.getJSONObject(good.getString("sku"));
            if (kept == null) {
                cart.put(good.getString("sku"), good);
            } else {
                kept.put("count", kept.getIntValue("count") + good.getIntValue("count"));
            }
        }
        return cartInfo(cart.values());
    }

    /** The signed-in account's cart, or else the posted local goods. */
    private Object cartInfo(Req q) {
        if (session != null) {
            return cartInfo(session.getJSONObject("cart").values());
        }
        JSONArray skus = q.json == null ? null : q.json.getJSONArray("skuList");
        List<Object> goods = new ArrayList<>();
        if (skus != null) {
            goods.addAll(skus);
        }
        return cartInfo(goods);
    }

    /** CartInfo: one group of the goods with their counts. */
    private Object cartInfo(Iterable<Object> goods) {
        JSONArray items = new JSONArray();
        for (Object each : goods) {
            JSONObject good = (JSONObject) each;
            JSONObject item = new JSONObject(true);
            item.put("sku", good.getString("sku"));
            item.put("name", good.getString("sku"));
            item.put("count", good.getIntValue("count"));
            item.put("checked", good.getBooleanValue("checked"));
            items.add(item);
        }
        JSONObject group = one("groupName", "购物车");
        group.put("groupList", items);
        JSONObject info = one("cart", new JSONArray(Collections.<Object>singletonList(group)));
        info.put("userId", session != null ? session.getString("loginId") : null);
        return info;
    }
}
