/*
 * An immutable record of a saved image: a numeric id and two Uri strings, set once in the
 * constructor with no setters.
 */
package com.wellatec.gpsmaps.model;

/**
 * A saved image from list_anh: uri is the file Uri, urigalery the Uri a viewer opens.
 */
public class Image {
    private int id;
    private String uri;
    private String urigalery;

    public Image(int id, String uri, String urigalery) {
        this.id = id;
        this.uri = uri;
        this.urigalery = urigalery;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getUrigalery() {
        return urigalery;
    }
}
