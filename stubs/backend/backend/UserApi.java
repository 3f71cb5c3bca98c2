// Replacement for the app's server, which cannot be had here: a small in-memory backend on the JDK's HttpServer.
package backend;

import backend.Backend.Refused;
import backend.Backend.Req;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** user/v1: SMS sign-in, profiles, uploads, skill labels and likes. */
class UserApi {

    /** Skill labels per position: "position:label,label,...". */
    private static final String[] LABELS = {
            "运营:用户运营,内容运营,活动策划,数据分析,社群运营",
            "产品:需求分析,产品设计,原型设计,项目管理,竞品分析",
            "销售:客户开发,商务谈判,渠道拓展,大客户销售",
            "设计:UI设计,平面设计,交互设计,视觉设计,插画",
            "市场:市场调研,品牌推广,新媒体营销,活动执行",
            "品牌:品牌策划,品牌传播,公关,文案",
            "研发:Java,Android,iOS,前端开发,后端开发,测试",
            "法务:合同审核,知识产权,劳动法务,合规",
            "投资:投资分析,尽职调查,财务建模,行业研究",
            "财务:会计核算,税务筹划,审计,财务分析",
            "人力资源:招聘,培训,绩效管理,薪酬福利",
            "行政:行政管理,会务组织,采购,档案管理",
            "客服:在线客服,售后服务,客户关系,投诉处理",
            "物流:仓储管理,运输调度,供应链,报关",
            "生产:生产管理,质量管理,工艺改进,设备维护",
            "其他:沟通协调,写作,翻译,培训讲师",
    };

    private final Backend b;

    UserApi(Backend b) {
        this.b = b;
        b.on("user/v1/sendSmsShortCode", this::sendSms);
        b.on("user/v1/login", this::login);
        b.on("user/v1/wxLogin", this::wxLogin);
        b.on("user/v1/bindWxId", this::bindWx);
        b.on("user/v1/unBindWxId", this::unbindWx);
        b.on("user/v1/getUserInfo", this::getUserInfo);
        b.on("user/v1/updatePersonInfo", q -> saveProfile(q, "personDTO"));
        b.on("user/v1/updateCompanyInfo", q -> saveProfile(q, "companyDTO"));
        b.on("user/v1/updatePersonHead", q -> upload(q, "personDTO", "personheadImg", "personHeadImg"));
        b.on("user/v1/updateCompanyHead", q -> upload(q, "companyDTO", "companyLogo", "companyHead"));
        b.on("user/v1/updateCompanyWorkPic", q -> upload(q, "companyDTO", "companyWorkPic", "company_work_pic"));
        b.on("user/v1/updateIdCardPic", q -> upload(q, "personDTO", "idCardPic", "idCardPic"));
        b.on("user/v1/updateIdCardBackPic", q -> upload(q, "personDTO", "idCardBackPic", "idCardBackPic"));
        b.on("user/v1/uploadFile", q -> upload(q, null, null, null));
        b.on("user/v1/updateTel", this::updateTel);
        b.on("user/v1/getLabel", this::getLabel);
        b.on("user/v1/addLike", this::addLike);
        b.on("user/v1/cancelLike", this::cancelLike);
        b.on("user/v1/getLikeNum", this::getLikeNum);
        b.on("user/v1/likeList", this::likeList);
        b.on("user/v1/belikeList", this::belikeList);
    }

    private Object sendSms(Req q) {
        String tel = q.need("tel");
        if (!tel.matches("\\d{11}")) {
            throw new Refused("请输入正确的手机号");
        }
        if ("UPDATE_TEL".equals(q.s("type")) && b.userByTel(tel) != null) {
            throw new Refused("该手机号已被使用");
        }
        b.newCode(tel);
        return null;
    }

    /** The user of the phone; made on first sign-in. */
    private Object login(Req q) {
        String tel = q.need("tel");
        b.checkCode(tel, q.s("smsCode"));
        JSONObject u = b.userByTel(tel);
        return view(u != null ? u : newUser(tel), 0);
    }

