/*
 * Formats money text to two decimal places, with or without a leading yuan sign.
 */
package com.elmedex.app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts as shown on the project cards and orders.
 */
public class MoneyUtil {

    /**
     * "1200" becomes "1200.00".
     */
    public static String formatProjectMoney(String money) {
        // Null or "" becomes "0.00" instead of reaching BigDecimal.
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        // Rounds HALF_UP to two places: "12.345" gives "12.35". Text that is not a number throws
        // NumberFormatException.
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "1200" becomes "¥1200.00".
     */
    public static String formatProjectMoneyWithSign(String money) {
        return "¥" + formatProjectMoney(money);
    }
}
