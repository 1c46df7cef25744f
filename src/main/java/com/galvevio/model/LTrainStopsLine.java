package com.galvevio.model;

/**
 * One L line serving a station, by its colour.
 */
public class LTrainStopsLine {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
