/*
 * A BaseResponse holding the list of packages on sale. Each nested PackagesBean is a read-only id,
 * name and float price. It shares its simple name with the account PackagesBean class in the same
 * package, so refer to the nested one as PackageListResponse.PackagesBean.
 */
package com.gartera.bean.response.account;

import com.gartera.bean.BaseResponse;

import java.util.List;

/**
 * Reply of package_list: the packages on sale.
 */
public class PackageListResponse extends BaseResponse {

    private List<PackagesBean> packagesList;

    public List<PackagesBean> getPackagesList() {
        return packagesList;
    }

    public void setPackagesList(List<PackagesBean> packagesList) {
        this.packagesList = packagesList;
    }

    /**
     * A package on sale.
     */
    public static class PackagesBean {

        private int id;
        private String name;
        private float price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }
    }
}
