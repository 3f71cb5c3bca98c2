/*
 * Holds the column name history_key, which matches the field name in HistorySearch.
 */
package com.elmedex.app.db.dao;

public class HistorySearchDao {

    //历史搜索
    public static final String HISTORY_KEY = "history_key";

}
