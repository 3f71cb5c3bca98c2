package com.elmedex.app.dto;

public class CollectionBean4 {

    public String thirdcategoryId;

    /**
     * This one is private, unlike the public field in CollectionBean2, so go through the
     * accessors.
     */
    private boolean isFaChoosed;

    public String thirdcategoryName;

    public int totalNum;

    public boolean isFaChoosed() {
        return isFaChoosed;
    }

    public void setFaChoosed(boolean isFaChoosed) {
        this.isFaChoosed = isFaChoosed;
    }
}
