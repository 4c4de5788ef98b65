/*
 * Reports a step's result object together with an integer status code.
 */
package com.wellatec.gpsmaps.ads;

/**
 * Result of an ad or permission step: the data it carries and a status value.
 */
public interface Callback {
    void callBack(Object o, int status);
}
