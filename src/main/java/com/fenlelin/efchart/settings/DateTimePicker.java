package com.fenlelin.efchart.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker above a time picker, read one Calendar field at a time.
 */
public class DateTimePicker extends LinearLayout {

	private final DatePicker _datePicker;
	private final TimePicker _timePicker;

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// spinner style: compact in a dialog
		_datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		_datePicker.setCalendarViewShown(false);
		_timePicker = new TimePicker(context);
		addView(_datePicker);
		addView(_timePicker);
		reset();
	}

	/**
	 * Value of a Calendar field (YEAR, MONTH from 0, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE) of the
	 * date and time shown.
	 */
	public int get(int field) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth(),
				_timePicker.getCurrentHour(), _timePicker.getCurrentMinute());
		return cal.get(field);
	}

	/**
	 * Shows the current date and time.
	 */
	public void reset() {
		Calendar now = Calendar.getInstance();
		_datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		_timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		_timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
	}

	public void setIs24HourView(boolean is24HourView) {
		_timePicker.setIs24HourView(is24HourView);
	}
}
