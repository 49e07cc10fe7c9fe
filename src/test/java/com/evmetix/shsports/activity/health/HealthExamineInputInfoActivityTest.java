/*
 * Runs the person form of the health check sign-up. form() opens the input screen that the sign-up
 * screen asked a result from, submits it once per expected validation message, fills the field
 * that message names, then hands the result back. The test adds a person through every check in
 * turn, reopens the row to edit it, and submits the sign-up, reading the stored order's
 * personinfo.
 */
package com.evmetix.shsports.activity.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evmetix.shsports.R;
import com.evmetix.shsports.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HealthExamineInputInfoActivityTest extends ServerTest {

	/** Opens the form that the sign-up screen started, fills what fill gives, submits and hands the result back. */
	static void form(HealthExamineAddPersonActivity a, String... messages) {
		// peek leaves the request queued; the same request intent is passed to receiveResult at
		// the end.
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		HealthExamineInputInfoActivity form = Robolectric.buildActivity(HealthExamineInputInfoActivity.class, request).setup().get();
		// Messages must come in the order the form checks its fields, since each submit must show
		// exactly the next one.
		for (String message : messages) {
			form.findViewById(R.id.input_submit).performClick();
			assertEquals(message, ShadowToast.getTextOfLatestToast());
			// fill fixes only the field this message names, so the next submit moves to the next
			// check.
			fill(form, message);
		}
		form.findViewById(R.id.input_submit).performClick();
		// Once every field passes, the submit finishes the form, and its result code and intent go
		// back to the sign-up screen.
		assertTrue(form.isFinishing());
		shadowOf(a).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	static void fill(HealthExamineInputInfoActivity form, String message) {
		ListView items = (ListView) form.findViewById(R.id.input_items);
		// A name with '|' is entered first, so the next submit gives the message about '|' or '#',
		// which the next branch answers with a plain name.
		if (message.startsWith("请输入姓名")) {
			((EditText) form.findViewById(R.id.input_name)).setText("王|五");
		} else if (message.startsWith("姓名")) {
			((EditText) form.findViewById(R.id.input_name)).setText("王五");
		} else if (message.startsWith("手机")) {
			((EditText) form.findViewById(R.id.input_phone)).setText("13900001111");
		} else if (message.startsWith("请选择性别")) {
			((RadioButton) form.findViewById(R.id.input_female)).performClick();
		} else if (message.startsWith("请选择出生")) {
			form.findViewById(R.id.input_birthday).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months count from zero, so month 4 is May; the form later shows
			// 1988年05月20日.
			picker.updateDate(1988, 4, 20);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets any work the click queued run before the next submit.
			shadowOf(Looper.getMainLooper()).idle();
		} else {
			// Any other message is the item check; position 1 picks the second item from signUp,
			// H2 at price 30, which gives the 30.00元 total.
			items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		}
	}

	@Test
	public void aPersonIsAddedAndEditedThroughTheFormAndTheSignUpSubmits() throws Exception {
		signIn();
		server.store.table("orders").clear(); // the seeded unpaid fitness-test order would be the user's
		HealthExamineAddPersonActivity a = Robolectric.buildActivity(HealthExamineAddPersonActivity.class,
				HealthExamineTest.signUp(HealthExamineTest.S001)).setup().get();
		a.findViewById(R.id.addPersonLabel).performClick();
		// Six messages, so the form is submitted seven times before it finishes.
		form(a, "请输入姓名！", "姓名不能包含|或#", "手机号输入不正确", "请选择性别！", "请选择出生日期！", "请选择体检项目！");
		assertEquals("30.00元", HealthExamineTest.text(a, R.id.totalPriceView));

		// a tap on the row opens the form filled with the person; one more item and a new name
		ListView persons = (ListView) a.findViewById(R.id.personList);
		persons.performItemClick(persons, 0, 0);
		Intent edit = shadowOf(a).peekNextStartedActivityForResult().intent;
		HealthExamineInputInfoActivity form = Robolectric.buildActivity(HealthExamineInputInfoActivity.class, edit).setup().get();
		assertEquals("王五|13900001111|1988年05月20日|true|true", HealthExamineTest.text(form, R.id.input_name) + "|"
				+ HealthExamineTest.text(form, R.id.input_phone) + "|" + HealthExamineTest.text(form, R.id.input_birthday) + "|"
				+ ((RadioButton) form.findViewById(R.id.input_female)).isChecked() + "|"
				+ ((ListView) form.findViewById(R.id.input_items)).isItemChecked(1));
		((EditText) form.findViewById(R.id.input_name)).setText("王小五");
		ListView items = (ListView) form.findViewById(R.id.input_items);
		// Item 1, H2, is already checked, so clicking item 0 adds H1 and the stored items become
		// H1&H2.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		form.findViewById(R.id.input_submit).performClick();
		// The edit result goes back on the same request; the count stays 1, so the row is replaced
		// rather than added.
		shadowOf(a).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals(1, persons.getAdapter().getCount());

		a.findViewById(R.id.submitButton).performClick();
		settle();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(HealthExaminePayActivity.class.getName(), pay.getComponent().getClassName());
		// personinfo joins the items with '&', then name, phone, gender and birthday with '|'; the
		// female choice is stored as gender 2.
		assertEquals("H1&H2|王小五|13900001111|2|19880520",
				server.store.find("orders", "order_id", pay.getStringExtra("order_id")).getString("personinfo"));
	}
}
