package com.elmedex.app.dto;

import java.util.ArrayList;

public class CollectionBean3 {

    /**
     * It is not initialized here, so it stays null unless something sets it.
     */
    public ArrayList<CollectionBean2> favList;
}
