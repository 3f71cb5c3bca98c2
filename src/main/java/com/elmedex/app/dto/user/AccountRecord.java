/*
 * Serializable record of one account movement; each field is set and read through a plain accessor
 * pair with no validation or conversion.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * One income (operation 0) or expense on an account.
 */
public class AccountRecord implements Serializable {
    /**
     * Defaults to 0, so a record whose operation is never set reads as the income case.
     */
    private int operation;
    /**
     * Kept as a String, so parse it, for example with BigDecimal, before adding records up.
     */
    private String amount;
    private String pay_from;
    /**
     * A long that defaults to 0 when unset rather than null.
     */
    private long require_id;
    private String gmtCreateStr;
    private String operationReason;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_from() {
        return pay_from;
    }

    public void setPay_from(String pay_from) {
        this.pay_from = pay_from;
    }

    public long getRequire_id() {
        return require_id;
    }

    public void setRequire_id(long require_id) {
        this.require_id = require_id;
    }

    public String getGmtCreateStr() {
        return gmtCreateStr;
    }

    public void setGmtCreateStr(String gmtCreateStr) {
        this.gmtCreateStr = gmtCreateStr;
    }

    public String getOperationReason() {
        return operationReason;
    }

    public void setOperationReason(String operationReason) {
        this.operationReason = operationReason;
    }
}
