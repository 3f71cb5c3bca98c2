/*
 * Wraps the list of delivery addresses.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class ReceiveAddressListBean {

    public ArrayList<ReceiveAddressBean> addressList;
}
