/*
 * LitePal model holding one search string; extending DataSupport gives it LitePal's save and query
 * methods.
 */
package com.elmedex.app.db.model;

import org.litepal.crud.DataSupport;

public class HistorySearch extends DataSupport {

    private String history_key;

    public String getHistory_key() {
        return history_key;
    }

    public void setHistory_key(String history_key) {
        this.history_key = history_key;
    }
}
