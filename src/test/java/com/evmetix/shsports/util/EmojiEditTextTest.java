/*
 * Checks that EmojiEditText refuses emoji wherever text arrives, whether appended or replacing a
 * selection, and shows a toast. Plain text still goes through.
 */
package com.evmetix.shsports.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmojiEditTextTest {

	@Test
	public void refusesPastedEmojiAndKeepsPlainText() {
		EmojiEditText field = new EmojiEditText(RuntimeEnvironment.getApplication());
		field.append("ab");
		field.append("c");
		// The surrogate pair is rejected whole: the field keeps abc, and the toast is shown.
		field.append("\uD83D\uDE00");
		assertEquals("abc", field.getText().toString());
		assertEquals("暂不支持输入表情符号", ShadowToast.getTextOfLatestToast());
		field.append("de");
		assertEquals("abcde", field.getText().toString());
		// a paste over a selection is checked where it lands
		field.getText().replace(1, 4, "\uD83D\uDE00x");
		// The whole replacement is refused, so even the plain x that came with the emoji is not
		// kept.
		assertEquals("abcde", field.getText().toString());
		// Replacing positions 2 to 5 (cde) with xy is accepted and gives abxy.
		field.getText().replace(2, 5, "xy");
		assertEquals("abxy", field.getText().toString());
	}
}
