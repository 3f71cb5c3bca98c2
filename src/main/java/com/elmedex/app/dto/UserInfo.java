/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.elmedex.app.dto;

public class UserInfo {
}
