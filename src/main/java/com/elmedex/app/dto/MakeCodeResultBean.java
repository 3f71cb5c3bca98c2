/*
 * Wraps a MakeCodeBean plus a phone string; both levels carry a userphone field.
 */
package com.elmedex.app.dto;

public class MakeCodeResultBean {

	public MakeCodeBean userInfo;

	public String userphone;
}
