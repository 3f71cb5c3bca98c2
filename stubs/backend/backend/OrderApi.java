// Replacement for the app's server, which cannot be had here: a small in-memory backend on the JDK's HttpServer.
package backend;

import backend.Backend.Refused;
import backend.Backend.Req;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * order/v1, ratings and account/v1. Order status: "1" 参与中, "2" 待确认, "3" 实施中, "4" 待评价, "5" 已完结
 * ("0" an apply not chosen). In 实施中, sub_status "3" + stage + state: state 1 awaits escrow, 2 escrowed,
 * 4 refund asked; after the last stage is paid, 待评价 with 41 (nobody rated), 42 (person rated) or 43
 * (company rated); 已完结 with 51, or 52 after a refund.
 */
class OrderApi {

    private final Backend b;
    private final Map<String, Set<String>> labels = new LinkedHashMap<>();

    OrderApi(Backend b) {
        this.b = b;
        labels.put("1", new LinkedHashSet<>(Arrays.asList("专业能力强", "按时交付", "沟通顺畅", "认真负责", "效率高", "值得推荐")));
        labels.put("2", new LinkedHashSet<>(Arrays.asList("付款及时", "需求明确", "沟通顺畅", "态度友好", "合作愉快", "值得信赖")));
        b.on("order/v1/getOrderList", this::orderList);
        b.on("order/v1/createOrder", this::createOrder);
        b.on("project/v1/addTuoguanFee", this::escrow);
        b.on("order/v1/payCustomer", this::payCustomer);
        b.on("order/v1/warnTuoguan", q -> warn(q, 1, "warn_tuoguan", "当前阶段无需提醒托管"));
        b.on("order/v1/warnPay", q -> warn(q, 2, "warn_pay", "当前阶段不能申请支付"));
        b.on("order/v1/doBack", this::doBack);
        b.on("order/v1/cancelBack", this::cancelBack);
        b.on("order/v1/confirmBack", this::confirmBack);
        b.on("order/v1/frozonOrder", this::freeze);
        b.on("order/v1/comment", this::comment);
        b.on("user/v1/getComment", this::getComment);
        b.on("user/v1/getCommentInfo", this::commentInfo);
        b.on("user/v1/getCommentLabel", this::commentLabels);
        b.on("account/v1/queryAccount", this::queryAccount);
        b.on("account/v1/applyWithdraw", this::withdraw);
    }

