/*
 * Contract for callback-based HTTP calls. GET, POST and PUT each come in varargs and list forms,
 * parse the response into parseClass and deliver it through ResponseCallBack, with setup problems
 * surfacing as MessagingException. It also declares a single-file upload under a given form key
 * and an argument-less download.
 */
package com.elmedex.app.util.http;

import com.elmedex.app.dto.error.MessagingException;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpInterface{
	/**
	 * In HttpInterfaceImp the varargs forms filter out null and empty-valued pairs, while the list
	 * forms pass the caller's list on unfiltered.
	 */
	public void get(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                    NameValuePair... mpNameValuePairs)throws MessagingException;
	public void get(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                    List<NameValuePair> mpNameValuePairs)throws MessagingException;
	public void post(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                     NameValuePair... mpNameValuePairs)throws MessagingException;
	public void post(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                     List<NameValuePair> mpNameValuePairs)throws MessagingException;
	public void put(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                    NameValuePair... mpNameValuePairs)throws MessagingException;
	public void put(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
                    List<NameValuePair> mpNameValuePairs)throws MessagingException;
	public void upload(String mURL, HttpInterfaceImp.ResponseCallBack mCallBack, Class parseClass,
			String filekey, File uploadFile)throws MessagingException;
	
	public void download();







}
