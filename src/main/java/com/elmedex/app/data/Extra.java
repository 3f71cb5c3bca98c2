/*
 * String keys for passing values between screens, covering category, search, goods detail, welcome
 * page, order address, order return fields and the cart.
 */
package com.elmedex.app.data;

public class Extra {

    /**
     * Unlike Action, each key spells out the package prefix literally instead of using
     * Constants.PACKAGE_NAME, so changing that constant does not change these keys.
     */
    public static final String CLASSIFY_EXTRA = "com.elmedex.app.CLASSIFY_EXTRA";

    public static final String GOODS_SEARCHKEY_EXTRA = "com.elmedex.app.GOODS_SEARCHKEY_EXTRA";

    public static final String GOODS_DETAIL_EXTRA = "com.elmedex.app.GOODS_DETAIL_EXTRA";

    public static final String WELCOME_PAGE_EXTRA = "com.elmedex.app.WELCOME_PAGE_EXTRA";

    /**
     * The address key and the address id key below are separate, so a sender and receiver must use
     * the same one of the pair.
     */
    public static final String ORDER_ADDRESS_EXTRA = "com.elmedex.app.ORDER_ADDRESS_EXTRA";

    public static final String ORDER_ADDRESS_ID_EXTRA = "com.elmedex.app.ORDER_ADDRESS_ID_EXTRA";

    public static final String ORDER_PD_INFO_EXTRA = "com.elmedex.app.ORDER_PD_INFO_EXTRA";

    /**
     * The ORDER_RETURAN keys cover content, title, time, ship, pay and invoice; keep each string
     * distinct, since two equal strings would address the same entry wherever they serve as keys.
     */
    public static final String ORDER_RETURAN_INCONTENT_EXTRA = "com.elmedex.app.ORDER_RETURAN_INCONTENT_EXTRA";

    public static final String ORDER_RETURAN_INTITLE_EXTRA = "com.elmedex.app.ORDER_RETURAN_INTITLE_EXTRA";

    public static final String ORDER_RETURAN_TIME_EXTRA = "com.elmedex.app.ORDER_RETURAN_TIME_EXTRA";

    public static final String ORDER_RETURAN_SHIP_EXTRA = "com.elmedex.app.ORDER_RETURAN_SHIP_EXTRA";

    public static final String ORDER_RETURAN_PAY_EXTRA = "com.elmedex.app.ORDER_RETURAN_PAY_EXTRA";

    public static final String ORDER_RETURAN_INVOICE_EXTRA = "com.elmedex.app.ORDER_RETURAN_INVOICE_EXTRA";

    public static final String GOODS_CART_EXTRA = "com.elmedex.app.GOODS_CART_EXTRA";



}
