/*
 * Checks that a user saved through UserStore comes back after a restart. The test sets and saves a
 * user, clears the in-memory one and calls onCreate again. It then expects the same id, name and
 * sports types, with isLogin set.
 */
package com.evmetix.shsports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmetix.shsports.entities.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.UserStore;

@RunWith(RobolectricTestRunner.class)
public class QSportsApplicationTest {

	@Test
	public void signedInUserIsRestoredAfterARestart() {
		QSportsApplication app = (QSportsApplication) RuntimeEnvironment.getApplication();
		// The test starts with no user and isLogin false, so the values asserted afterwards can
		// only come from the restore.
		assertNull(QSportsApplication.getUserInfo());
		assertFalse(QSportsApplication.isLogin);

		User user = new User();
		user.setCust_id("10001");
		user.setName("张三");
		user.setSports_type("1,3".split(","));
		QSportsApplication.setUser(user);
		new UserStore(app).save(user);

		// a restart loses the process state; onCreate reads the saved user back
		QSportsApplication.setUser(null);
		// Calling onCreate again replays the application's start-up on the same instance, which
		// must read the saved user back.
		app.onCreate();
		User restored = QSportsApplication.getUserInfo();
		assertEquals("10001", restored.getCust_id());
		assertEquals("张三", restored.getName());
		// The array survives the JSON round trip with both elements in order.
		assertArrayEquals(new String[] { "1", "3" }, restored.getSports_type());
		assertTrue(QSportsApplication.isLogin);
	}
}
