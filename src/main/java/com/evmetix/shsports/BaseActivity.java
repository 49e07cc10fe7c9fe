package com.evmetix.shsports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;

/**
 * 页面基类：公共标题栏 (layout/common_title_bar：返回、标题、右侧图标)，页面跳转和输入检查。
 */
public class BaseActivity extends Activity {

	/**
	 * 字典和开放城市还没有加载时，在打开页面时加载。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.loadDictionaries(this);
	}

	/**
	 * 布局含公共标题栏时：返回键关闭页面；页面实现了 OnClickListener 时，右侧图标的点击交给页面。
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View back = findViewById(R.id.title_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		View right = findViewById(R.id.iv_right);
		if (right != null && this instanceof View.OnClickListener) {
			right.setOnClickListener((View.OnClickListener) this);
		}
	}

	public View findView(int id) {
		return findViewById(id);
	}

	/**
	 * 标题栏文字
	 */
	public void setTitleText(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/**
	 * 打开页面，不带参数
	 */
	public void openActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 输入框 (去掉首尾空格后) 不为空时返回 true；为空时提示 msg 并返回 false。
	 */
	public boolean checkNotEmpty(EditText editText, String msg) {
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			DialogUtil.showToast(this, msg);
			return false;
		}
		return true;
	}

	/**
	 * 服务连接上时由子类处理，基类不做任何事。
	 */
	protected void onServiceConnected(IBinder binder) {
	}
}
