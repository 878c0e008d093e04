/*
 * Pairs two ProductBean entries, product and service, read through getters only. Both use the same
 * nested type, so each carries its own code, picture and prices.
 */
package com.calvonex.sens8CN.http.model;

/**
 * One membership package (api/v2/product/packages): a device and a service, prices in cents.
 */
public class PackageMemberModel {
    private ProductBean product;
    private ProductBean service;

    public ProductBean getProduct() {
        return product;
    }

    public ProductBean getService() {
        return service;
    }

    public static class ProductBean {
        private int productCode;
        private String imageUrl;
        /**
         * Prices are int cents, so 1999 shows as 19.99. Dividing by 100 with int arithmetic would
         * drop the cents, giving 19.
         */
        private int originalPrice;
        private int salePrice;

        public int getProductCode() {
            return productCode;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getSalePrice() {
            return salePrice;
        }
    }
}