    /**
     * The user's rows for a status: 99 发布中 / 100 待发布 are his own projects of the role (with applyList),
     * the others his orders on the role's side.
     */
    private Object orderList(Req q) {
        long userId = q.id("userId");
        boolean person = "1".equals(q.s("role"));
        String status = q.need("status");
        List<JSONObject> rows = new ArrayList<>();
        if ("99".equals(status) || "100".equals(status)) {
            String type = person ? "2" : "1";
            String state = "99".equals(status) ? "1" : "0";
            for (JSONObject r : Backend.newest(b.requires.values())) {
                if (r.getLongValue("user_id") == userId && type.equals(r.getString("type")) && state.equals(r.getString("status"))) {
                    JSONObject row = b.projects.view(r, 0);
                    row.put("applyList", applicants(r.getLongValue("id")));
                    rows.add(row);
                }
            }
        } else {
            for (JSONObject o : Backend.newest(b.orders.values())) {
                if (o.getLongValue(person ? "person_id" : "company_id") == userId && status.equals(o.getString("status"))
                        && (!"1".equals(status) || o.getLongValue("apply_user_id") == userId)) {
                    JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(o));
                    row.put("cooperateUser", b.summary(o.getLongValue(person ? "company_id" : "person_id")));
                    rows.add(row);
                }
            }
        }
        return UserApi.list(Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 5)));
    }

    private JSONArray applicants(long requireId) {
        JSONArray list = new JSONArray();
        for (JSONObject o : b.orders.values()) {
            if (o.getLongValue("require_id") == requireId && "1".equals(o.getString("status"))) {
                long userId = o.getLongValue("apply_user_id");
                JSONObject p = Backend.dto(b.users.get(userId), "personDTO");
                int likeNum = 0;
                for (JSONObject like : b.likes.values()) {
                    likeNum += "person".equals(like.getString("kind")) && like.getLongValue("target") == userId ? 1 : 0;
                }
                JSONObject a = new JSONObject(true);
                a.put("id", o.getLongValue("id"));
                a.put("user_id", (int) userId);
                a.put("person_head_img", p.getString("personheadImg"));
                a.put("nick_name", p.getString("nickName"));
                a.put("like_num", "" + likeNum);
                list.add(a);
            }
        }
        return list;
    }

    /** The person confirms the cooperation: 实施中, first stage awaiting escrow. */
    private Object createOrder(Req q) {
        JSONObject o = b.order(q.id("applyId"));
        if (!"2".equals(o.getString("status"))) {
            throw new Refused("订单不在待确认状态");
        }
        if (o.getLongValue("person_id") != q.id("userId")) {
            throw new Refused("只有合作方可以确认合作");
        }
        o.put("status", "3");
        stage(o, 1, 1);
        return "";
    }

    private JSONObject active(Req q, int state) {
        JSONObject o = b.order(q.id("orderId"));
        if (!"3".equals(o.getString("status"))) {
            throw new Refused("订单不在实施中");
        }
        if (state != 0 && o.getIntValue("sub_status") % 10 != state) {
            throw new Refused(state == 1 ? "当前阶段无需托管" : state == 2 ? "当前阶段未托管" : "没有进行中的退款");
        }
        return o;
    }

    private static void stage(JSONObject o, int stage, int state) {
        o.put("sub_status", "3" + stage + state);
        o.put("gmt_modify", System.currentTimeMillis());
    }

    private static int stageOf(JSONObject o) {
        return o.getIntValue("sub_status") / 10 % 10;
    }

    private static BigDecimal stageFee(JSONObject o) {
        String[] keys = {"first_level_fee", "second_level_fee", "third_level_fee"};
        return Backend.money(o.getString(keys[stageOf(o) - 1]));
    }

    /** The company's escrow for the current stage was paid. */
    private Object escrow(Req q) {
        JSONObject o = active(q, 1);
        BigDecimal fee = stageFee(o);
        o.put("before_tuoguan", Backend.money(Backend.money(o.getString("before_tuoguan")).add(fee)));
        stage(o, stageOf(o), 2);
        record(o.getLongValue("company_id"), "2", 1, fee, "在线支付", o, "托管费用");
        return "";
    }

    /** The company pays the escrowed stage out to the person's balance; after the last stage, 待评价. */
    private Object payCustomer(Req q) {
        JSONObject o = active(q, 2);
        if (o.getLongValue("company_id") != q.id("userId")) {
            throw new Refused("只有需求方可以确认支付");
        }
        BigDecimal fee = stageFee(o);
        addBalance(o.getLongValue("person_id"), "balance", fee);
        record(o.getLongValue("person_id"), "1", 0, fee, b.summary(o.getLongValue("company_id")).getString("companyName"), o, "项目收入");
        int stage = stageOf(o);
        if (stage < ("3".equals(o.getString("fee_level")) ? 3 : 2)) {
            stage(o, stage + 1, 1);
        } else {
            o.put("status", "4");
            o.put("sub_status", "41");
            o.put("gmt_modify", System.currentTimeMillis());
        }
        return "";
    }

    private Object warn(Req q, int state, String key, String refusal) {
        JSONObject o = b.order(q.id("orderId"));
        if (!"3".equals(o.getString("status")) || o.getIntValue("sub_status") % 10 != state) {
            throw new Refused(refusal);
        }
        o.put(key, Backend.now());
        return "";
    }

    /** The company asks a refund of the escrowed stage, or changes its request; the person has 7 days. */
    private Object doBack(Req q) {
        JSONObject o = active(q, 0);
        int state = o.getIntValue("sub_status") % 10;
        if (state != 2 && state != 4) {
            throw new Refused("当前阶段不能申请退款");
        }
        if (q.s("reason").isEmpty()) {
            throw new Refused("请选择退款理由");
        }
        BigDecimal amount = Backend.money(q.s("amount"));
        if (amount.signum() <= 0) {
            amount = stageFee(o);
        }
        if (amount.compareTo(stageFee(o)) > 0) {
            throw new Refused("退款金额不能超过本阶段托管金额");
        }
        o.put("back_amount", Backend.money(amount));
        o.put("back_reason", q.s("reason"));
        o.put("back_desc", q.s("content"));
        o.put("back_deadline_time", "" + (System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        o.put("frozen", "0");
        stage(o, stageOf(o), 4);
        return "";
    }

    private Object cancelBack(Req q) {
        JSONObject o = active(q, 4);
        for (String key : new String[]{"back_amount", "back_reason", "back_desc", "back_deadline_time"}) {
            o.put(key, "");
        }
        o.put("frozen", "0");
        stage(o, stageOf(o), 2);
        return "";
    }

    /** The person agrees: the refund goes to the company's balance, the rest of the stage to his; 已完结 52. */
    private Object confirmBack(Req q) {
        JSONObject o = active(q, 4);
        if (!q.s("userId").isEmpty() && o.getLongValue("person_id") != q.id("userId")) {
            throw new Refused("只有合作方可以同意退款");
        }
        BigDecimal refund = Backend.money(o.getString("back_amount"));
        BigDecimal rest = stageFee(o).subtract(refund);
        addBalance(o.getLongValue("company_id"), "companyBalance", refund);
        record(o.getLongValue("company_id"), "2", 0, refund, "退款", o, o.getString("back_reason"));
        if (rest.signum() > 0) {
            addBalance(o.getLongValue("person_id"), "balance", rest);
            record(o.getLongValue("person_id"), "1", 0, rest, b.summary(o.getLongValue("company_id")).getString("companyName"), o, "项目收入");
        }
        o.put("status", "5");
        o.put("sub_status", "52");
        o.put("back_deadline_time", "");
        o.put("gmt_modify", System.currentTimeMillis());
        return "";
    }

    private Object freeze(Req q) {
        JSONObject o = active(q, 4);
        if (!q.s("userId").isEmpty() && o.getLongValue("person_id") != q.id("userId")) {
            throw new Refused("只有合作方可以冻结订单");
        }
        o.put("frozen", "1");
        o.put("gmt_modify", System.currentTimeMillis());
        return "";
    }

    /** Each side rates the other once; when both have, 已完结 51. */
    private Object comment(Req q) {
        JSONObject o = b.order(q.id("orderId"));
        long userId = q.id("userId");
        boolean person = o.getLongValue("person_id") == userId;
        if (!person && o.getLongValue("company_id") != userId) {
            throw new Refused("无权评价该订单");
        }
        if (!"4".equals(o.getString("status"))) {
            throw new Refused("订单不在待评价状态");
        }
        String sub = o.getString("sub_status");
        if ((person ? "42" : "43").equals(sub)) {
            throw new Refused("已评价");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", b.nextId());
        c.put("order_id", o.getLongValue("id"));
        c.put("require_id", o.getLongValue("require_id"));
        c.put("type", o.getString("type"));
        c.put("title", o.getString("title"));
        c.put("user_id", userId);
        c.put("target_id", o.getLongValue(person ? "company_id" : "person_id"));
        c.put("role", person ? "1" : "2");
        for (String key : new String[]{"communicate_num", "pay_num", "work_num", "recooperate_num"}) {
            c.put(key, q.s(key).isEmpty() ? null : q.s(key));
        }
        c.put("content", q.s("content"));
        JSONArray lables = new JSONArray();
        for (String label : q.s("labels").split(",")) {
            if (!label.trim().isEmpty()) {
                JSONObject l = new JSONObject();
                l.put("content", label.trim());
                lables.add(l);
                labels.get(person ? "2" : "1").add(label.trim());
            }
        }
        c.put("lables", lables);
        c.put("gmtCreateStr", Backend.now());
        b.comments.add(c);
        if ("41".equals(sub)) {
            o.put("sub_status", person ? "42" : "43");
        } else {
            o.put("status", "5");
            o.put("sub_status", "51");
        }
        o.put("gmt_modify", System.currentTimeMillis());
        return "";
    }

    /** The ratings of an order, each with its rater. */
    private Object getComment(Req q) {
        long orderId = q.id("orderId");
        JSONArray list = new JSONArray();
        for (JSONObject c : b.comments) {
            if (c.getLongValue("order_id") == orderId) {
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(c));
                for (String key : new String[]{"communicate_num", "pay_num", "work_num", "recooperate_num"}) {
                    if (row.get(key) == null) {
                        row.put(key, "0");
                    }
                }
                row.put("user", b.summary(c.getLongValue("user_id")));
                list.add(row);
            }
        }
        return list;
    }

    /** A user's ratings from the given role: average scores, the most given labels and the rated projects. */
    private Object commentInfo(Req q) {
        long userId = q.id("userId");
        String role = q.s("role");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : Backend.newest(b.comments)) {
            if (c.getLongValue("target_id") == userId && (role.isEmpty() || role.equals(c.getString("role")))) {
                mine.add(c);
            }
        }
        JSONObject info = new JSONObject(true);
        String[][] scores = {{"communicate", "communicate_num"}, {"work", "work_num"}, {"pay", "pay_num"}, {"recooperate", "recooperate_num"}};
        for (String[] score : scores) {
            String avg = average(mine, score[1]);
            if (avg != null) {
                info.put(score[0], avg);
            }
        }
        final Map<String, Integer> counts = new LinkedHashMap<>();
        List<JSONObject> projects = new ArrayList<>();
        for (JSONObject c : mine) {
            for (int i = 0; i < c.getJSONArray("lables").size(); i++) {
                String label = c.getJSONArray("lables").getJSONObject(i).getString("content");
                counts.put(label, counts.containsKey(label) ? counts.get(label) + 1 : 1);
            }
            JSONObject row = new JSONObject(true);
            row.put("title", c.getString("title"));
            row.put("totalAvg", average(Arrays.asList(c), "communicate_num", c.get("pay_num") != null ? "pay_num" : "work_num", "recooperate_num"));
            row.put("content", c.getString("content"));
            row.put("type", c.getString("type"));
            row.put("order_id", c.getLongValue("order_id"));
            row.put("require_id", c.getLongValue("require_id"));
            row.put("commentUser", b.summary(c.getLongValue("user_id")));
            projects.add(row);
        }
        List<String> top = new ArrayList<>(counts.keySet());
        top.sort((x, y) -> counts.get(y) - counts.get(x));
        JSONArray labelList = new JSONArray();
        for (String label : top) {
            JSONObject l = new JSONObject();
            l.put("content", label);
            labelList.add(l);
        }
        info.put("commentLabelList", labelList);
        info.put("projectList", UserApi.list(Backend.page(projects, q.num("currentPage", 1), q.num("pageSize", 0))));
        return info;
    }

    /** The mean of the given scores over the ratings, one decimal ("8.5"), or null when none was given. */
    private static String average(List<JSONObject> list, String... keys) {
        BigDecimal sum = BigDecimal.ZERO;
        int n = 0;
        for (JSONObject c : list) {
            for (String key : keys) {
                if (c.get(key) != null) {
                    sum = sum.add(Backend.money(c.getString(key)));
                    n++;
                }
            }
        }
        return n == 0 ? null : sum.divide(new BigDecimal(n), 1, RoundingMode.HALF_UP).toPlainString();
    }

    /** Labels to rate the given role with, a page at a time. */
    private Object commentLabels(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (String label : labels.get("1".equals(q.s("role")) ? "1" : "2")) {
            JSONObject l = new JSONObject();
            l.put("labelvalue", label);
            rows.add(l);
        }
        return UserApi.list(Backend.page(rows, q.num("currentPage", 1), q.num("pageSize", 5)));
    }

    private void addBalance(long userId, String purse, BigDecimal amount) {
        JSONObject u = b.user(userId);
        u.put(purse, Backend.money(Backend.money(u.getString(purse)).add(amount)));
    }

    private void record(long userId, String role, int operation, BigDecimal amount, String from, JSONObject order, String reason) {
        JSONObject r = new JSONObject(true);
        r.put("id", b.nextId());
        r.put("user_id", userId);
        r.put("role", role);
        r.put("operation", operation);
        r.put("amount", Backend.money(amount));
        r.put("pay_from", from);
        r.put("require_id", order == null ? 0 : order.getLongValue("require_id"));
        r.put("gmtCreateStr", Backend.now());
        r.put("operationReason", reason);
        b.records.add(r);
    }

    /** Balances and the role's records, newest first; currentPage counts from 0, pageNum rows a page. */
    private Object queryAccount(Req q) {
        JSONObject u = b.user(q.id("userId"));
        String role = "1".equals(q.s("role")) ? "1" : "2";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Backend.newest(b.records)) {
            if (r.getLongValue("user_id") == u.getLongValue("userId") && role.equals(r.getString("role"))) {
                rows.add(r);
            }
        }
        JSONObject account = new JSONObject(true);
        account.put("balance", u.getString("balance"));
        account.put("companyBalance", u.getString("companyBalance"));
        account.put("accountRecordList", Backend.page(rows, q.num("currentPage", 0) + 1, q.num("pageNum", q.num("pageSize", 10))));
        return account;
    }

    private Object withdraw(Req q) {
        JSONObject u = b.user(q.id("userId"));
        String role = "1".equals(q.s("role")) ? "1" : "2";
        String purse = "1".equals(role) ? "balance" : "companyBalance";
        BigDecimal amount = Backend.money(q.s("amount"));
        if (amount.signum() <= 0) {
            throw new Refused("请输入提现金额");
        }
        if (q.s("bankCardNum").isEmpty() || q.s("bankName").isEmpty() || q.s("bankCardUserName").isEmpty()) {
            throw new Refused("请填写完整的银行卡信息");
        }
        if (amount.compareTo(Backend.money(u.getString(purse))) > 0) {
            throw new Refused("余额不足");
        }
        addBalance(u.getLongValue("userId"), purse, amount.negate());
        String card = q.s("bankCardNum");
        record(u.getLongValue("userId"), role, 1, amount, q.s("bankName") + " 尾号" + card.substring(Math.max(0, card.length() - 4)),
                null, "提现");
        return "";
    }
}
