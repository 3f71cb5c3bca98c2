/*
 * Keeps the chosen invoice type and content as KV pairs plus a free-text title.
 */
package com.elmedex.app.dto.bean;

import com.elmedex.app.dto.KV;

import java.io.Serializable;

/*订单 保存发票信息*/
public class OrderInvoice implements Serializable {

    public KV selectInvoiceType;
    public KV selectInvoiceContent;
    public String InputInvoiceTitle;

}
