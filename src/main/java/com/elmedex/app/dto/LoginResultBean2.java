package com.elmedex.app.dto;

/**
 * The middle layer between LoginResultBean3.data and LoginResultBean1.
 */
public class LoginResultBean2 {

	public LoginResultBean1 webUser;

}
