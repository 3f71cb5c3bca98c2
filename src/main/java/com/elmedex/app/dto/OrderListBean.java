/*
 * One page of orders with a total count and paging info.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class OrderListBean {

    /**
     * A separate int from pageInfo.total; the two are not linked in this class.
     */
    public int totalCount;

    /**
     * 分页信息
     */
    public PageInfo pageInfo;

    /**
     * 订单列表
     */
    public ArrayList<OrderBean> orderList;
}
