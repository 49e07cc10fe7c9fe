package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void baseParamsAreAFreshMapEachCall() {
		Map<String, String> first = CommonUtils.getBaseParams("7201502");
		first.put("cust_id", "c1");
		Map<String, String> second = CommonUtils.getBaseParams(null);
		assertNotSame(first, second);
		assertTrue(second.isEmpty());
	}

	@Test
	public void bodyKeepsNumbersAndSendsNulls() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageno", 2);
		params.put("lng", Double.parseDouble("121.50"));
		params.put("remark", null);
		params.put("cust_id", "007");
		JSONObject body = new JSONObject(CommonUtils.buildParams(params).toString());
		assertEquals(Integer.valueOf(2), body.get("pageno"));
		assertEquals(121.5, body.getDouble("lng"), 0);
		assertTrue(body.get("lng") instanceof Number);
		assertTrue(body.has("remark") && body.isNull("remark"));
		assertEquals("007", body.get("cust_id"));
	}
}
