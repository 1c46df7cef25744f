/*
 * Holds the subject, detail and route of one bulletin. Because it is Serializable, any field added
 * here must also be serializable, or writing it as an extra fails.
 */
package com.galvevio.model;

import java.io.Serializable;

/**
 * One service bulletin; it travels to ServiceBulletinActivity as a Serializable extra.
 */
public class ServicePackage implements Serializable {
    private String sbj;
    private String dtl;
    private String rt;

    public String getSbj() {
        return sbj;
    }

    public void setSbj(String sbj) {
        this.sbj = sbj;
    }

    public String getDtl() {
        return dtl;
    }

    public void setDtl(String dtl) {
        this.dtl = dtl;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
