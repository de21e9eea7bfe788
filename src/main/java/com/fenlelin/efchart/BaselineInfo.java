/*
 * Mutable holder of nine public double price levels with no logic; callers set and read fields
 * directly.
 */
package com.fenlelin.efchart;

public class BaselineInfo
{
    public double open;
    public double high;
    public double low;
    public double privDayClose;
    public double privDayHigh;
    public double privDayLow;
    public double privDayOpen;
    public double highLimit;
    public double lowLimit;
}
