package com.elmedex.app.dto;

public class OrderDetailBean5 {

    /**
     * A wrapper whose order is null unless frontOrderVO is set.
     */
    public OrderDetailBean4 frontOrderVO;
}
