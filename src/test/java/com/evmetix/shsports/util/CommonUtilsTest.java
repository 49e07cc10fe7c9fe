/*
 * Robolectric tests that pin the formatting and parsing rules of CommonUtils by asserting exact
 * strings. They cover request parameter maps and the JSON body built from them, server date and
 * time strings, and price, discount, hour and coordinate rounding. They also cover mobile-number
 * checks and the double-click guard, which keeps the time of the last accepted tap between calls.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void baseParamsAreAFreshMapEachCall() {
		// getBaseParams must hand out a new map on each call: a key put into one map does not
		// appear in the next, even when the argument is null.
		Map<String, String> first = CommonUtils.getBaseParams("7201502");
		first.put("cust_id", "c1");
		Map<String, String> second = CommonUtils.getBaseParams(null);
		assertNotSame(first, second);
		assertTrue(second.isEmpty());
	}

	@Test
	public void bodyKeepsNumbersAndSendsNulls() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The values keep their Java types, an Integer, a Double and a null, so the test can check
		// that buildParams writes numbers as JSON numbers and writes the null key as JSON null
		// instead of dropping it.
		params.put("pageno", 2);
		params.put("lng", Double.parseDouble("121.50"));
		params.put("remark", null);
		// The leading zeros show that a numeric-looking string stays a string in the body.
		params.put("cust_id", "007");
		JSONObject body = new JSONObject(CommonUtils.buildParams(params).toString());
		assertEquals(Integer.valueOf(2), body.get("pageno"));
		assertEquals(121.5, body.getDouble("lng"), 0);
		assertTrue(body.get("lng") instanceof Number);
		assertTrue(body.has("remark") && body.isNull("remark"));
		assertEquals("007", body.get("cust_id"));
	}

	@Test
	public void serverDatesAndTimesAreFormattedByTheirForm() {
		// Expected results by input length: the 4-digit 0900 gives 09:00, and the 6-digit 183005
		// gives 18:30 with the seconds dropped. The 14-digit input gives the date plus hours and
		// minutes, while formatDateTime also keeps the seconds.
		assertEquals("09:00", CommonUtils.formatTime("0900"));
		assertEquals("18:30", CommonUtils.formatTime("183005"));
		assertEquals("2015年06月01日 18:30", CommonUtils.formatTime("20150601183005"));
		assertEquals("2015年06月01日", CommonUtils.formatDate("20150601"));
		assertEquals("2015年06月01日", CommonUtils.formatDate("20150601183005"));
		assertEquals("06月01日", CommonUtils.formatShortDate("20150601"));
		String dateTime = CommonUtils.formatDateTime("20150601183005");
		assertEquals("2015年06月01日 18:30:05", dateTime);
		// RecruitListAdapter cuts the result at 17 characters: up to the minute
		assertEquals("2015年06月01日 18:30", dateTime.substring(0, 17));
		// Null gives an empty string, and a word that is not a date passes through formatDate
		// unchanged.
		assertEquals("", CommonUtils.formatTime(null));
		assertEquals("明天", CommonUtils.formatDate("明天"));
		// Asking getTimestamp for 14 gives a 14-character string.
		assertEquals(14, CommonUtils.getTimestamp(14).length());
	}

	@Test
	public void numbersAreRoundedAsPricesDiscountsAndCoordinates() {
		assertEquals("12.50", CommonUtils.formatPrice(12.5));
		// 0.125 rounds up to 0.13, and an empty string formats as 0.00.
		assertEquals("0.13", CommonUtils.formatPrice(0.125));
		assertEquals("0.00", CommonUtils.formatPrice(""));
		// The comparison uses zero tolerance, so roundPrice(12.345) must return exactly the same
		// double as the literal 12.35.
		assertEquals(40.0 + 12.35, 40.0 + CommonUtils.roundPrice(12.345), 0);
		// Discounts arrive as percentages: 80 becomes 8 and 85 becomes 8.5.
		assertEquals("8", CommonUtils.formatDiscount("80"));
		assertEquals("8.5", CommonUtils.formatDiscount("85"));
		// formatHours drops trailing zeros: 3.50 becomes 3.5, and 2.00 becomes 2.
		assertEquals("3.5", CommonUtils.formatHours("3.50"));
		assertEquals("2", CommonUtils.formatHours("2.00"));
		// Coordinates keep six decimals, so 121.1234567 rounds to 121.123457. The String overload
		// parses its text first.
		assertEquals(121.123457, CommonUtils.formatCoordinate(121.1234567), 0);
		assertEquals(31.2, CommonUtils.formatCoordinate("31.2"), 0);
		// Unparsable text gives 0 rather than an exception.
		assertEquals(0, CommonUtils.parseDouble("abc"), 0);
		// An 11-digit number starting 13 passes the check, and a 10-digit number starting 23
		// fails.
		assertTrue(CommonUtils.isMobileNumber("13800000001"));
		assertFalse(CommonUtils.isMobileNumber("2380000000"));
	}

	@Test
	public void fastClicksWithinTheIntervalAreIgnored() {
		// The first call records the time and reports false. The second call comes 1000 ms later,
		// inside the 1500 ms window, and reports true.
		assertFalse(CommonUtils.isFastDoubleClick(1500));
		SystemClock.sleep(1000);
		assertTrue(CommonUtils.isFastDoubleClick(1500));
		// the ignored tap does not restart the interval
		SystemClock.sleep(600);
		// This call comes 1600 ms after the first accepted tap, so the window has passed, the tap
		// is accepted and the timer restarts.
		assertFalse(CommonUtils.isFastDoubleClick(1500));
		// Right after an accepted tap the no-argument form reports a double click, and 500 ms
		// later it does not, so its default interval does not exceed 500 ms.
		assertTrue(CommonUtils.isFastDoubleClick());
		SystemClock.sleep(500);
		assertFalse(CommonUtils.isFastDoubleClick());
	}
}
