/*
 * Push message payload of nine private String fields, each reached only through its getter and
 * setter pair.
 */
package com.elmedex.app.dto;

public class PushDto {

    private String background_img;

    /**
     * The cooperate start and end times are plain Strings; nothing here checks that start comes
     * before end.
     */
    private String cooperate_end;

    private String cooperate_start;

    private String cooperate_type;

    private String fee_level;

    private String requertId;

    private String title;

    private String total_fee;

    private String userID;

    /**
     * Each getter returns the stored String as is, with no conversion or default.
     */
    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getCooperate_end() {
        return cooperate_end;
    }

    public void setCooperate_end(String cooperate_end) {
        this.cooperate_end = cooperate_end;
    }

    public String getCooperate_start() {
        return cooperate_start;
    }

    public void setCooperate_start(String cooperate_start) {
        this.cooperate_start = cooperate_start;
    }

    /**
     * total_fee is kept as text, so callers parse it before any arithmetic; a null value stays
     * null.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getRequertId() {
        return requertId;
    }

    public void setRequertId(String requertId) {
        this.requertId = requertId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * fee_level is text as well, with no range enforced here.
     */
    public String getFee_level() {
        return fee_level;
    }

    public void setFee_level(String fee_level) {
        this.fee_level = fee_level;
    }

    /**
     * 合作关系(状态 0:待完工状态{待协商} 1：已完工{已协商} 2：已删除{已过期}/3:自己上传 4.申请合作中)
     */
    public String getCooperate_type() {
        // Returns the raw code string; callers compare it to values such as "0" or "1" with
        // equals.
        return cooperate_type;
    }

    /**
     * Stores any string given, without checking it against the listed states.
     */
    public void setCooperate_type(String cooperate_type) {
        this.cooperate_type = cooperate_type;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
