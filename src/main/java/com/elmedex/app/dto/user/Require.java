/*
 * Carries one published item with no logic: each private field has a plain getter and setter that
 * store and return values as given. The owner's name and picture travel in the same object as the
 * item's own fields. It is the element type of MainPageDTO's requireList. Unlike the profile DTOs,
 * it does not implement Serializable.
 */
package com.elmedex.app.dto.user;

import java.util.Date;

/**
 * A published item, a company's requirement (type "1") or a person's skill offer (type "2"),
 * with its owner's name and picture.
 */
public class Require {
    /**
     * id and user_id are longs, so both read 0 rather than null when left unset.
     */
    private long id;
    private long user_id;
    /**
     * A String code, so compare it with equals, for example "1".equals(type), never with ==.
     */
    private String type;
    private String title;
    private String content;
    private String cooperate_type;
    private String background_img;
    /**
     * The cooperation period is held twice: as Strings here and as Dates below; setting one pair
     * leaves the other untouched.
     */
    private String cooperateStart;
    private String cooperateEnd;
    /**
     * java.util.Date is mutable and the getter returns the stored object, so changing a returned
     * Date changes this item too.
     */
    private Date cooperate_start;
    private Date cooperate_end;
    private String cooperate_time;
    /**
     * is_teamwork and is_protected are Strings while is_package is an int, so each needs its own
     * kind of comparison.
     */
    private String is_teamwork;
    private String is_protected;
    private int is_package;
    /**
     * All four fee fields are Strings; parse them, for example with BigDecimal, before summing the
     * first, second and third level fees or comparing them to total_fee.
     */
    private String total_fee;
    private String first_level_fee;
    private String second_level_fee;
    private String third_level_fee;
    /**
     * Kept apart from the fee amounts; nothing here checks it against them.
     */
    private String fee_level;
    private String before_tuoguan;
    /**
     * partStatus and status are two separate String fields; setting one does not change the other.
     */
    private String partStatus;
    private String status;
    private String userName;
    private String userHeadPic;
    private String nick_name;
    private String history_title;
    private String person_desc;
    private String person_resource;
    private String sex;
    /**
     * A String, so parse it to a number before working out years of work from it.
     */
    private String work_start_year;
    /**
     * Creation time already formatted as text; no Date counterpart exists for it here.
     */
    private String gmtCreateStr;
    /**
     * likeId and likeNum default to 0 when unset; nothing here keeps likeNum in step with likeId.
     */
    private long likeId;
    private int likeNum;

    /**
     * Returns 0 until setId stores a value.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCooperate_type() {
        return cooperate_type;
    }

    public void setCooperate_type(String cooperate_type) {
        this.cooperate_type = cooperate_type;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getCooperateStart() {
        return cooperateStart;
    }

    public void setCooperateStart(String cooperateStart) {
        this.cooperateStart = cooperateStart;
    }

    public String getCooperateEnd() {
        return cooperateEnd;
    }

    public void setCooperateEnd(String cooperateEnd) {
        this.cooperateEnd = cooperateEnd;
    }

    public Date getCooperate_start() {
        return cooperate_start;
    }

    /**
     * Stores the caller's Date itself, so changes the caller makes to it afterwards show up here.
     */
    public void setCooperate_start(Date cooperate_start) {
        this.cooperate_start = cooperate_start;
    }

    public Date getCooperate_end() {
        return cooperate_end;
    }

    public void setCooperate_end(Date cooperate_end) {
        this.cooperate_end = cooperate_end;
    }

    public String getCooperate_time() {
        return cooperate_time;
    }

    public void setCooperate_time(String cooperate_time) {
        this.cooperate_time = cooperate_time;
    }

    public String getIs_teamwork() {
        return is_teamwork;
    }

    public void setIs_teamwork(String is_teamwork) {
        this.is_teamwork = is_teamwork;
    }

    public String getIs_protected() {
        return is_protected;
    }

    public void setIs_protected(String is_protected) {
        this.is_protected = is_protected;
    }

    public int getIs_package() {
        return is_package;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * Stores the text as given; nothing checks that it is a number.
     */
    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getFirst_level_fee() {
        return first_level_fee;
    }

    public void setFirst_level_fee(String first_level_fee) {
        this.first_level_fee = first_level_fee;
    }

    public String getSecond_level_fee() {
        return second_level_fee;
    }

    public void setSecond_level_fee(String second_level_fee) {
        this.second_level_fee = second_level_fee;
    }

    public String getThird_level_fee() {
        return third_level_fee;
    }

    public void setThird_level_fee(String third_level_fee) {
        this.third_level_fee = third_level_fee;
    }

    public String getFee_level() {
        return fee_level;
    }

    public void setFee_level(String fee_level) {
        this.fee_level = fee_level;
    }

    public String getBefore_tuoguan() {
        return before_tuoguan;
    }

    public void setBefore_tuoguan(String before_tuoguan) {
        this.before_tuoguan = before_tuoguan;
    }

    public String getPartStatus() {
        return partStatus;
    }

    public void setPartStatus(String partStatus) {
        this.partStatus = partStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHistory_title() {
        return history_title;
    }

    public void setHistory_title(String history_title) {
        this.history_title = history_title;
    }

    public String getPerson_desc() {
        return person_desc;
    }

    public void setPerson_desc(String person_desc) {
        this.person_desc = person_desc;
    }

    public String getPerson_resource() {
        return person_resource;
    }

    public void setPerson_resource(String person_resource) {
        this.person_resource = person_resource;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWork_start_year() {
        return work_start_year;
    }

    public void setWork_start_year(String work_start_year) {
        this.work_start_year = work_start_year;
    }

    public String getGmtCreateStr() {
        return gmtCreateStr;
    }

    public void setGmtCreateStr(String gmtCreateStr) {
        this.gmtCreateStr = gmtCreateStr;
    }

    public long getLikeId() {
        return likeId;
    }

    public void setLikeId(long likeId) {
        this.likeId = likeId;
    }

    /**
     * Returns 0 for an item whose like count was never set.
     */
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
