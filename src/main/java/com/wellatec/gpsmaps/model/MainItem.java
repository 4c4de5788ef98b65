/*
 * An immutable pair of a display label and a drawable resource id, set in the constructor;
 * Function extends it with a check flag.
 */
package com.wellatec.gpsmaps.model;

/**
 * One tile of the home grid: its label and its icon, whose resource id also names the feature.
 */
public class MainItem {
    private String name;
    private int icon;

    public MainItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
