package com.elmedex.app.dto;

public class CollectionCategoryHeadBean {

    public String thirdcategoryId;

    /**
     * This one is private, unlike the public field in CollectionCategoryBean, so go through the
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
