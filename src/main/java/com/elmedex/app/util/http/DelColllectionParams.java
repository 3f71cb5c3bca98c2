/*
 * Request body naming the SKU to remove, plus inherited paging fields.
 */
package com.elmedex.app.util.http;

public class DelColllectionParams extends ApiParam {


    public  DelColllectionParams(String skuId){
        this.sku = skuId;
    }

    public String  sku;

}
