// Replacement for the app's server, which cannot be had here: a small in-memory backend on the JDK's HttpServer.
package backend;

import backend.Backend.Refused;
import backend.Backend.Req;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * project/v1: requirements (type "1", published by companies) and skill shares (type "2", published by
 * persons), applying, cooperation proposals and choosing an applicant. An apply is the order it becomes.
 * Require status: "1" published, "0" paused (待发布), "2" closed by a chosen applicant.
 */
class ProjectApi {

    private static final List<String> SERVER_KEYS = Arrays.asList("id", "user_id", "status", "before_tuoguan",
            "gmtCreateStr", "likeNum", "likeId", "partStatus", "history_title", "cooperate_start", "cooperate_end");
    private static final List<String> WORK_YEARS = Arrays.asList("在校生", "3年以下", "4-6年", "7-10年", "11-15年", "16年以上");

    private final Backend b;

    ProjectApi(Backend b) {
        this.b = b;
        b.on("project/v1/mainPage", this::mainPage);
        b.on("project/v1/requireList", this::requireList);
        b.on("project/v1/requireDetail", q -> view(b.require(q.id("requireId")), q.optId("userId")));
        b.on("project/v1/searchRequire", this::search);
        b.on("project/v1/publishRequire", this::publish);
        b.on("project/v1/applyPublish", this::apply);
        b.on("project/v1/generateCooperation", this::generateCooperation);
        b.on("project/v1/selectApply", this::selectApply);
        b.on("project/v1/stopPublish", q -> move(q, "1", "0", "项目不在发布中"));
        b.on("project/v1/republish", q -> move(q, "0", "1", "项目不在待发布中"));
        b.on("project/v1/deletePublish", this::delete);
        b.on("user/v1/getUserProject", this::userProjects);
    }

