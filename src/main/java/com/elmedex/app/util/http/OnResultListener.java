package com.elmedex.app.util.http;

public interface OnResultListener<T> {

	/**
	 * 返回正确的数据
	 * 
	 * @param t
	 */
	public void onResult(T t);

	/**
	 * 返回错误的数据，网路异常或者提交失败
	 * 
	 * @param msg
	 * @param code
	 */
	public void onResultError(String msg, int code);

}
