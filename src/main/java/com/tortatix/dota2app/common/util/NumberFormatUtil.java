/*
 * Divides with BigDecimal and HALF_UP, so halves always round up rather than following binary
 * floating point. For example, divide(1, 8) is 0.125, which becomes 0.13.
 */
package com.tortatix.dota2app.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtil {

    /**
     * value / divisor rounded half up to two decimals, e.g. 5234 / 100 gives 52.34.
     */
    public static double divide(double value, double divisor) {
        // A zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * value / divisor rounded half up to at most scale decimals, without trailing zeros, e.g.
     * 1500000 / 10000 gives "150" and 1234567 / 10000 with scale 1 gives "123.5".
     */
    public static String formatDivided(double value, int divisor, int scale) {
        // stripTrailingZeros turns 150.00 into 1.5E+2, and toPlainString writes that back as
        // "150".
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
