/*
 * Wraps CountDownTimer with empty tick and finish callbacks and uses _bStarting to track whether
 * StartTimer has run since the last CancelTimer; the flag stays true after the countdown ends on
 * its own.
 */
package com.fenlelin.smtchartlib;

import android.os.CountDownTimer;

class DataCursorTimer extends CountDownTimer
{
    boolean _bStarting;

    public DataCursorTimer(long millisInFuture, long countDownInterval)
    {
        super( millisInFuture, countDownInterval );

        _bStarting = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {}

    public void CancelTimer()
    {
        _bStarting = false;
        cancel();
    }

    public void StartTimer()
    {
        _bStarting = true;
        start();
    }
}