    private Object wxLogin(Req q) {
        String wxId = q.need("wxId");
        JSONObject u = null;
        for (JSONObject each : b.users.values()) {
            if (wxId.equals(each.getString("wxId"))) {
                u = each;
            }
        }
        if (u == null) {
            String tel = q.s("tel");
            if (tel.isEmpty()) {
                throw new Refused("第一次登录，需要绑定手机号");
            }
            b.checkCode(tel, q.s("smsCode"));
            u = b.userByTel(tel);
            if (u == null) {
                u = newUser(tel);
                u.getJSONObject("personDTO").put("nickName", q.s("nickname"));
                u.getJSONObject("personDTO").put("personheadImg", q.s("head"));
            }
            u.put("wxId", wxId);
        }
        return view(u, 0);
    }

    private Object bindWx(Req q) {
        JSONObject u = b.user(q.id("id"));
        String wxId = q.need("wxId");
        for (JSONObject each : b.users.values()) {
            if (each != u && wxId.equals(each.getString("wxId"))) {
                throw new Refused("该微信已绑定其他账号");
            }
        }
        u.put("wxId", wxId);
        return wxId;
    }

    private Object unbindWx(Req q) {
        b.user(q.id("id")).put("wxId", "");
        return "";
    }

    private JSONObject newUser(String tel) {
        JSONObject u = new JSONObject(true);
        long id = b.nextId();
        u.put("userId", id);
        u.put("tel", tel);
        JSONObject person = new JSONObject(true);
        person.put("tel", tel);
        u.put("personDTO", person);
        u.put("balance", "0");
        u.put("companyBalance", "0");
        b.users.put(id, u);
        return u;
    }

    private static JSONObject view(JSONObject u, long likeId) {
        JSONObject v = new JSONObject(true);
        v.put("userId", u.getLong("userId"));
        v.put("personDTO", u.getJSONObject("personDTO"));
        v.put("companyDTO", u.getJSONObject("companyDTO"));
        v.put("wxId", u.getString("wxId"));
        v.put("likeId", likeId);
        return v;
    }

    /** The profile, with likeId: the asking user's like of this one in his role (1 follows companies, 2 persons), or 0. */
    private Object getUserInfo(Req q) {
        JSONObject u = b.user(q.id("userId"));
        String role = q.s("role");
        if (!role.isEmpty() && !"1".equals(role) && !"2".equals(role)) {
            throw new Refused("参数role有误");
        }
        String kind = "1".equals(role) ? "company" : "2".equals(role) ? "person" : null;
        long likeId = 0;
        for (JSONObject like : b.likes.values()) {
            if (!"require".equals(like.getString("kind")) && (kind == null || kind.equals(like.getString("kind")))
                    && like.getLongValue("user_id") == q.optId("fromUserId")
                    && like.getLongValue("target") == u.getLongValue("userId")) {
                likeId = like.getLongValue("id");
            }
        }
        return view(u, likeId);
    }

    /** Stores the posted UserDTO's person or company part. */
    private Object saveProfile(Req q, String part) {
        if (q.json == null || q.json.getJSONObject(part) == null) {
            throw new Refused("资料不能为空");
        }
        JSONObject u = b.user(q.json.getLongValue("userId"));
        JSONObject profile = q.json.getJSONObject(part);
        if ("personDTO".equals(part) && profile.getString("tel") == null) {
            profile.put("tel", u.getString("tel"));
        }
        u.put(part, profile);
        return view(u, 0);
    }

    /** Keeps the uploaded file; a profile picture is also stored in the profile. */
    private Object upload(Req q, String part, String field, String answerKey) {
        JSONObject u = b.user(q.id("userId"));
        if (q.file == null || q.file.length == 0) {
            throw new Refused("请选择图片");
        }
        String url = b.keepFile(q.file, q.fileName);
        if (part == null) {
            return url;
        }
        JSONObject profile = u.getJSONObject(part);
        if (profile == null) {
            profile = new JSONObject(true);
            u.put(part, profile);
        }
        profile.put(field, url);
        JSONObject answer = new JSONObject();
        answer.put(answerKey, url);
        return answer;
    }

    private Object updateTel(Req q) {
        JSONObject u = b.user(q.id("userId"));
        String tel = q.need("tel");
        JSONObject other = b.userByTel(tel);
        if (other != null && other != u) {
            throw new Refused("该手机号已被使用");
        }
        b.checkCode(tel, q.s("smsCode"));
        u.put("tel", tel);
        JSONObject person = u.getJSONObject("personDTO");
        if (person == null) {
            person = new JSONObject(true);
            u.put("personDTO", person);
        }
        person.put("tel", tel);
        return tel;
    }

