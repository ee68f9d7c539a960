// Stand-in for the image library (Glide fork): timings of one load, in milliseconds.
package com.bumptech.glide.load.engine;

public class PerformanceData {

    public final int fetchTime;
    public final int decodeTime;

    public PerformanceData(int fetchTime, int decodeTime) {
        this.fetchTime = fetchTime;
        this.decodeTime = decodeTime;
    }
}
