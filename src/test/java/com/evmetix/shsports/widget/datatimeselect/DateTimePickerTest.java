package com.evmetix.shsports.widget.datatimeselect;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.evmetix.shsports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

	@Test
	public void presetCarriesOverAndTheChosenValueIsTheText() {
		View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.time_picker_layout, null);
		DateTimePicker picker = new DateTimePicker(layout, 0);
		picker.screenHeight = 900;
		// month 11 is December (0-based); minute 65 of 23:00 rolls into the next day
		picker.setDateTime(2030, 11, 31, 23, 65);
		assertEquals("2031-01-01 00:05", picker.getDateTimeText());
		assertEquals(300, layout.findViewById(R.id.picker_wheels).getLayoutParams().height);

		// the day wheel follows the month: February of a leap year has 29 days
		picker.setDateTime(2032, 1, 29, 9, 0);
		assertEquals("2032-02-29 09:00", picker.getDateTimeText());
		assertEquals(29, ((NumberPicker) layout.findViewById(R.id.picker_day)).getMaxValue());
	}
}