    /** The project as lists and the detail screen read it, seen by the viewer (0: nobody). */
    JSONObject view(JSONObject r, long viewer) {
        if (r == null) {
            return null;
        }
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(r));
        long id = r.getLongValue("id");
        long ownerId = r.getLongValue("user_id");
        JSONObject owner = b.users.get(ownerId);
        if ("1".equals(r.getString("type"))) {
            JSONObject c = Backend.dto(owner, "companyDTO");
            put(v, "userName", c.getString("companyName"));
            put(v, "nick_name", c.getString("companyName"));
            put(v, "userHeadPic", c.getString("companyLogo"));
        } else {
            JSONObject p = Backend.dto(owner, "personDTO");
            put(v, "userName", p.getString("name"));
            put(v, "nick_name", p.getString("nickName"));
            put(v, "userHeadPic", p.getString("personheadImg"));
            put(v, "history_title", lastTitle(ownerId));
        }
        int likeNum = 0;
        long likeId = 0;
        for (JSONObject like : b.likes.values()) {
            if ("require".equals(like.getString("kind")) && like.getLongValue("target") == id) {
                likeNum++;
                if (viewer != 0 && like.getLongValue("user_id") == viewer) {
                    likeId = like.getLongValue("id");
                }
            }
        }
        boolean part = false;
        for (JSONObject o : b.orders.values()) {
            part |= viewer != 0 && o.getLongValue("require_id") == id && o.getLongValue("apply_user_id") == viewer
                    && "1234".contains(o.getString("status"));
        }
        v.put("likeNum", "" + likeNum);
        v.put("likeId", likeId);
        v.put("partStatus", part ? "true" : "false");
        v.put("cooperate_start", date(r.getString("cooperateStart")));
        v.put("cooperate_end", date(r.getString("cooperateEnd")));
        return v;
    }

    private static void put(JSONObject v, String key, String value) {
        if (value != null && !value.isEmpty()) {
            v.put(key, value);
        }
    }

    private static Long date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** The title of the last project the person took part in. */
    private String lastTitle(long personId) {
        for (JSONObject o : Backend.newest(b.orders.values())) {
            if (o.getLongValue("person_id") == personId && "345".contains(o.getString("status"))) {
                return o.getString("title");
            }
        }
        return null;
    }

    /** A person's skill share is hidden from the companies on his privacy list. */
    private boolean visible(JSONObject r, long viewer) {
        String company = Backend.dto(b.users.get(viewer), "companyDTO").getString("companyName");
        JSONArray blocked = Backend.dto(b.users.get(r.getLongValue("user_id")), "personDTO").getJSONArray("privacyDTOList");
        if ("1".equals(r.getString("type")) || company == null || blocked == null) {
            return true;
        }
        for (int i = 0; i < blocked.size(); i++) {
            if (company.equals(blocked.getJSONObject(i).getString("companyName"))) {
                return false;
            }
        }
        return true;
    }

    /** Published projects for the role: requirements for role 1, skill shares for role 2. */
    private List<JSONObject> published(Req q) {
        String type = "1".equals(q.s("role")) ? "1" : "2";
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : Backend.newest(b.requires.values())) {
            if (type.equals(r.getString("type")) && "1".equals(r.getString("status")) && visible(r, q.optId("userId"))) {
                list.add(r);
            }
        }
        return list;
    }

    private Object mainPage(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Backend.page(published(q), q.num("currentPage", 1), q.num("pageSize", 5))) {
            rows.add(view(r, q.optId("userId")));
        }
        JSONObject data = new JSONObject(true);
        data.put("firstPageConfigList", b.banners);
        data.put("requireList", rows);
        return data;
    }

    private Object requireList(Req q) {
        JSONArray list = new JSONArray();
        for (String id : q.s("requireIds").split(",")) {
            try {
                JSONObject r = b.requires.get(Long.parseLong(id.trim()));
                if (r != null) {
                    list.add(view(r, 0));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /** By key (title or content) and filters; each result is a one-element array. */
    private Object search(Req q) {
        String key = q.s("key"), place = q.s("place"), cooperateType = q.s("cooperateType"), work = q.s("work");
        String sex = q.s("sex"), workage = q.s("workage"), feeStart = q.s("totalFeeStart"), feeEnd = q.s("totalFeeEnd");
        List<JSONArray> rows = new ArrayList<>();
        for (JSONObject r : published(q)) {
            JSONObject owner = b.users.get(r.getLongValue("user_id"));
            JSONObject p = Backend.dto(owner, "personDTO");
            JSONObject c = Backend.dto(owner, "companyDTO");
            boolean need = "1".equals(r.getString("type"));
            BigDecimal fee = Backend.money(str(r, "total_fee"));
            int workYear = p.getIntValue("workYear");
            if (!key.isEmpty() && !str(r, "title").contains(key) && !str(r, "content").contains(key)
                    || !place.isEmpty() && !near(need ? str(c, "companyLocation") : str(p, "location"), place)
                    || !cooperateType.isEmpty() && !str(r, "cooperate_type").contains(cooperateType)
                    || !work.isEmpty() && !(need ? str(c, "industy") : str(p, "workType")).contains(work)
                    || !sex.isEmpty() && !sex.equals(need ? str(r, "sex") : str(p, "sex"))
                    || !workage.isEmpty() && !workage.equals("" + workYear) && WORK_YEARS.indexOf(workage) + 1 != workYear
                    || !feeStart.isEmpty() && fee.compareTo(Backend.money(feeStart)) < 0
                    || !feeEnd.isEmpty() && fee.compareTo(Backend.money(feeEnd)) > 0) {
                continue;
            }
            JSONArray one = new JSONArray();
            one.add(view(r, q.optId("userId")));
            rows.add(one);
        }
        return Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 10));
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static boolean near(String location, String place) {
        return !location.isEmpty() && (location.contains(place) || place.contains(location));
    }

    /** New (no id) or edit (id): the posted Require as JSON; answers the id. */
    private Object publish(Req q) {
        JSONObject body = q.json;
        if (body == null) {
            throw new Refused("项目不能为空");
        }
        long userId = body.getLongValue("user_id");
        b.user(userId);
        String type = body.getString("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Refused("项目类型有误");
        }
        if (str(body, "title").trim().isEmpty()) {
            throw new Refused("请填写项目标题");
        }
        long id = body.getLongValue("id");
        JSONObject old = id > 0 ? b.require(id) : null;
        if (old != null && old.getLongValue("user_id") != userId) {
            throw new Refused("只能修改自己的项目");
        }
        if (old != null && "2".equals(old.getString("status"))) {
            throw new Refused("合作中的项目不能修改");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", id > 0 ? id : b.nextId());
        r.put("user_id", userId);
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (!SERVER_KEYS.contains(e.getKey()) && e.getValue() != null) {
                r.put(e.getKey(), e.getValue());
            }
        }
        if (old == null) {
            r.put("status", "1");
            r.put("before_tuoguan", "0");
            r.put("gmtCreateStr", Backend.now());
        } else {
            for (String key : SERVER_KEYS) {
                if (old.containsKey(key) && !r.containsKey(key)) {
                    r.put(key, old.get(key));
                }
            }
        }
        b.requires.put(r.getLongValue("id"), r);
        return r.getString("id");
    }

    /**
     * Applying: to a requirement a person waits to be chosen (status "1" 参与中); a company buying a skill
     * share goes straight to "2" 待确认, with the hours and stages it sent or the recorded proposal.
     */
    private Object apply(Req q) {
        JSONObject r = b.require(q.id("requireId"));
        long userId = q.id("userId");
        b.user(userId);
        long owner = r.getLongValue("user_id");
        if (owner == userId) {
            throw new Refused("不能参与自己的项目");
        }
        if (!"1".equals(r.getString("status"))) {
            throw new Refused("项目已失效");
        }
        boolean need = "1".equals(r.getString("type"));
        for (JSONObject o : b.orders.values()) {
            if (need && o.getLongValue("require_id") == r.getLongValue("id") && o.getLongValue("apply_user_id") == userId
                    && !"0".equals(o.getString("status"))) {
                throw new Refused("您已参与该项目");
            }
        }
        JSONObject o = new JSONObject(true);
        long id = b.nextId();
        o.put("id", id);
        o.put("require_id", r.getLongValue("id"));
        o.put("type", r.getString("type"));
        o.put("rtype", r.getString("type"));
        o.put("status", need ? "1" : "2");
        o.put("sub_status", "0");
        o.put("apply_user_id", userId);
        o.put("person_id", need ? userId : owner);
        o.put("company_id", need ? owner : userId);
        for (String key : new String[]{"title", "cooperate_type", "cooperateStart", "cooperateEnd", "background_img"}) {
            o.put(key, r.get(key));
        }
        o.put("buy_num", q.s("buyNum").isEmpty() ? "1" : q.s("buyNum"));
        JSONObject proposal = need ? null : b.proposals.remove(r.getLongValue("id"));
        if (!q.s("totalFee").isEmpty()) {
            JSONObject sent = new JSONObject();
            sent.put("total_fee", q.s("totalFee"));
            sent.put("fee_level", q.s("feeLevel"));
            sent.put("first_level_fee", q.s("firstFeeLevel"));
            sent.put("second_level_fee", q.s("secondFeeLevel"));
            sent.put("third_level_fee", q.s("thirdFeeLevel"));
            fees(o, sent);
        } else {
            fees(o, proposal != null && !str(proposal, "total_fee").isEmpty() ? proposal : r);
        }
        o.put("agree_url", proposal != null ? proposal.getString("url") : agreement());
        o.put("before_tuoguan", "0");
        for (String key : new String[]{"back_amount", "back_reason", "back_desc", "back_deadline_time"}) {
            o.put(key, "");
        }
        o.put("frozen", "0");
        o.put("gmt_create", System.currentTimeMillis());
        o.put("gmt_modify", System.currentTimeMillis());
        b.orders.put(id, o);
        return applyView(o);
    }

    /** The stages of an order: two (first, second) or three (fee_level "3"), adding up to the total. */
    private static void fees(JSONObject o, JSONObject s) {
        BigDecimal first = Backend.money(str(s, "first_level_fee"));
        BigDecimal second = Backend.money(str(s, "second_level_fee"));
        BigDecimal third = Backend.money(str(s, "third_level_fee"));
        BigDecimal total = Backend.money(str(s, "total_fee"));
        if (total.signum() <= 0) {
            total = first.add(second).add(third);
        }
        boolean three = "3".equals(s.getString("fee_level")) && second.signum() > 0 && third.signum() > 0;
        if (!three) {
            BigDecimal last = second.signum() > 0 ? second : third;
            if (first.signum() <= 0 || first.compareTo(total) > 0) {
                first = last.signum() > 0 && last.compareTo(total) < 0 ? total.subtract(last) : total.multiply(new BigDecimal("0.3"));
            }
            second = total.subtract(first);
        }
        o.put("total_fee", Backend.money(total));
        o.put("fee_level", three ? "3" : "2");
        o.put("first_level_fee", Backend.money(first));
        o.put("second_level_fee", Backend.money(second));
        o.put("third_level_fee", three ? Backend.money(third) : "");
    }

    private String agreement() {
        return b.keepFile(Backend.png(new Color(0xf6, 0xb3, 0x52)), "agreement.png");
    }

    private static JSONObject applyView(JSONObject o) {
        JSONObject apply = new JSONObject(true);
        apply.put("id", o.getLongValue("id"));
        apply.put("requireId", o.getLongValue("require_id"));
        apply.put("applyUserId", o.getLongValue("apply_user_id"));
        apply.put("agree_url", o.getString("agree_url"));
        apply.put("buy_num", o.getIntValue("buy_num"));
        apply.put("select_flag", "1".equals(o.getString("status")) ? 0 : 1);
        return apply;
    }

    /** Records the proposed total and stages for the project; answers the agreement image's URL. */
    private Object generateCooperation(Req q) {
        JSONObject r = b.require(q.id("requireId"));
        JSONObject proposal = new JSONObject();
        proposal.put("total_fee", q.s("totalFee"));
        proposal.put("first_level_fee", q.s("firstFeeLevel"));
        proposal.put("second_level_fee", q.s("secondFeeLevel"));
        proposal.put("third_level_fee", q.s("thirdFeeLevel"));
        proposal.put("fee_level", !q.s("secondFeeLevel").isEmpty() && !q.s("thirdFeeLevel").isEmpty() ? "3" : "2");
        proposal.put("url", agreement());
        b.proposals.put(r.getLongValue("id"), proposal);
        return proposal.getString("url");
    }

    /** The company chooses an applicant: the apply becomes 待确认, the requirement closes, other applies drop. */
    private Object selectApply(Req q) {
        JSONObject o = b.order(q.id("applyId"));
        if (!"1".equals(o.getString("status"))) {
            throw new Refused("该申请已处理");
        }
        long chosen = q.optId("selectUserId");
        if (chosen != 0 && chosen != o.getLongValue("apply_user_id")) {
            throw new Refused("申请人不符");
        }
        JSONObject r = b.require(o.getLongValue("require_id"));
        JSONObject proposal = b.proposals.remove(r.getLongValue("id"));
        fees(o, proposal != null && !str(proposal, "total_fee").isEmpty() ? proposal : r);
        o.put("agree_url", proposal != null ? proposal.getString("url") : agreement());
        o.put("status", "2");
        o.put("gmt_modify", System.currentTimeMillis());
        r.put("status", "2");
        for (JSONObject other : b.orders.values()) {
            if (other != o && other.getLongValue("require_id") == r.getLongValue("id") && "1".equals(other.getString("status"))) {
                other.put("status", "0");
            }
        }
        return applyView(o);
    }

    private JSONObject own(Req q) {
        JSONObject r = b.require(q.id("requireId"));
        if (!q.s("userId").isEmpty() && r.getLongValue("user_id") != q.id("userId")) {
            throw new Refused("只能操作自己的项目");
        }
        return r;
    }

    /** Pause (stopPublish) or publish again (republish). */
    private Object move(Req q, String from, String to, String refusal) {
        JSONObject r = own(q);
        if (!from.equals(r.getString("status"))) {
            throw new Refused(refusal);
        }
        r.put("status", to);
        return "";
    }

    private Object delete(Req q) {
        JSONObject r = own(q);
        long id = r.getLongValue("id");
        for (JSONObject o : b.orders.values()) {
            if (o.getLongValue("require_id") == id && "234".contains(o.getString("status"))) {
                throw new Refused("项目有进行中的合作，不能删除");
            }
        }
        for (JSONObject o : b.orders.values()) {
            if (o.getLongValue("require_id") == id && "1".equals(o.getString("status"))) {
                o.put("status", "0");
            }
        }
        for (Iterator<JSONObject> it = b.likes.values().iterator(); it.hasNext(); ) {
            JSONObject like = it.next();
            if ("require".equals(like.getString("kind")) && like.getLongValue("target") == id) {
                it.remove();
            }
        }
        b.requires.remove(id);
        return "";
    }

    /** The user's own projects of the role: skill shares for role 1, requirements for role 2. */
    private Object userProjects(Req q) {
        long userId = q.id("userId");
        String type = "1".equals(q.s("role")) ? "2" : "1";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Backend.newest(b.requires.values())) {
            if (r.getLongValue("user_id") == userId && type.equals(r.getString("type"))) {
                rows.add(view(r, 0));
            }
        }
        return UserApi.list(Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 10)));
    }
}
