package com.gartera.listener;

/**
 * pageNum and pageMax are not range-checked by this interface.
 */
public interface OnPageChangeListener {

    /**
     * @param pageNum 第几页
     * @param pageMax 总页数
     */

    void onPageChange(int pageNum, int pageMax);

}
