package com.elmedex.app.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBean2 implements Serializable{

    public String thirdcategoryId;

    public boolean isFaChoosed;

    public String thirdcategoryName;

    public int totalNum;

    /**
     * The public field and the getter and setter all reach the same list, and the setter stores
     * the reference it is given.
     */
    public ArrayList<CollectionBean1> favVOs;

    public ArrayList<CollectionBean1> getFavVOs() {
        return favVOs;
    }

    public void setFavVOs(ArrayList<CollectionBean1> favVOs) {
        this.favVOs = favVOs;
    }
}
