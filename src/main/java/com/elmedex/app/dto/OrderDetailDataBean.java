/*
 * Wraps the order detail under the field name frontOrderVO.
 */
package com.elmedex.app.dto;

public class OrderDetailDataBean {

    public OrderDetailBean frontOrderVO;
}
