/*
 * Flat record that combines requirement fields (title, content, age bounds, cooperation dates and
 * type, three commission levels, status) with user profile fields (nickname, sex, avatar, work
 * years, background image). All of them are exposed through unchecked getters and setters. Every
 * field is a String, so no type, range or format rule is enforced and null simply means unset.
 * Accessor names keep the underscores, so under JavaBeans naming the properties are user_id,
 * total_fee and so on.
 */
package com.elmedex.app.dto.user;

public class RequireTable {
	/**
	 * The id is text here while Apply keeps ids as long, so matching the two needs an explicit
	 * conversion such as Long.parseLong, which throws NumberFormatException on null or non-numeric
	 * text.
	 */
	private String id;
	private String user_id;
	/**
	 * Two time pairs exist, gmt_create/gmt_modify and gmtCreateStr/gmtModifyStr; nothing here
	 * keeps them in step, so each pair must be set separately.
	 */
	private String gmt_modify;
	private String gmt_create;
	private String type;
	private String title;
	private String industry;
	private String content;
	/**
	 * Age bounds are Strings, and String comparison is lexicographic: "9".compareTo("10") is
	 * positive, so parse both before checking start_age against end_age.
	 */
	private String end_age;
	private String start_age;
	/**
	 * Total fee has no currency or decimal format enforced, so callers choose the parse; for
	 * example, new BigDecimal("12.50") keeps both decimals.
	 */
	private String total_fee;//总费用
	/**
	 * Cooperation start and end are independent Strings; no ordering between them is checked.
	 */
	private String cooperate_start;//合作起始时间
	private String cooperate_end;//合作结束时间
	private String cooperate_type;//合作方式
	private String before_tuoguan;//合作前托管
	/**
	 * Commission levels must be parsed before any arithmetic, since "10" + "5" as Strings yields
	 * "105", not 15.
	 */
	private String first_level_fee;//一级佣金比
	private String second_level_fee;
	private String third_level_fee;
	private String fee_level;//佣金结构
	private String daily_fee;//日租价格
	private String cooperate_time;//存在期限
	/**
	 * yn is a String here but an int in Apply, so copying a value between the two needs
	 * conversion.
	 */
	private String yn;
	private String nick_name;
	private String sex;
	private String user_head_pic;
	private String user_name;
	/**
	 * These flags are Strings, not booleans, so any check must compare text and allow for null.
	 */
	private String is_package;
	private String is_protected;
	private String is_teamwork;
	private String person_desc;//合作方介绍
	private String gmtCreateStr;
	private String gmtModifyStr;
	private String status;
	/**
	 * Work years are unchecked text; nothing ensures the start precedes the end.
	 */
	private String work_start_year;
	private String work_end_year;
	private String person_resource;//人脉资源
	private String background_img;
	private String history_title;
	/**
	 * Stored as text, so any numeric use requires parsing, which fails on null or blank.
	 */
	private String like_num;
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDaily_fee() {
		return daily_fee;
	}
	public void setDaily_fee(String daily_fee) {
		this.daily_fee = daily_fee;
	}
	public String getWork_end_year() {
		return work_end_year;
	}
	public void setWork_end_year(String work_end_year) {
		this.work_end_year = work_end_year;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCooperate_start() {
		return cooperate_start;
	}
	public void setCooperate_start(String cooperate_start) {
		this.cooperate_start = cooperate_start;
	}
	public String getIs_package() {
		return is_package;
	}
	public void setIs_package(String is_package) {
		this.is_package = is_package;
	}
	public String getPerson_desc() {
		return person_desc;
	}
	public void setPerson_desc(String person_desc) {
		this.person_desc = person_desc;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getStart_age() {
		return start_age;
	}
	public void setStart_age(String start_age) {
		this.start_age = start_age;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_head_pic() {
		return user_head_pic;
	}
	public void setUser_head_pic(String user_head_pic) {
		this.user_head_pic = user_head_pic;
	}
	public String getBackground_img() {
		return background_img;
	}
	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}
	public String getGmt_modify() {
		return gmt_modify;
	}
	public void setGmt_modify(String gmt_modify) {
		this.gmt_modify = gmt_modify;
	}
	public String getIs_protected() {
		return is_protected;
	}
	public void setIs_protected(String is_protected) {
		this.is_protected = is_protected;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFirst_level_fee() {
		return first_level_fee;
	}
	public void setFirst_level_fee(String first_level_fee) {
		this.first_level_fee = first_level_fee;
	}
	public String getHistory_title() {
		return history_title;
	}
	public void setHistory_title(String history_title) {
		this.history_title = history_title;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getIs_teamwork() {
		return is_teamwork;
	}
	public void setIs_teamwork(String is_teamwork) {
		this.is_teamwork = is_teamwork;
	}
	public String getLike_num() {
		return like_num;
	}
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getWork_start_year() {
		return work_start_year;
	}
	public void setWork_start_year(String work_start_year) {
		this.work_start_year = work_start_year;
	}
	public String getFee_level() {
		return fee_level;
	}
	public void setFee_level(String fee_level) {
		this.fee_level = fee_level;
	}
	public String getCooperate_time() {
		return cooperate_time;
	}
	public void setCooperate_time(String cooperate_time) {
		this.cooperate_time = cooperate_time;
	}
	public String getBefore_tuoguan() {
		return before_tuoguan;
	}
	public void setBefore_tuoguan(String before_tuoguan) {
		this.before_tuoguan = before_tuoguan;
	}
	/**
	 * Returns whatever was last set; it is never derived from gmt_create.
	 */
	public String getGmtCreateStr() {
		return gmtCreateStr;
	}
	public void setGmtCreateStr(String gmtCreateStr) {
		this.gmtCreateStr = gmtCreateStr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getGmtModifyStr() {
		return gmtModifyStr;
	}
	public void setGmtModifyStr(String gmtModifyStr) {
		this.gmtModifyStr = gmtModifyStr;
	}

	public String getThird_level_fee() {
		return third_level_fee;
	}
	public void setThird_level_fee(String third_level_fee) {
		this.third_level_fee = third_level_fee;
	}
	public String getCooperate_type() {
		return cooperate_type;
	}
	public void setCooperate_type(String cooperate_type) {
		this.cooperate_type = cooperate_type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getGmt_create() {
		return gmt_create;
	}
	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}
	public String getEnd_age() {
		return end_age;
	}
	public void setEnd_age(String end_age) {
		this.end_age = end_age;
	}
	public String getYn() {
		return yn;
	}
	/**
	 * Accepts any value, including null or blank, without checks.
	 */
	public void setYn(String yn) {
		this.yn = yn;
	}
	public String getCooperate_end() {
		return cooperate_end;
	}
	public void setCooperate_end(String cooperate_end) {
		this.cooperate_end = cooperate_end;
	}
	public String getSecond_level_fee() {
		return second_level_fee;
	}
	public void setSecond_level_fee(String second_level_fee) {
		this.second_level_fee = second_level_fee;
	}
	public String getPerson_resource() {
		return person_resource;
	}
	/**
	 * Like every other setter here, it stores the value as given, without trimming or validation.
	 */
	public void setPerson_resource(String person_resource) {
		this.person_resource = person_resource;
	}


}
