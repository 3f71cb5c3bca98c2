package com.elmedex.app.dto;

/**
 * Reached as LoginResultBean.data.webUser, and any level of that chain can be null.
 */
public class WebUserBean {

	public String token;

	public String loginId;

	public String password;

}
