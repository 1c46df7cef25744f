package com.galvevio.model;

/**
 * One route of the Bus Tracker's getroutes answer.
 */
public class RoutesListPackage {
    private String rt;
    private String rtnm;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRtnm() {
        return rtnm;
    }

    public void setRtnm(String rtnm) {
        this.rtnm = rtnm;
    }
}
