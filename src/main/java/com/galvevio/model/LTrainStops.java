package com.galvevio.model;

import java.util.ArrayList;

/**
 * An L station: its name, its map id and the lines that serve it.
 */
public class LTrainStops {
    private String name;
    private String code;
    private ArrayList<LTrainStopsLine> line = new ArrayList<LTrainStopsLine>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<LTrainStopsLine> getLine() {
        return line;
    }
}
