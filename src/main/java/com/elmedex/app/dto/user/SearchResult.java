/*
 * Holds result data as a private Object array, its only field.
 */
package com.elmedex.app.dto.user;

public class SearchResult {
	private Object[] data;
}
