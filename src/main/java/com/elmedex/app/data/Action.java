/*
 * Holds one action string, formed by joining Constants.PACKAGE_NAME with a fixed suffix.
 */
package com.elmedex.app.data;

public class Action {

    public static final String ORDER_ADDRESS_ACTION = Constants.PACKAGE_NAME + "ORDER_ADDRESS_ACTION";

}
