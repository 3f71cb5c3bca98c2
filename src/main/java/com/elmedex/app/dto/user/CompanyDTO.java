/*
 * Serializable holder of company profile values: mostly Strings, plus an int staff size and a list
 * of image DTOs. Each value is reachable through an unchecked getter and setter, and nothing is
 * validated or derived.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;
import java.util.List;

public class CompanyDTO implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while field changes
	 * stay compatible; changing the number makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2022114890744422239L;
	
	private String companyName;
	
	private String companyEmail;
	
	private String companyLogo;
	
	/**
	 * Start time is free text; no date format is parsed or enforced here.
	 */
	private String startTime;
	
	private String companyType;
	
	/**
	 * Field and accessors share the spelling industy, so under JavaBeans naming the property is
	 * industy, and any mapping by property name must use that spelling.
	 */
	private String industy;
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int staffSize;
	
	private String companyLocation;
	
	/**
	 * Setter and getter hand over the same List, and Java serialization of this object succeeds
	 * only if that list and its elements are serializable.
	 */
	private List<CompanyImageDTO> companyImageDTOList;
	
	private String desc;
	
	private String companyWxId;
	
	private String companyWWW;
	
	private String companyVedioAddress;
	
	private String companyWorkPic;

	public String getCompanyWorkPic() {
		return companyWorkPic;
	}

	public void setCompanyWorkPic(String companyWorkPic) {
		this.companyWorkPic = companyWorkPic;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	public String getIndusty() {
		return industy;
	}

	public void setIndusty(String industy) {
		this.industy = industy;
	}

	public int getStaffSize() {
		return staffSize;
	}

	public void setStaffSize(int staffSize) {
		this.staffSize = staffSize;
	}

	public String getCompanyLocation() {
		return companyLocation;
	}

	public void setCompanyLocation(String companyLocation) {
		this.companyLocation = companyLocation;
	}

	public List<CompanyImageDTO> getCompanyImageDTOList() {
		return companyImageDTOList;
	}

	public void setCompanyImageDTOList(List<CompanyImageDTO> companyImageDTOList) {
		this.companyImageDTOList = companyImageDTOList;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCompanyWxId() {
		return companyWxId;
	}

	public void setCompanyWxId(String companyWxId) {
		this.companyWxId = companyWxId;
	}

	public String getCompanyWWW() {
		return companyWWW;
	}

	public void setCompanyWWW(String companyWWW) {
		this.companyWWW = companyWWW;
	}

	public String getCompanyVedioAddress() {
		return companyVedioAddress;
	}

	public void setCompanyVedioAddress(String companyVedioAddress) {
		this.companyVedioAddress = companyVedioAddress;
	}

}
