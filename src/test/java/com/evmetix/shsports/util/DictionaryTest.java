/*
 * Checks that CommonUtils.loadDictionaries fetches the code dictionaries from the test server into
 * memory. After loading, getDictValue maps a code within a named dictionary to its text, and
 * getDictList returns that dictionary's entries with the all-items entry first.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6001204;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DictionaryTest extends ServerTest {

	@Test
	@SuppressWarnings("unchecked")
	public void dictionariesAreLoadedOnceAndLookedUpByCode() throws Exception {
		// Before loading, a lookup returns null instead of failing.
		assertNull(CommonUtils.getDictValue(2, "sports_type"));
		CommonUtils.loadDictionaries(RuntimeEnvironment.getApplication());
		settle();
		assertEquals("篮球", CommonUtils.getDictValue(2, "sports_type"));
		assertEquals("已支付", CommonUtils.getDictValue(2, "orderstate"));
		// An unknown code in a loaded dictionary also gives null.
		assertNull(CommonUtils.getDictValue(99, "sports_type"));
		// callers drop the first entry ("全部") from the list they get; the next caller still has it
		List<Resp6001204> types = CommonUtils.getDictList("sports_type");
		assertEquals("全部", types.remove(0).getItem());
		assertEquals(9, CommonUtils.getDictList("sports_type").size());
		// The application cache also holds each dictionary under its display name, as a map from
		// code to entry.
		Map<String, Resp6001204> byName = (Map<String, Resp6001204>) QSportsApplication.getInstance()
				.getCache().get("运动类型");
		assertEquals("羽毛球", byName.get("1").getItem());
	}
}
