/*
 * Edits the user's favorite sports. onCreate turns the stored sport ids into names through the
 * sports_type dictionary and hands both lists to GridAdapter. The save button posts whatever ids
 * the lists hold at that moment to UPDATE_SPORTS. On success the same ids are written into the
 * user object and UserStore and the screen closes; on failure it stays open with a toast.
 */
package com.evmetix.shsports.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.GridAdapter;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;

import java.util.ArrayList;
import java.util.Map;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.RequestCallback;
import storage.UserStore;

/**
 * 喜欢的运动：从运动类型字典里选 (GridAdapter)，保存 (UPDATE_SPORTS，与资料页相同) 后关闭。
 */
public class MyFavSportsActivity extends BaseActivity implements View.OnClickListener {
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fav_sports);
		setTitleText("喜欢的运动");
		String[] sports = QSportsApplication.getUserInfo().getSports_type();
		for (int i = 0; sports != null && i < sports.length; i++) {
			// Entries that are empty, not all digits or unknown to the dictionary are dropped,
			// which keeps ids and names the same length; from {"3", "x", ""} only "3" can remain.
			String name = TextUtils.isEmpty(sports[i]) || !TextUtils.isDigitsOnly(sports[i]) ? null
					: CommonUtils.getDictValue(Integer.parseInt(sports[i]), "sports_type");
			if (name != null) {
				ids.add(sports[i]);
				names.add(name);
			}
		}
		((GridView) findViewById(R.id.fav_sports_grid)).setAdapter(new GridAdapter(this, names, ids));
		findViewById(R.id.fav_sports_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final User user = QSportsApplication.getUserInfo();
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.UPDATE_SPORTS);
		params.put("cust_id", user.getCust_id());
		// With ids "3" and "7" the request carries count "2" and sports "3,7"; an empty selection
		// sends "0" and an empty string.
		params.put("count", ids.size() + "");
		params.put("sports", TextUtils.join(",", ids));
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.UPDATE_SPORTS, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				// The local user changes only after the server accepts, so a failed save leaves
				// the stored profile as it was.
				user.setSports_type(ids.toArray(new String[ids.size()]));
				new UserStore(MyFavSportsActivity.this).save(user);
				finish();
			}

			@Override
			public void onFailure(ApiError error) {
				DialogUtil.showToast(MyFavSportsActivity.this, error.message);
			}

			@Override
			public void onError(String message) {
				DialogUtil.showToast(MyFavSportsActivity.this, message);
			}
		});
	}
}
