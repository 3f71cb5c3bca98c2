// Stand-in for a payment provider, which cannot be had here: a billing stand-in that answers unpaid.
package com.pay;

import android.app.Activity;

public class PayClient {

    /** Set only by tests, to stand for a completed payment. */
    public static boolean paid;

    public static boolean pay(Activity activity, String orderId, String amount) {
        return paid;
    }
}
