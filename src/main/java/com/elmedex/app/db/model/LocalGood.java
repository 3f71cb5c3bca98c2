/*
 * A plain LitePal model holding a SKU, ware id, count and checked flag. Extending DataSupport lets
 * instances be saved and queried as table rows.
 */
package com.elmedex.app.db.model;

import org.litepal.crud.DataSupport;

/**
 * A cart line kept on the device while nobody is logged in.
 */
public class LocalGood extends DataSupport {
    private String sku;
    /**
     * An int, so a count that was never set reads as 0.
     */
    private int count;
    private boolean checked;
    private String wareId;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }
}
