/*
 * Wraps the list of favourites categories.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class CollectionListBean {

    public ArrayList<CollectionCategoryBean> favList;
}
