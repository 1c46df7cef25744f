/*
 * Holds one favourite as a plain mutable record. Every field is a string that is set and read on
 * its own, and nothing checks that the fields agree with each other.
 */
package com.galvevio.model;

/**
 * One saved favourite: a bus stop or an L station, with the lines of a station in rtjson.
 */
public class SavedRouteModel {
    private String rtid;
    private String stpName;
    private String rtName;
    /**
     * For a saved bus stop this holds the route id rather than a display name: BusTest saves a
     * stop of route 22 and reads back "22".
     */
    private String rtSavedRtName;
    private String rttype;
    /**
     * The station's lines are kept as an unparsed JSON string, so each reader must parse it.
     */
    private String rtjson;

    public String getRtid() {
        return rtid;
    }

    public void setRtid(String rtid) {
        this.rtid = rtid;
    }

    public String getStpName() {
        return stpName;
    }

    public void setStpName(String stpName) {
        this.stpName = stpName;
    }

    public String getRtName() {
        return rtName;
    }

    public void setRtName(String rtName) {
        this.rtName = rtName;
    }

    public String getRtSavedRtName() {
        return rtSavedRtName;
    }

    public void setRtSavedRtName(String rtSavedRtName) {
        this.rtSavedRtName = rtSavedRtName;
    }

    public String getRttype() {
        return rttype;
    }

    public void setRttype(String rttype) {
        this.rttype = rttype;
    }

    public String getRtjson() {
        return rtjson;
    }

    public void setRtjson(String rtjson) {
        this.rtjson = rtjson;
    }
}
