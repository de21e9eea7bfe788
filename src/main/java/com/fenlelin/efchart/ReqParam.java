/*
 * Holds one chart request: a TR code, a Symbol, a count and a date range. It also builds a string
 * key from these values.
 */
package com.fenlelin.efchart;

import android.text.TextUtils;

public class ReqParam {

	/**
	 * Defaults to the widest date range and a non-test request.
	 */
	public ReqParam(String t, Symbol si, String count)
	{
		this.trCode = t;
		this.si = si;
		this.count = count;
		this.startDate = "00000000";
		this.endDate = "99999999";
		this.isTest = false;
	}

	/**
	 * This constructor leaves count, startDate and endDate null and isTest false.
	 */
	public ReqParam(String t, Symbol si, boolean onOff)
	{
		this.trCode = t;
		this.si = si;
		this.onOff = onOff;
	}
    public String trCode;
    public Symbol si;
    public String count;
    public String startDate;
    public String endDate;
    public boolean isTest;
	public boolean onOff;

	public String getKeyForCache()
    {
    	// The fields are joined with colons, for example
    	// "J20OI001_A:A1:S:D:1:100:00000000:99999999". A null si throws NullPointerException.
    	return TextUtils.join(":", new String[] {
    		trCode,
    		si.symbolCode,
    		si.market,
    		si.period,
    		si.interval,
    		count,
    		startDate,
    		endDate});
    }
}
