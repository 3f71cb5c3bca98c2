/*
 * User record made of five String fields: ids, phone and two time stamps.
 */
package com.elmedex.app.dto;

public class MakeCodeBean {

	public String id;

	public String loginId;

	public String userphone;

	public String created;

	public String mdified;

}
