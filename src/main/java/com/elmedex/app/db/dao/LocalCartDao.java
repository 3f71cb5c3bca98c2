/*
 * String names sku, count, checked and wareId for locally stored cart data; interface fields are
 * implicitly public static final constants.
 */
package com.elmedex.app.db.dao;

/**
 * 本地购物车数据字段名称
 */
public interface LocalCartDao {

    String SKU = "sku";

    String COUNT = "count";

    String CHECKED = "checked";

    String WAREID = "wareId";

}
