package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.ui.activity.BadgeContent_Page;
import com.solrino.curve.ui.activity.Others_Profile_Page;
import com.solrino.curve.receiver.Others_Badge_Receiver;
import com.solrino.curve.receiver.Others_Profile_Receiver;
import com.solrino.curve.receiver.WorldRankMapReceiver;
import com.solrino.curve.ui.activity.Rank_Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RankTest extends AppHost {
	/**
	 * These ids are filled in by drivers() from the server's login replies.
	 */
	String me, ken, yuki;

	/** drivers of three nations on the server; the signed-in user is Mei, a friend of Yuki */
	private void drivers() {
		backend.reset();
		firstLaunch();
		me = HomeTest.driver("9001", "Mei", "Lin", "zh_TW", 2500, 3);
		ken = HomeTest.driver("9002", "Ken", "Ito", "ja_JP", 3000, 4);
		yuki = HomeTest.driver("9003", "Yuki", "Sato", "ja_JP", 1000, 2);
		HomeTest.driver("9004", "Joe", "Park", "en_US", 1500, 1);
		// Mei's only friend is Yuki, so the friend list holds Mei and Yuki but not Ken or Joe.
		backend.friends.put(me, Collections.singleton(yuki));
		HomeTest.signedIn(me, "Mei Lin", "Taiwan");
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// The world rows are WorldRankList and the friend rows are FriendRank. Both are
			// flattened to "rank name score".
			rows.add(row instanceof WorldRankList ? ((WorldRankList) row).rank + " " + ((WorldRankList) row).name + " " + ((WorldRankList) row).totalscore
					: ((FriendRank) row).rank + " " + ((FriendRank) row).name + " " + ((FriendRank) row).totalscore);
		}
		return rows;
	}

	@Test
	public void mapListAndFriendsComeFromTheServer() throws Exception {
		drivers();
		ActivityController<Rank_Page> controller = Robolectric.buildActivity(Rank_Page.class).setup();
		final Rank_Page page = controller.get();
		final GoogleMap map = ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.worldrankmap_map)).getMap();
		// Four drivers give three markers, because Ken and Yuki share jp. The only jp snippet
		// expected is Ken's.
		waitUntil(() -> map.markers.size() == 3);

		List<String> snippets = new ArrayList<String>();
		for (Marker marker : map.markers) snippets.add(marker.getSnippet());
		assertTrue(snippets.contains("Ken Ito;0;3000;jp"));
		assertTrue(snippets.contains("Joe Park;0;1500;us"));
		assertTrue(snippets.contains("Mei Lin;0;2500;tw"));
		Marker kenMarker = map.markers.get(snippets.indexOf("Ken Ito;0;3000;jp"));
		// Mei's window is built first, so the asserts below cover a window built right after
		// another marker's.
		map.getInfoWindowAdapter().getInfoWindow(map.markers.get(snippets.indexOf("Mei Lin;0;2500;tw")));
		View info = map.getInfoWindowAdapter().getInfoWindow(kenMarker);
		assertEquals("Ken Ito", ((TextView) info.findViewById(R.id.worldrankmap_name)).getText().toString());
		assertEquals("japan", ((TextView) info.findViewById(R.id.worldrankmap_country)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.worldrankmap_country).getVisibility());
		// back on the page after another: one map receiver listens
		controller.pause().resume();
		// Re-registering on resume must not leave two map receivers.
		assertEquals(1, registered(WorldRankMapReceiver.class));

		page.findViewById(R.id.worldranklist_imagebutton).performClick();
		final ListView world = (ListView) page.findViewById(R.id.worldranklist_listview);
		waitUntil(() -> world.getAdapter().getCount() == 4);
		// The world list is ordered by score, highest first, and ranks start at 1.
		assertEquals(List.of("1 Ken Ito 3000", "2 Mei Lin 2500", "3 Joe Park 1500", "4 Yuki Sato 1000"), rows(world));

		page.findViewById(R.id.friendrank_imagebutton).performClick();
		final ListView friends = (ListView) page.findViewById(R.id.friendrank_listview);
		waitUntil(() -> friends.getAdapter().getCount() == 2);
		// Friend rows keep their world rank numbers, 2 and 4, and include the signed-in user.
		assertEquals(List.of("2 Mei Lin 2500", "4 Yuki Sato 1000"), rows(friends));

		// Row 0 is Ken, the top scorer, and his id and name are passed as extras.
		world.getOnItemClickListener().onItemClick(world, null, 0, 0);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Others_Profile_Page.class.getName(), open.getComponent().getClassName());
		assertEquals(ken, open.getStringExtra("others_drid"));
		assertEquals("Ken Ito", open.getStringExtra("others_name"));
	}

	@Test
	public void anotherDriversPageShowsTheirFiguresAndBadgesFromTheServer() throws Exception {
		drivers();
		post("http://www.ranking-server.example/web/index.php/ranking/winBadge", "id", ken, "badgeId", "1110");
		Intent open = new Intent().putExtra("others_drid", ken).putExtra("others_name", "Ken Ito");
		ActivityController<Others_Profile_Page> controller = Robolectric.buildActivity(Others_Profile_Page.class, open).setup();
		final Others_Profile_Page page = controller.get();
		final LinearLayout badges = (LinearLayout) page.findViewById(R.id.bage_getview);
		// The badge list and the figures arrive from separate requests, so the wait covers both.
		waitUntil(() -> badges.getChildCount() == 1 && text(page, R.id.profile_score_total).equals("3,000"));

		assertEquals("Ken Ito", page.titleText.getText().toString());
		// The average is 3000 / 4 trips = 750.
		assertEquals("750", text(page, R.id.profile_score_avg));
		// Ken's 3000 is the highest of the four drivers.
		assertEquals("1", text(page, R.id.profile_world_total));
		// This page writes the level as "LV", unlike the "Lv" on the start page.
		assertEquals("LV 3", text(page, R.id.profile_level_text));
		assertEquals("4", text(page, R.id.profile_totaltrip_text));
		assertEquals("42.5 km", text(page, R.id.profile_total_distance));
		StatusProperty.setProperty(DCDB.getDbCommon(), "kmh_or_mph", "1");
		page.update();
		// 42.5 km × 0.621371 ≈ 26.41 mi. Only the prefix is checked, so the extra digits do not
		// matter.
		assertTrue(text(page, R.id.profile_total_distance).startsWith("26.4"));
		// 5400 s = 90 min, shown as "1 h 30 min".
		assertEquals("1 h 30 min", text(page, R.id.profile_totaltime_text));
		assertEquals("950", text(page, R.id.profile_best_drive_detail_1));
		// The flag follows the ja_JP locale sent at login.
		assertEquals(R.drawable.jp, shadowOf(((android.widget.ImageView) page.findViewById(R.id.profile_flag)).getDrawable()).getCreatedFromResId());

		((android.view.ViewGroup) badges.getChildAt(0)).getChildAt(1).performClick();
		// Child 1 of the one badge view is the clickable part. It opens BadgeContent_Page with id
		// 1.
		Intent badge = shadowOf(page).getNextStartedActivity();
		assertEquals(BadgeContent_Page.class.getName(), badge.getComponent().getClassName());
		assertEquals(1, badge.getExtras().getInt("id"));

		// the screen turns off and on: the page still listens; closed, it listens no more
		controller.pause().resume();
		assertEquals(1, registered(Others_Profile_Receiver.class));
		// After destroy, neither the profile receiver nor the badge receiver may remain
		// registered.
		controller.pause().stop().destroy();
		assertEquals(0, registered(Others_Profile_Receiver.class) + registered(Others_Badge_Receiver.class));

		// signed out, a driver's page opens too
		UserTable.getInstance().deleteAll();
		// With the stored user deleted, the page must still open and not finish.
		assertFalse(Robolectric.buildActivity(Others_Profile_Page.class, open).setup().get().isFinishing());
	}

	/**
	 * This counts the receivers of the given class currently registered with the application.
	 */
	private static int registered(Class<?> type) {
		int count = 0;
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (type.isInstance(receiver.getBroadcastReceiver())) count++;
		}
		return count;
	}

	private static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
