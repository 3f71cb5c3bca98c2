/*
 * One favourites category with its id, name, item count and the CollectionWareBean entries under
 * it.
 */
package com.elmedex.app.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionCategoryBean implements Serializable{

    public String thirdcategoryId;

    public boolean isFaChoosed;

    public String thirdcategoryName;

    public int totalNum;

    public ArrayList<CollectionWareBean> favVOs;

    /**
     * favVOs is also public, so this getter and direct field access reach the same list reference.
     */
    public ArrayList<CollectionWareBean> getFavVOs() {
        return favVOs;
    }

    /**
     * Stores the given reference as is, so later changes to that list show through this bean.
     */
    public void setFavVOs(ArrayList<CollectionWareBean> favVOs) {
        this.favVOs = favVOs;
    }
}
