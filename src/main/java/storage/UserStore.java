/*
 * Keeps the signed-in User as one Gson JSON string under a single key of a private preferences
 * file; save overwrites that string and load parses it back into a new User.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmetix.shsports.entities.User;
import com.google.gson.Gson;

/**
 * 登录用户的本地保存 (JSON)，应用重启时由 QSportsApplication 恢复。
 */
public class UserStore {

	private static final String PREFS = "qsport_user";
	private static final String KEY_USER = "user";

	private final SharedPreferences prefs;

	public UserStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void save(User user) {
		prefs.edit().putString(KEY_USER, new Gson().toJson(user)).commit();
	}

	/**
	 * 保存的用户，没有时为 null
	 */
	public User load() {
		// With nothing saved, getString returns the null default and Gson's fromJson returns null
		// for a null string, which gives the documented null result.
		return new Gson().fromJson(prefs.getString(KEY_USER, null), User.class);
	}
}
