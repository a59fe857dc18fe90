// Stand-in for Amplitude: the one client of the process.
package com.amplitude.api;

public class Amplitude {

    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
