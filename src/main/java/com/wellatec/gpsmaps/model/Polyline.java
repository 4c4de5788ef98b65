/*
 * An immutable pair of a side's label, such as "1 - 2", and its length; it is built by CMMapUtil
 * and shown by ListAdapterPolyline.
 */
package com.wellatec.gpsmaps.model;

/**
 * One side of the measured polygon: the two vertex numbers it joins and its length in metres.
 */
public class Polyline {
    private String name;
    private double meters;

    public Polyline(String name, double meters) {
        this.name = name;
        this.meters = meters;
    }

    public String getName() {
        return name;
    }

    public double getMeters() {
        return meters;
    }
}
