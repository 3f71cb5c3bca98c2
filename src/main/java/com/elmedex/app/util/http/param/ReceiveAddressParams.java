/*
 * Holds a delivery address: consignee name, mobile phone, area, street address, community, default
 * flag and webAddressId.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ReceiveAddressParams extends ApiParam{


	
	/**
	 * The provinceId argument is stored in areaId and isdefault in isDefault; the other five
	 * arguments go to fields of the same name.
	 */
	public ReceiveAddressParams(String consigneeName, String mobilPhone,
			String provinceId, String consigneeAddress, String communityId,boolean isdefault,String webAddressId) {
		this.consigneeName = consigneeName;
		this.mobilPhone = mobilPhone;
		this.areaId = provinceId;
		this.consigneeAddress = consigneeAddress;
		this.communityId = communityId;
		this.isDefault = isdefault;
		this.webAddressId=webAddressId;
	}



	public String consigneeName;
	public String mobilPhone;
	public String areaId;
	public String consigneeAddress;
	public String communityId;
	public boolean isDefault;
	public String webAddressId;
}
