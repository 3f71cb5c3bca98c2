package com.elmedex.app.dto;

/**
 * Reached as LoginResultBean3.data.webUser, and any level of that chain can be null.
 */
public class LoginResultBean1 {

	public String token;

	public String loginId;

	public String password;

}
