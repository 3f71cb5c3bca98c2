/*
 * Holds order submission choices: address, payment, invoice and shipment options. With no
 * constructor, the strings start null and invoiceFlag starts false until set.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class OrderSubmitParam extends ApiParam{
	public String addressId;
	public String paymentType;
	public boolean invoiceFlag;
	public String invoiceType;
	public String invoiceContent;
	public String invoiceTitle;
	public String shipmentType;
	public String shipmentOptionKey; 
}
