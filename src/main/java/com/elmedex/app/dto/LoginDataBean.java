package com.elmedex.app.dto;

/**
 * The middle layer between LoginResultBean.data and WebUserBean.
 */
public class LoginDataBean {

	public WebUserBean webUser;

}
