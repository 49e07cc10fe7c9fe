package com.evmetix.shsports;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command: the backend stand-in on a free 127.0.0.1 port with the app pointed at
 * it (ServerTest), a signed-in user, then the manifest's launcher activity started as Android
 * starts it; prints what each tab shows.
 */
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
		settle();
		String screen = "";
		for (int i = 0; i < main.fragments.length; i++) {
			main.tabs[i].performClick();
			settle();
			screen += "== " + main.tabs[i].getText() + "\n" + show(main.fragments[i].getView());
		}
		System.out.println(screen);
		for (String shown : new String[] { "浦东羽毛球馆", "周末羽毛球", "徐汇篮球队", "全民健身月", "夜跑约伴", "教练", "张三" }) {
			assertTrue(shown, screen.contains(shown));
		}
	}

	/** The texts of a view tree, a list's rows one a line as their row views show them. */
	static String show(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof Spinner) {
			return "[" + ((Spinner) view).getSelectedItem() + "]\n";
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			String rows = "";
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				String row = show(adapter.getView(i, null, (ViewGroup) view)).trim();
				rows += row.isEmpty() ? "" : "  - " + row.replace("\n", " | ") + "\n";
			}
			return rows;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : text + "\n";
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += show(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}
}
