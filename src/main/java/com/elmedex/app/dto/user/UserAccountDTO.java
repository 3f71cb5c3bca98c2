/*
 * Holds a user's account view: the user's balance, a company balance, both kept as text, and a
 * list of account records. It is a plain bean with no checks, so each field stays null until its
 * setter runs.
 */
package com.elmedex.app.dto.user;

import java.util.List;

/**
 * A user's account: balances and a page of account records.
 */
public class UserAccountDTO {
    /**
     * Kept as a string, so no parsing or rounding happens here.
     */
    private String balance;
    private String companyBalance;
    /**
     * Stored by reference as given; the list is neither copied nor checked for null.
     */
    private List<AccountRecord> accountRecordList;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCompanyBalance() {
        return companyBalance;
    }

    public void setCompanyBalance(String companyBalance) {
        this.companyBalance = companyBalance;
    }

    public List<AccountRecord> getAccountRecordList() {
        return accountRecordList;
    }

    public void setAccountRecordList(List<AccountRecord> accountRecordList) {
        this.accountRecordList = accountRecordList;
    }
}
