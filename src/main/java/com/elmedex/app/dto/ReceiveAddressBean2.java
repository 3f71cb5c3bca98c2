package com.elmedex.app.dto;

import java.util.ArrayList;

public class ReceiveAddressBean2 {

    /**
     * It is not initialized here, so it stays null unless something sets it; check before
     * iterating.
     */
    public ArrayList<ReceiveAddressBean1> addressList;
}
