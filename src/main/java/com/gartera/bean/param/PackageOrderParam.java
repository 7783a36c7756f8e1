/*
 * A body set only by its constructor, with no getters. The four fields keep their names as
 * written, including the underscored order_type and activity_code.
 */
package com.gartera.bean.param;

/**
 * Body of package_order.
 */
public class PackageOrderParam {

    private int packageId;
    private float amount;
    private int order_type;
    private String activity_code;

    public PackageOrderParam(int packageId, float amount, int order_type, String activity_code) {
        this.packageId = packageId;
        this.amount = amount;
        this.order_type = order_type;
        this.activity_code = activity_code;
    }
}
