package com.galvevio.model;

/**
 * One entry of the navigation drawer: its title and icon.
 */
public class DrawerItem {
    private String catName;
    private int imgResID;

    public DrawerItem(String catName, int imgResID) {
        this.catName = catName;
        this.imgResID = imgResID;
    }

    public String getCatName() {
        return catName;
    }

    public int getImgResID() {
        return imgResID;
    }
}
