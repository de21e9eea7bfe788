/*
 * Declares three chart hooks: setup, setData taking string rows, and setAfterDataLoaded taking a
 * Symbol.
 */
package com.fenlelin.efchart;

public interface EFCustomChart {

    public void setup();

    public void setData(String[] data);

    public void setAfterDataLoaded(Symbol si);
}
