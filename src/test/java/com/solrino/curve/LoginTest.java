package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.ui.activity.Login_Page;
import com.solrino.curve.ui.activity.Start_Page;
import com.solrino.curve.ui.activity.Text_Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHost {

	/** a Facebook account as the sign-in service hands it over */
	static GraphUser facebookUser(String id, String first, String last, String email, String locale) {
		return facebookUser(id, first, last, email, locale, "07/21/1985");
	}

	static GraphUser facebookUser(final String id, final String first, final String last, final String email, final String locale,
			final String birthday) {
		return new GraphUser() {
			public String getId() { return id; }
			public String getName() { return first + " " + last; }
			public String getFirstName() { return first; }
			public String getLastName() { return last; }
			public String getBirthday() { return birthday; }
			public Object getProperty(String name) {
				// The server's nation comes from the locale: "zh_TW" arrives as "tw".
				return name.equals("email") ? email : name.equals("gender") ? "female" : name.equals("locale") ? locale : null;
			}
		};
	}

	private Login_Page openLogin() {
		firstLaunch();
		Login_Page login = Robolectric.buildActivity(Login_Page.class).setup().get();
		settle();
		return login;
	}

	@Test
	public void facebookSignInRegistersTheDriverAndOpensStartPage() throws Exception {
		Session.setAccount(facebookUser("5550001", "Mei", "Lin", "mei@example.com", "zh_TW"));
		Login_Page login = openLogin();
		spaceCalls();

		login.findViewById(R.id.fb_login).performClick();
		// The login call answers asynchronously, so nextPage is expected to wait for the
		// Start_Page intent.
		Intent next = nextPage(login);

		assertEquals(Start_Page.class.getName(), next.getComponent().getClassName());
		assertEquals("Y", StatusProperty.getProperty(DCDB.getDbCommon(), "login_check"));
		BackendServer.Driver driver = backend.drivers.get(UserTable.getInstance().getuserInfo().drid);
		assertEquals("mei@example.com", driver.email);
		assertEquals("Mei Lin", driver.name);
		assertEquals("tw", driver.nation);
		// The birthday "07/21/1985" is sent as "1985-07-21".
		assertEquals("1985-07-21", driver.bday);
	}

	@Test
	public void aHiddenBirthYearStillSignsIn() throws Exception {
		// "07/21" has no year. Sign-in must still succeed, and bday is then stored as null on the
		// server.
		Session.setAccount(facebookUser("5550002", "Ken", "Ito", "ken@example.com", "ja_JP", "07/21"));
		Login_Page login = openLogin();
		spaceCalls();

		login.findViewById(R.id.fb_login).performClick();

		assertEquals(Start_Page.class.getName(), nextPage(login).getComponent().getClassName());
		assertNull(backend.drivers.get(UserTable.getInstance().getuserInfo().drid).bday);
	}

	@Test
	public void aSignInTheServerRefusesClosesTheLoadingAndStays() throws Exception {
		// With no id and no email the server refuses the sign-in.
		Session.setAccount(facebookUser(null, "No", "Mail", null, "en_US"));
		final Login_Page login = openLogin();
		spaceCalls();

		login.findViewById(R.id.fb_login).performClick();
		settle();
		// The loading indicator stays up while the request is pending. It closes once the refusal
		// arrives.
		assertTrue(login.isLoading());
		waitUntil(() -> !login.isLoading());

		assertFalse(login.isLoading());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("N", StatusProperty.getProperty(DCDB.getDbCommon(), "login_check"));
	}

	@Test
	public void signedOutFacebookEndsCancelledAndThePageStaysUsable() throws Exception {
		// A null account stands for a signed-out Facebook session. The attempt ends without saving
		// a user or leaving the page.
		Session.setAccount(null);
		Login_Page login = openLogin();

		login.findViewById(R.id.fb_login).performClick();
		settle();

		assertNull(UserTable.getInstance().getuserInfo());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.skip).performClick();
		assertEquals(Start_Page.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skipOpensStartPageSignedOut() {
		Login_Page login = openLogin();

		login.findViewById(R.id.skip).performClick();

		assertEquals(Start_Page.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("N", StatusProperty.getProperty(DCDB.getDbCommon(), "login_check"));
	}

	/**
	 * This drag is vertical: ten moves 10 ms apart, then an up event at t+110. Going from 0.8h to
	 * 0.2h advances one page, and the reverse goes back.
	 */
	private void drag(ViewPager pager, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/**
	 * This joins the text of every TextView under v, each followed by "|", so contains() finds
	 * text on any slide currently attached.
	 */
	private static String texts(android.view.View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void introSlidesPageUpAndDown() {
		Login_Page login = openLogin();
		ViewPager pager = (ViewPager) login.findViewById(R.id.viewpager);
		int h = pager.getHeight();

		// The intro has six slides.
		assertEquals(6, pager.getAdapter().getCount());
		assertTrue(texts(pager).contains(login.getString(R.string.login_page0_slogan)));
		drag(pager, h * 0.8f, h * 0.2f);
		settle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(pager).contains(login.getString(R.string.login_page1_slogan)));
		drag(pager, h * 0.2f, h * 0.8f);
		settle();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void termsAndPrivacyOpenTextPageWithTheirText() {
		Login_Page login = openLogin();
		// Each row holds the link's view id, the expected title string and the expected body
		// string.
		int[][] links = { { R.id.login_service, R.string.term_of_services, R.string.term_of_services_content },
				{ R.id.login_privacy, R.string.privacy_policy, R.string.privacy_policy_content } };
		for (int[] link : links) {
			login.findViewById(link[0]).performClick();
			Intent intent = shadowOf(login).getNextStartedActivity();
			Text_Page page = Robolectric.buildActivity(Text_Page.class, intent).setup().get();

			assertEquals(login.getString(link[1]), page.titleText.getText().toString());
			assertEquals(login.getString(link[2]), ((TextView) page.findViewById(R.id.textView)).getText().toString());
		}
	}
}
