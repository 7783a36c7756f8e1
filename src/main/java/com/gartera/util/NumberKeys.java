/*
 * Treats key codes 7 to 16 and 144 to 153 as digit keys and maps each range onto indices 0 to 9,
 * so 12 gives 5 and 150 gives 6; any other code gives -1.
 */
package com.gartera.util;

public class NumberKeys {
    /**
     * 是否是数字键
     */
    public static boolean isNumberKey(int keyCode) {
        return (7 <= keyCode && keyCode <= 16) || (144 <= keyCode && keyCode <= 153);
    }

    /**
     * 输入的数字键keyCode转换为数字键的所在的index.
     */
    public static int getNumberIndex(int keyCode) {
        if (7 <= keyCode && keyCode <= 16) {
            return keyCode - 7;
        } else if (144 <= keyCode && keyCode <= 153) {
            return keyCode - 144;
        }
        return -1;
    }
}
