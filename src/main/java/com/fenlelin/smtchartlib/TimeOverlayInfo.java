/*
 * Plain holder of integer time-overlay settings: type, base time, day, month, count.
 */
package com.fenlelin.smtchartlib;

class TimeOverlayInfo {

    int timeOverlayType;
    int timeOverlayBaseTime;
    int timeOverlayBaseDay;
    int timeOverlayBaseMonth;
    int timeOverlayCount;
}
