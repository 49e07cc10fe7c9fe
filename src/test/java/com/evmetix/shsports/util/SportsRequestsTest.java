package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.entities.Resp6002003;
import com.evmetix.shsports.entities.StadiumEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SportsRequestsTest extends ServerTest {

	private static Resp6002003 region(String code, String lng, String lat) {
		Resp6002003 region = new Resp6002003();
		region.setRegion_code(code);
		region.setLongitude(lng);
		region.setLatitude(lat);
		return region;
	}

	/** Stadium search around the location: the name-matching rows of the region become StadiumEntity through d$3, nearest first. */
	@Test
	public void searchStadiumsParsesRowsIntoStadiums() throws Exception {
		QSportsApplication.getInstance().setRegion(region("310000", "121.44", "31.23"));
		final List<StadiumEntity> found = new ArrayList<StadiumEntity>();
		SportsRequests.searchStadiums(RuntimeEnvironment.getApplication(), "馆", 1, 10, new StadiumListCallback() {
			public void onStadiumListLoaded(List<StadiumEntity> stadiums) {
				found.addAll(stadiums);
			}

			public void onError(String message) {
				throw new AssertionError(message);
			}
		});
		settle();
		assertEquals(2, found.size());
		assertEquals("静安游泳健身馆", found.get(0).getShop_name());
		assertEquals("S003", found.get(0).getShop_code());
		assertEquals("20001", found.get(1).getCust_id());
		assertEquals("310000", found.get(1).getRegion_code());
	}
}
