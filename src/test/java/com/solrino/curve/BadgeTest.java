package com.solrino.curve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.entity.TopFourHistory;
import com.solrino.curve.entity.UserScore;
import com.solrino.curve.ui.activity.BadgeContent_Page;
import com.solrino.curve.ui.activity.Badge_Page;
import com.solrino.curve.ui.activity.Profile_Page;
import com.solrino.curve.ui.activity.Result_Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest extends AppHost {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter position doubles as the child index only while the grid shows every item from
	 * the first. -1 means the badge is absent.
	 */
	private static int position(GridView grid, int badgeId) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Badge) grid.getAdapter().getItem(i)).id == badgeId) return i;
		}
		return -1;
	}

	@Test
	public void aBadgeWonShowsInTheGridAndItsDetail() throws Exception {
		// The backend is cleared because the winBadge post below changes its state.
		backend.reset();
		firstLaunch();
		String me = HomeTest.driver("9101", "Ana", "Reyes", "es_MX", 901, 1);
		HomeTest.signedIn(me, "Ana Reyes", "Mexico");
		post("http://www.ranking-server.example/web/index.php/ranking/winBadge", "id", me, "badgeId", "1110");

		final Badge_Page page = Robolectric.buildActivity(Badge_Page.class).setup().get();
		final GridView grid = (GridView) page.findViewById(R.id.GridView);
		// The grid fills only after the server answers, so this waits for both the database row
		// and the redrawn cell.
		waitUntil(() -> "1".equals(BadgeTable.getInstance().getBadgeContent(1).finished) && grid.getChildCount() > 0
				&& text(grid.getChildAt(position(grid, 1)), R.id.badge_text).equals(page.getString(R.string.badge_1110t)));

		View won = grid.getChildAt(position(grid, 1));
		assertEquals(page.getString(R.string.badge_1110t), text(won, R.id.badge_text));
		assertEquals(page.getString(R.string.badge_1150s), text(grid.getChildAt(position(grid, 2)), R.id.badge_text));
		grid.performItemClick(won, position(grid, 1), 0);
		// The click's intent is fed back in to build the detail page.
		Intent detail = shadowOf(page).getNextStartedActivity();
		BadgeContent_Page content = Robolectric.buildActivity(BadgeContent_Page.class, detail).setup().get();
		assertEquals(page.getString(R.string.badge_1110t), text(content.getWindow().getDecorView(), R.id.badge_name));
		assertEquals(page.getString(R.string.badge_1110d), text(content.getWindow().getDecorView(), R.id.badge_detail));
	}

	@Test
	public void profilePageShowsTheTotalsBestsAndBadgesOfTheDatabase() throws Exception {
		firstLaunch();
		HomeTest.signedIn("1000001", "Ana Reyes", "Mexico");
		UserScore score = new UserScore();
		score.id = 1;
		score.drid = "1000001";
		// 2500 over 3 trips gives an average of 833 and LV 2.
		score.totalscore = "2500";
		score.credit = "9";
		// 5460 s is 1 h 31 min.
		score.totaltime = "5460";
		score.totaltrip = "3";
		score.totaldistance = "42.5";
		score.worldrank = "2";
		score.totalrank = "4";
		UserScoreTable.getInstance().save(score);
		TopFourHistory bests = new TopFourHistory();
		bests.id = 1;
		bests.bestid = "201612101230";
		bests.bestscore = "950";
		bests.bestdate = "2016.12.10 12:30";
		bests.farthestid = "201612111800";
		bests.farthestdistance = "20.1";
		bests.longestid = "201612111800";
		// 2400 s is 40 minutes.
		bests.longesttime = "2400";
		bests.fastestid = "201612101230";
		bests.fastestsp = "88";
		TopFourHistoryTable.getInstance().save(bests);
		// Badge 35 is marked finished, so the profile lists exactly one badge.
		Badge badge = BadgeTable.getInstance().getBadgeContent(35);
		badge.finished = "1";
		badge.finishdate = "20161210123000";
		BadgeTable.getInstance().update(badge);

		Profile_Page page = Robolectric.buildActivity(Profile_Page.class).setup().get();
		View screen = page.getWindow().getDecorView();

		assertEquals("Ana Reyes", page.titleText.getText().toString());
		assertEquals("2,500", text(screen, R.id.profile_score_total));
		assertEquals("833", text(screen, R.id.profile_score_avg));
		assertEquals("2", text(screen, R.id.profile_world_total));
		assertEquals("LV 2", text(screen, R.id.profile_level_text));
		assertEquals("42.5 km", text(screen, R.id.profile_total_distance));
		assertEquals("1 h 31 min", text(screen, R.id.profile_totaltime_text));
		assertEquals("950", text(screen, R.id.profile_best_drive_detail_1));
		assertEquals("2016.12.10 12:30", text(screen, R.id.profile_best_drive_detail_2));
		assertEquals("40", text(screen, R.id.profile_longest_drive_detail_1));
		assertEquals(page.getString(R.string.achievements) + "(1)", text(screen, R.id.profile_achievemenut_information));
		LinearLayout badges = (LinearLayout) page.findViewById(R.id.bage_getview);
		assertEquals(1, badges.getChildCount());

		page.findViewById(R.id.profile_farthest_drive_all).performClick();
		Intent best = shadowOf(page).getNextStartedActivity();
		assertEquals(Result_Page.class.getName(), best.getComponent().getClassName());
		// farthestid "201612111800" is parsed to a long for Result_Page.
		assertEquals(201612111800L, best.getExtras().getLong("id"));
		((ViewGroup) badges.getChildAt(0)).getChildAt(1).performClick();
		// The view clicked above is the badge image, child 1 of the frame, and its intent carries
		// badge id 35.
		assertEquals(35, shadowOf(page).getNextStartedActivity().getExtras().getInt("id"));
	}
}
