/*
 * Holds one prediction as the raw strings of the answer, with no parsing or validation. A reader
 * fills the fields through the setters, and callers read them back through the getters; a field
 * that is never set stays null.
 */
package com.galvevio.model;

/**
 * One arrival prediction at a stop, from the Bus Tracker's getpredictions answer.
 */
public class PredictionPackage {
    private String tmstmp;
    private String typ;
    private String stpnm;
    private String stpid;
    private String vid;
    private String dstp;
    /**
     * The route id stays text such as "22", so routes are matched as strings, not numbers.
     */
    private String rt;
    private String rtdir;
    private String des;
    /**
     * Common.dateTomili expects Bus Tracker times in "yyyyMMdd HH:mm" and returns 0 for text that
     * does not parse, so a malformed prdtm becomes 0 milliseconds there instead of throwing.
     */
    private String prdtm;

    public String getTmstmp() {
        return tmstmp;
    }

    public void setTmstmp(String tmstmp) {
        this.tmstmp = tmstmp;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getStpnm() {
        return stpnm;
    }

    public void setStpnm(String stpnm) {
        this.stpnm = stpnm;
    }

    public String getStpid() {
        return stpid;
    }

    public void setStpid(String stpid) {
        this.stpid = stpid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setDstp(String dstp) {
        this.dstp = dstp;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setRtdir(String rtdir) {
        this.rtdir = rtdir;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPrdtm() {
        return prdtm;
    }

    public void setPrdtm(String prdtm) {
        this.prdtm = prdtm;
    }
}
