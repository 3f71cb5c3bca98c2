/*
 * Mutable record of one application, tying a requirement id to an applying user id with a
 * quantity, a document URL, two timestamps and two int flags; each field has a plain getter and
 * setter with no checks.
 */
package com.elmedex.app.dto.user;

import java.util.Date;

/**
 * 
 * 申请表
 * 
 */
public class Apply {
	private String agree_url;//合作确认书
	private int buy_num;//购买数量
	
	private long id;
	private long requireId;//需求id
	private long applyUserId;//申请用户id
	/**
	 * Date accessors pass the same object through, so a caller that mutates a returned Date also
	 * alters this record.
	 */
	private Date gmtCreate;
	private Date gmtModify;
	private int yn;//删除标识
	/**
	 * Unset int fields read as 0, which cannot be told apart from an explicit 0.
	 */
	private int select_flag;
	public String getAgree_url() {
		return agree_url;
	}
	public void setAgree_url(String agree_url) {
		this.agree_url = agree_url;
	}
	public int getBuy_num() {
		return buy_num;
	}
	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getRequireId() {
		return requireId;
	}
	public void setRequireId(long requireId) {
		this.requireId = requireId;
	}
	public long getApplyUserId() {
		return applyUserId;
	}
	public void setApplyUserId(long applyUserId) {
		this.applyUserId = applyUserId;
	}
	public Date getGmtCreate() {
		return gmtCreate;
	}
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public Date getGmtModify() {
		return gmtModify;
	}
	public void setGmtModify(Date gmtModify) {
		this.gmtModify = gmtModify;
	}
	public int getYn() {
		return yn;
	}
	public void setYn(int yn) {
		this.yn = yn;
	}
	public int getSelect_flag() {
		return select_flag;
	}
	public void setSelect_flag(int select_flag) {
		this.select_flag = select_flag;
	}
	
}
