/*
 * Checks the plain dialogs without a server. Each is built on an activity and its views are read
 * by id. Every listener appends a name to clicks, and the final list shows both which buttons
 * reached their listener and in what order. text is static so the other dialog tests in this
 * package read views the same way.
 */
package com.evmetix.shsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmetix.shsports.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity and an empty
	 * clicks list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> clicks = new ArrayList<>();

	private View.OnClickListener record(String name) {
		return v -> clicks.add(name);
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmAndTwoButtonDialogsShowTextsAndCallTheirButtons() {
		// With an empty title, the buttons call their listeners but leave the dialog open, so
		// closing it is up to the caller.
		ConfirmDialog confirm = new ConfirmDialog(activity, "", "确认退出战队？", "取消", "确定");
		confirm.setLeftClickListener(record("left"));
		confirm.setRightClickListener(record("right"));
		confirm.show();
		assertEquals("确认退出战队？|取消|确定", text(confirm, R.id.message) + "|" + text(confirm, R.id.left_btn) + "|" + text(confirm, R.id.right_btn));
		confirm.findViewById(R.id.right_btn).performClick();
		confirm.findViewById(R.id.left_btn).performClick();
		assertTrue(confirm.isShowing());

		// An empty title hides the title view; the listeners work without show being called.
		TwoButtonDialog two = new TwoButtonDialog(activity, "", "m", "a", "b");
		assertEquals(View.GONE, two.findViewById(R.id.title).getVisibility());
		two = new TwoButtonDialog(activity, "标题", "m", "a", "b");
		two.setLeftClickListener(record("twoLeft"));
		two.setRightClickListener(record("twoRight"));
		two.findViewById(R.id.left_btn).performClick();
		two.findViewById(R.id.right_btn).performClick();
		assertEquals("标题", text(two, R.id.title));

		SingleButtonDialog single = new SingleButtonDialog(activity, "已提交", "好的");
		single.setConfirmClickListener(record("single"));
		single.findViewById(R.id.right_btn).performClick();
		assertEquals("已提交好的", text(single, R.id.message) + text(single, R.id.right_btn));
		// The order matches the clicks: right was clicked before left.
		assertEquals(Arrays.asList("right", "left", "twoLeft", "twoRight", "single"), clicks);
	}

	@Test
	public void tipImageAndNoticeDialogsCloseAndReport() {
		// The action click reaches its listener, and the close button dismisses the dialog without
		// recording anything.
		SimpleTipDialog tip = new SimpleTipDialog(activity);
		tip.setActionClickListener(record("action"));
		tip.show();
		tip.findViewById(R.id.dialog_action).performClick();
		tip.findViewById(R.id.dialog_close).performClick();
		assertFalse(tip.isShowing());

		ImageDialog image = new ImageDialog(activity);
		image.setTexts("签到", "连续7天");
		image.setIconClickListener(record("icon"));
		// true shows the open icon and false the close icon, compared by the resource each
		// drawable was created from.
		image.setIconState(true);
		ImageView icon = (ImageView) image.findViewById(R.id.dialog_icon);
		assertEquals(R.drawable.icon_dialog_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
		image.setIconState(false);
		assertEquals(R.drawable.icon_dialog_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		assertEquals("签到连续7天", text(image, R.id.image_title) + text(image, R.id.dialog_subtitle));
		image.show();
		image.findViewById(R.id.image_close).performClick();
		assertFalse(image.isShowing());

		NoticeDialog notice = new NoticeDialog(activity);
		notice.setConfirmClickListener(record("confirm"));
		notice.setCloseClickListener(record("close"));
		// The dismissal callback only runs once the main looper is idled, so the idle must come
		// before the checks.
		notice.setDismissCallback(d -> clicks.add("dismissed"));
		notice.setMessage("红包已到账");
		notice.show();
		notice.findViewById(R.id.notice_confirm).performClick();
		notice.findViewById(R.id.notice_close).performClick();
		notice.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// The confirm button reads just ￥ here, and with no time given the time row stays hidden.
		assertEquals("红包已到账￥", text(notice, R.id.notice_subtitle) + text(notice, R.id.notice_confirm));
		assertEquals(View.GONE, notice.findViewById(R.id.notice_time).getVisibility());
		// dismissed appears only once, although close was clicked and dismiss was also called.
		assertEquals(Arrays.asList("action", "icon", "confirm", "close", "dismissed"), clicks);
	}

	@Test
	public void downloadProgressDialogShowsPercent() {
		DownloadProgressDialog dialog = new DownloadProgressDialog(activity, "正在下载");
		// 45 shows as 45% beside the title and sets the bar to 45; an empty title hides the title
		// view.
		dialog.setProgress(45);
		assertEquals("正在下载45%", text(dialog, R.id.title) + text(dialog, R.id.right_btn));
		assertEquals(45, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
		assertEquals(View.GONE, new DownloadProgressDialog(activity, "").findViewById(R.id.title).getVisibility());
	}
}
