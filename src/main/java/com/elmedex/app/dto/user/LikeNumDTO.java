/*
 * Serializable holder of four String values with plain getters and setters; a caller that needs
 * numbers must parse them and handle null itself.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

public class LikeNumDTO implements Serializable {

	/**
	 * A fixed UID keeps older serialized forms readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 5306855246349741514L;
	
	private String likeCompany;
	
	private String likeRequire;
	
	private String beLike;
	
	private String likePerson;
	
	public String getLikeCompany() {
		return likeCompany;
	}

	public void setLikeCompany(String likeCompany) {
		this.likeCompany = likeCompany;
	}

	public String getLikeRequire() {
		return likeRequire;
	}

	public void setLikeRequire(String likeRequire) {
		this.likeRequire = likeRequire;
	}

	public String getBeLike() {
		return beLike;
	}

	public void setBeLike(String beLike) {
		this.beLike = beLike;
	}

	public String getLikePerson() {
		return likePerson;
	}

	public void setLikePerson(String likePerson) {
		this.likePerson = likePerson;
	}

}
