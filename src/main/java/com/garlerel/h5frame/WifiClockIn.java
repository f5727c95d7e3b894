/*
 * Declares one callback that an activity implements to submit a Wi-Fi clock-in as JSON.
 */
package com.garlerel.h5frame;

public interface WifiClockIn {
    void clockin(String wifiJson);
}
