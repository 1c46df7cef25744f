package com.galvevio.model;

/**
 * One stop of a route in one direction, from the Bus Tracker's getstops answer.
 */
public class StopListPackage {
    private String stpid;
    private String stpnm;
    private String lat;
    private String lon;

    public String getStpid() {
        return stpid;
    }

    public void setStpid(String stpid) {
        this.stpid = stpid;
    }

    public String getStpnm() {
        return stpnm;
    }

    public void setStpnm(String stpnm) {
        this.stpnm = stpnm;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
