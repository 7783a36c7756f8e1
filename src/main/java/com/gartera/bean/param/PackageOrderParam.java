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

    public int getPackageId() {
        return packageId;
    }

    public float getAmount() {
        return amount;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getActivity_code() {
        return activity_code;
    }
}
