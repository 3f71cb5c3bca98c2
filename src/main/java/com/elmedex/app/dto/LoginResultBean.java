/*
 * Adds a data payload to the result and code inherited from BaseDto.
 */
package com.elmedex.app.dto;

public class LoginResultBean extends BaseDto {

	public LoginDataBean data;

}
