/*
 * Holds one train arrival as plain strings. Each field is set on its own, and nothing is parsed or
 * checked, so the caller decides the format of every time it stores.
 */
package com.galvevio.model;

/**
 * One train arriving at a station, from the Train Tracker's ttarrivals answer.
 */
public class LTrainTracker {
    private String stationName;
    private String destName;
    private String predT;
    private String color;
    private String arrT;
    /**
     * This field is kept exactly as text in whatever form the caller produced; no arithmetic on
     * predT or arrT happens in this class.
     */
    private String timeDiffrence;

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setPredT(String predT) {
        this.predT = predT;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setArrT(String arrT) {
        this.arrT = arrT;
    }

    public String getTimeDiffrence() {
        return timeDiffrence;
    }

    public void setTimeDiffrence(String timeDiffrence) {
        this.timeDiffrence = timeDiffrence;
    }
}
