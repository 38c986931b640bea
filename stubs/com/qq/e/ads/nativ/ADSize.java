// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the size asked for an express ad (its views take their container's layout).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped here, unlike the real class, which keeps them.
     */
    public ADSize(int width, int height) {
    }
}
