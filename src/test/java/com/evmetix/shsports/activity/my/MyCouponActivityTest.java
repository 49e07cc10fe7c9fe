/*
 * Tests the coupon list as it is reached from a venue order's confirmation screen. `coupons()`
 * builds a member-priced order, opens the rule dialog and clicks its negative button. It then
 * builds the coupon screen from the intent that this click started. The test checks the signed-in
 * user's two coupons and the empty view for a user with none.
 */
package com.evmetix.shsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;
import com.evmetix.shsports.activity.changguan.CgOrderFormConfirmActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyCouponActivityTest extends ServerTest {

	/** The coupon list as the order confirmation's rule dialog opens it. */
	ListView coupons() throws Exception {
		// A one-slot order, 60 at list price and 50 at the member price, at shop S001; it only has
		// to be complete enough for the confirmation screen to open.
		CgOrderBadmiton order = new Gson().fromJson("{mCount:1,mDataList:[{starttime:'0900',endtime:'1000',price:'60',realprice:'50',"
				+ "realPriceCopy:'50',discount_type:'4',ismembercard:'1'}],mWorkidstr:'W101',mPrice:'50',mIsMember:true,memberCardType:'2',"
				+ "stadiumEntity:{shop_code:'S001'}}", CgOrderBadmiton.class);
		Activity confirm = Robolectric.buildActivity(CgOrderFormConfirmActivity.class, new Intent().putExtra("obj", order)).setup().get();
		confirm.findViewById(R.id.member_rule_view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negative).performClick();
		// The coupon screen is built from the exact intent the dialog started, so it receives
		// whatever extras the confirmation screen passes.
		Activity screen = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
		settle();
		return (ListView) screen.findViewById(R.id.my_coupon_list);
	}

	@Test
	public void theUsersCouponsWithTheirAmounts() throws Exception {
		signIn();
		ListView list = coupons();
		assertEquals(2, list.getAdapter().getCount());
		// Each item's string is the coupon name followed by its amount with two decimals, for
		// example 20 becomes "20.00元".
		assertEquals("满100减20券  20.00元|10元券  10.00元", list.getAdapter().getItem(0) + "|" + list.getAdapter().getItem(1));
		assertEquals(View.GONE, list.getEmptyView().getVisibility());

		// Switching the cached customer id and rebuilding the whole path fetches the list again;
		// this user has no coupons, so the empty view shows.
		QSportsApplication.getUserInfo().setCust_id("10002");
		assertEquals(View.VISIBLE, coupons().getEmptyView().getVisibility());
	}
}
