// Stand-in for the polygon-contains-point library's Point (com.sromku.polygon, not on Maven Central).
package com.sromku.polygon;

public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
