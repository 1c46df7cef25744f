package com.galvevio.model;

/**
 * One row of the station search table: the station's map id, its name and the colours of the
 * lines serving it, joined with '/'.
 */
public class RouteSearchItem {
    private String stName;
    private String stColor;
    private String stMapid;

    public RouteSearchItem() {
    }

    public RouteSearchItem(String stName, String stColor, String stMapid) {
        this.stName = stName;
        this.stColor = stColor;
        this.stMapid = stMapid;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getStColor() {
        return stColor;
    }

    public void setStColor(String stColor) {
        this.stColor = stColor;
    }

    public String getStMapid() {
        return stMapid;
    }

    public void setStMapid(String stMapid) {
        this.stMapid = stMapid;
    }
}
