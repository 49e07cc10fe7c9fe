/*
 * Static helpers for toasts, a single loading dialog and confirm dialogs. showLoading and
 * dismissLoading share the static loadingDialog, so showing one first closes any previous one.
 */
package com.evmetix.shsports.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.evmetix.shsports.widget.SportsDialog;

/**
 * 提示和加载框。加载框全局只有一个，关闭时没有显示也不出错。
 */
public class DialogUtil {

	/**
	 * Null whenever no loading dialog is held, which makes repeated dismissLoading calls do
	 * nothing.
	 */
	private static ProgressDialog loadingDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框，替换正在显示的加载框。可取消时，取消即关闭。
	 */
	public static void showLoading(Context context, String msg, boolean cancelable) {
		dismissLoading();
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(msg);
		loadingDialog.setCancelable(cancelable);
		// Touching outside never cancels, even when cancelable is true; only the back key can.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new DialogCancelListener());
		loadingDialog.show();
	}

	public static void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Cleared even if the dialog was no longer showing, so a stale reference is never
			// reused.
			loadingDialog = null;
		}
	}

	/**
	 * 确认框：左边是 negativeText，右边是 positiveText，点按钮即关闭并回调 listener。
	 */
	public static void showConfirmDialog(Context context, String message, String negativeText,
			String positiveText, SportsDialog.OnSportsDialogClickListener listener) {
		new SportsDialog(context, message, negativeText, positiveText, listener).show();
	}
}
