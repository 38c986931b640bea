// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the price of each ad it loads, from its unit id and the count of ads loaded so far, so that no two ads share a price.
package com.qq.e.comm.util;

public final class AdPrice {
    private static int loaded;

    /** In hundredths: 100 for each ad loaded so far, this one included, plus 0 to 99 from the unit id. */
    public static synchronized int next(String posId) {
        return 100 * ++loaded + Math.floorMod(posId.hashCode(), 100);
    }
}
