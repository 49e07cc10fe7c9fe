package com.evmetix.shsports.widget.datatimeselect;

import android.view.View;
import android.widget.NumberPicker;

import com.evmetix.shsports.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the year, month, day, hour and minute wheels of R.layout.time_picker_layout. Mode 0
 * picks a date and time; any other mode only a date (the time wheels are hidden).
 */
public class DateTimePicker {
	/**
	 * Set by the caller before setDateTime; the wheels then take a third of it.
	 */
	public int screenHeight;
	private View view;
	private int mode;
	private NumberPicker yearWheel;
	private NumberPicker monthWheel;
	private NumberPicker dayWheel;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;

	public DateTimePicker(View view, int mode) {
		this.view = view;
		this.mode = mode;
		yearWheel = wheel(R.id.picker_year, 1, 9999);
		monthWheel = wheel(R.id.picker_month, 1, 12);
		dayWheel = wheel(R.id.picker_day, 1, 31);
		hourWheel = wheel(R.id.picker_hour, 0, 23);
		minuteWheel = wheel(R.id.picker_minute, 0, 59);
		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearWheel.setOnValueChangedListener(monthChange);
		monthWheel.setOnValueChangedListener(monthChange);
		if (mode != 0) {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
	}

	private NumberPicker wheel(int id, int min, int max) {
		NumberPicker wheel = (NumberPicker) view.findViewById(id);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		return wheel;
	}

	/**
	 * The month is 0-based, as in Calendar. Values past their range carry over, e.g. minute 65
	 * of 23:00 gives 00:05 of the next day. The year wheel runs from that year to ten years on.
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day, hour, minute);
		yearWheel.setMinValue(calendar.get(Calendar.YEAR));
		yearWheel.setMaxValue(calendar.get(Calendar.YEAR) + 10);
		yearWheel.setValue(calendar.get(Calendar.YEAR));
		monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
		updateDays();
		dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel.setValue(calendar.get(Calendar.MINUTE));
		if (screenHeight > 0) {
			view.findViewById(R.id.picker_wheels).getLayoutParams().height = screenHeight / 3;
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * "yyyy-MM-dd HH:mm" (mode 0) or "yyyy-MM-dd", with the month counted from 1.
	 */
	public String getDateTimeText() {
		String date = String.format(Locale.US, "%04d-%02d-%02d", yearWheel.getValue(),
				monthWheel.getValue(), dayWheel.getValue());
		if (mode != 0) {
			return date;
		}
		return date + String.format(Locale.US, " %02d:%02d", hourWheel.getValue(), minuteWheel.getValue());
	}
}
