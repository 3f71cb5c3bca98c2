/*
 * Plain bean of seven product attributes, all Strings behind unchecked getters and setters. It
 * does not implement Serializable, so writing it directly with Java serialization throws
 * NotSerializableException.
 */
package com.elmedex.app.dto.user;

public class ProductDTO {

	private String name;

    /**
     * Rate and amounts are text, so no numeric format, range or rounding applies here; adding two
     * of them as Strings concatenates, so "1" + "2" gives "12".
     */
    private String rate;

    private String beginMoney;

    private String buyTime;

    private String handleFee;

    private String personalFee;

    private String accountTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBeginMoney() {
		return beginMoney;
	}

	public void setBeginMoney(String beginMoney) {
		this.beginMoney = beginMoney;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getHandleFee() {
		return handleFee;
	}

	public void setHandleFee(String handleFee) {
		this.handleFee = handleFee;
	}

	public String getPersonalFee() {
		return personalFee;
	}

	public void setPersonalFee(String personalFee) {
		this.personalFee = personalFee;
	}

	public String getAccountTime() {
		return accountTime;
	}

	public void setAccountTime(String accountTime) {
		this.accountTime = accountTime;
	}

}
