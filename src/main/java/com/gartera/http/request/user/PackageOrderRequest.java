/*
 * Orders a package through v2/common/package_order. The package id, float amount, order type and
 * activity code go into a PackageOrderParam in that order; the request passes true to BaseRequest
 * and sets max retry to zero.
 */
package com.gartera.http.request.user;

import com.gartera.bean.param.PackageOrderParam;
import com.gartera.http.request.BaseRequest;

public class PackageOrderRequest extends BaseRequest {
    /**
     * @param packageId     套餐id
     * @param amount        价格
     * @param order_type    订单类型
     * @param activity_code
     */
    public PackageOrderRequest(int packageId, float amount, int order_type, String activity_code) {
        super(true);
        setParamObject(new PackageOrderParam(packageId, amount, order_type, activity_code));
        setMaxRetry(0);
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    protected String getApi() {
        return "v2/common/package_order";
    }
}
