// Stand-in for Baidu LocSDK Poi: a place near the location, lower rank = better match.
package com.baidu.location;

public class Poi {
    private final String name;
    private final double rank;

    public Poi(String name, double rank) {
        this.name = name;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