    private Object getLabel(Req q) {
        JSONArray labels = new JSONArray();
        for (String line : LABELS) {
            if (line.startsWith(q.s("key") + ":")) {
                for (String label : line.substring(line.indexOf(':') + 1).split(",")) {
                    JSONObject bean = new JSONObject();
                    bean.put("nvalue", label);
                    labels.add(bean);
                }
            }
        }
        return labels;
    }

    /** A like of a project (likeRequireId) or of a user (likeUserId); a user liked as role 1 is a company. */
    private Object addLike(Req q) {
        long userId = q.id("userId");
        b.user(userId);
        String kind;
        long target;
        if (!q.s("likeRequireId").isEmpty()) {
            target = q.id("likeRequireId");
            if (b.require(target).getLongValue("user_id") == userId) {
                throw new Refused("不能关注自己的项目");
            }
            kind = "require";
        } else {
            target = q.id("likeUserId");
            b.user(target);
            if (target == userId) {
                throw new Refused("不能关注自己");
            }
            kind = "1".equals(q.s("role")) ? "company" : "person";
        }
        for (JSONObject like : b.likes.values()) {
            if (like.getLongValue("user_id") == userId && like.getLongValue("target") == target && kind.equals(like.getString("kind"))) {
                return like.getString("id");
            }
        }
        JSONObject like = new JSONObject(true);
        long id = b.nextId();
        like.put("id", id);
        like.put("user_id", userId);
        like.put("kind", kind);
        like.put("target", target);
        like.put("gmtCreateStr", Backend.now());
        b.likes.put(id, like);
        return String.valueOf(id);
    }

    private Object cancelLike(Req q) {
        if (b.likes.remove(q.id("likeId")) == null) {
            throw new Refused("未关注");
        }
        return "";
    }

    private Object getLikeNum(Req q) {
        long userId = q.id("userId");
        String mine = "1".equals(q.s("role")) ? "person" : "company";
        int likeRequire = 0, likeCompany = 0, likePerson = 0, beLike = 0;
        for (JSONObject like : b.likes.values()) {
            String kind = like.getString("kind");
            if (like.getLongValue("user_id") == userId) {
                likeRequire += "require".equals(kind) ? 1 : 0;
                likeCompany += "company".equals(kind) ? 1 : 0;
                likePerson += "person".equals(kind) ? 1 : 0;
            }
            if (like.getLongValue("target") == userId && mine.equals(kind)) {
                beLike++;
            }
        }
        JSONObject num = new JSONObject(true);
        num.put("likeRequire", "" + likeRequire);
        num.put("likeCompany", "" + likeCompany);
        num.put("likePerson", "" + likePerson);
        num.put("beLike", "" + beLike);
        return num;
    }

    /**
     * What the user follows, newest first: type "1" projects, "2" persons, "3" companies, none for all.
     * Rows are the project (as the home list shows it) or the user's summary, with likeId and likeType.
     */
    private Object likeList(Req q) {
        long userId = q.id("userId");
        String type = q.s("type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject like : Backend.newest(b.likes.values())) {
            String likeType = "require".equals(like.getString("kind")) ? "1" : "person".equals(like.getString("kind")) ? "2" : "3";
            if (like.getLongValue("user_id") != userId || !type.isEmpty() && !type.equals(likeType)) {
                continue;
            }
            JSONObject row = "1".equals(likeType)
                    ? b.projects.view(b.requires.get(like.getLong("target")), userId)
                    : b.summary(like.getLongValue("target"));
            if (row != null) {
                row.put("likeId", like.getLongValue("id"));
                row.put("likeType", likeType);
                rows.add(row);
            }
        }
        return list(Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 0)));
    }

    /** Who follows the user (as a person for role 1, as a company for role 2, either without role). */
    private Object belikeList(Req q) {
        long userId = q.id("userId");
        String role = q.s("role");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject like : Backend.newest(b.likes.values())) {
            String kind = like.getString("kind");
            if (like.getLongValue("target") == userId && !"require".equals(kind)
                    && (role.isEmpty() || kind.equals("1".equals(role) ? "person" : "company"))) {
                JSONObject row = b.summary(like.getLongValue("user_id"));
                row.put("likeId", like.getLongValue("id"));
                rows.add(row);
            }
        }
        return list(Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 0)));
    }

    static JSONObject list(List<JSONObject> rows) {
        JSONObject pager = new JSONObject(true);
        pager.put("list", rows);
        return pager;
    }
}
