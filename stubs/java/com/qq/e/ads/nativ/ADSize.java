// Stand-in for the GDT (Tencent ads) SDK's express ad size. The stand-in's express ad view takes
// its size from the container it is added to, so the size is not used.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
