package com.solrino.curve.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.ImageTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.TopFourHistoryTable;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.util.Country;

import java.text.NumberFormat;
import java.util.Locale;

/*
 * 個人資料頁面: 本機的總成績, 最佳紀錄與徽章
 * */
public class Profile_Page extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.profile_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();

		V.setVisibility(back, View.GONE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);

		User userInfo = UserTable.getInstance().getuserInfo();
		userScore = UserScoreTable.getInstance().getuserScoreInfo();
		topfourhistory = TopFourHistoryTable.getInstance().getTopFourHistoryInfo();
		titleText.setText(userInfo != null ? userInfo.name : getString(R.string.profile_title));

		ImageView topImage = (ImageView) findViewById(R.id.top_image);
		topImage.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDrawable(R.drawable.profile_cover_filter).getIntrinsicWidth(),
				getResources().getDrawable(R.drawable.profile_cover_filter).getIntrinsicHeight()));
		topImage.setImageResource(R.drawable.profile_coverbg);
		RoundedImageView avatar = (RoundedImageView) findViewById(R.id.profile_avatar);
		Image userPhoto = ImageTable.getInstance().getUserPhoto();
		if (userPhoto != null) {
			avatar.setTag(userPhoto.url);
			imageLoader.DisplayImage(avatar, userPhoto, 0, R.drawable.profile_headbg2_transparent);
		} else {
			avatar.setImageResource(R.drawable.profile_headbg2_transparent);
		}
		// getIdentifier returns 0 when no drawable has the mapped name, and the flag then shows
		// nothing.
		if (userInfo != null && !T.isNullOrEmpty(userInfo.country)) {
			((ImageView) findViewById(R.id.profile_flag)).setImageResource(getResources().getIdentifier(Country.country_change(userInfo.country), "drawable", getPackageName()));
		}

		if (userScore != null) {
			// Locale.US fixes the grouping to commas on every device, so 2500 shows as "2,500".
			NumberFormat number = NumberFormat.getNumberInstance(Locale.US);
			// These fields must hold whole-number text, because parseInt throws on null, an empty
			// string or a decimal.
			int totalscore = Integer.parseInt(userScore.totalscore);
			int totaltrip = Integer.parseInt(userScore.totaltrip);
			int totaltime = Integer.parseInt(userScore.totaltime);
			setText(R.id.profile_score_total, number.format(totalscore));
			// The average uses integer division, so 2500 / 3 trips gives 833. With no trips the
			// total stands in, which avoids dividing by zero.
			setText(R.id.profile_score_avg, number.format(totaltrip == 0 ? totalscore : totalscore / totaltrip));
			setText(R.id.profile_world_total, number.format(Integer.parseInt(userScore.worldrank)));
			setText(R.id.profile_world_all, " / " + number.format(Integer.parseInt(userScore.totalrank)));
			setText(R.id.profile_credit_text, " X" + userScore.credit);
			setText(R.id.profile_totaltrip_text, number.format(totaltrip));
			// 英哩 = 公里 * 0.621371
			if (StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph").equals("0")) {
				// A kmh_or_mph value of "0" means kilometres, and the stored distance is shown
				// unchanged.
				setText(R.id.profile_total_distance, userScore.totaldistance + " " + getString(R.string.km));
			} else {
				// The distance is rounded to one decimal after conversion: 42.5 km * 0.621371 =
				// 26.408, * 10 = 264.08, rint gives 264, / 10 gives 26.4 mi.
				setText(R.id.profile_total_distance, Math.rint(Double.parseDouble(userScore.totaldistance) * 0.621371 * 10) / 10 + " " + getString(R.string.mi));
			}
			// totaltime is in seconds and only hours and whole minutes are shown. For example,
			// 5460 s gives 5460 / 3600 = 1 and 5460 / 60 % 60 = 31.
			setText(R.id.profile_totaltime_text, totaltime / 3600 + getString(R.string.profile_totaltime_hour) + " " + totaltime / 60 % 60 + " "
					+ getString(R.string.profile_totaltime_sec));

			// level lv covers scores from lv(lv-1)/2*1000 up to lv(lv+1)/2*1000
			int lv = 1;
			// Level lv spans 1000, 2000, 3000... points in turn, so 2500 falls in [1000, 3000) and
			// gives LV 2. The loop stops only for totalscore >= 0, since level 1 starts at 0.
			while (!(lv * (lv - 1) / 2 * 1000 <= totalscore && totalscore < (lv + 1) * lv / 2 * 1000)) {
				lv++;
			}
			int maxexplabel = (lv + 1) * lv / 2 * 1000;
			// max - lv * 1000 is the level's lower bound. For LV 2 that is 3000 - 2000 = 1000.
			int minexplabel = maxexplabel - lv * 1000;
			setText(R.id.profile_level_text, "LV " + lv);
			setText(R.id.profile_level_min, String.valueOf(minexplabel));
			setText(R.id.profile_level_max, String.valueOf(maxexplabel));
			ProgressBar level = (ProgressBar) findViewById(R.id.profile_level);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDrawable(R.drawable.profile_lvbar1).getIntrinsicWidth(),
					getResources().getDrawable(R.drawable.profile_lvbar1).getIntrinsicHeight());
			lp.gravity = Gravity.CENTER_VERTICAL;
			level.setLayoutParams(lp);
			// The bar shows the percentage through the level: (2500 - 1000) / 2000 * 100 = 75.
			level.setProgress((int) ((totalscore - minexplabel) / (double) (lv * 1000) * 100));
		}

		if (topfourhistory != null) {
			showBest(R.id.profile_best_drive_all, R.id.profile_best_drive_detail_1, R.id.profile_best_drive_detail_2,
					topfourhistory.bestscore, topfourhistory.bestdate, topfourhistory.bestid);
			showBest(R.id.profile_farthest_drive_all, R.id.profile_farthest_drive_detail_1, R.id.profile_farthest_drive_detail_2,
					topfourhistory.farthestdistance, topfourhistory.farthestdate, topfourhistory.farthestid);
			showBest(R.id.profile_longest_drive_all, R.id.profile_longest_drive_detail_1, R.id.profile_longest_drive_detail_2,
					String.valueOf(Integer.parseInt(topfourhistory.longesttime) / 60), topfourhistory.longestdate, topfourhistory.longestid);
			showBest(R.id.profile_fastest_drive_all, R.id.profile_fastest_drive_detail_1, R.id.profile_fastest_drive_detail_2,
					topfourhistory.fastestsp, topfourhistory.fastestdate, topfourhistory.fastestid);
		}

		badgeList = BadgeTable.getInstance().getBadgeProfile();
		if (badgeList != null) {
			setText(R.id.profile_achievemenut_information, getString(R.string.achievements) + "(" + badgeList.size() + ")");
			LinearLayout bage_getview = (LinearLayout) findViewById(R.id.bage_getview);
			for (int i = 0; i < badgeList.size(); i++) {
				// The id is copied into a final local so that each listener opens its own badge.
				final int badgeId = badgeList.get(i).id;
				FrameLayout badge = new FrameLayout(this);
				ImageView badge_bg = new ImageView(this);
				// The background is chosen by type. The image name joins type, subtype, both
				// conditions and "s", and a missing drawable resolves to id 0.
				badge_bg.setImageResource(getResources().getIdentifier("badge_" + badgeList.get(i).type, "drawable", getPackageName()));
				ImageView badge_image = new ImageView(this);
				badge_image.setImageResource(getResources().getIdentifier("badge_" + badgeList.get(i).type + badgeList.get(i).subtype
						+ badgeList.get(i).condition1 + badgeList.get(i).condition2 + "s", "drawable", getPackageName()));
				badge_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Profile_Page.this, BadgeContent_Page.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", badgeId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				badge.addView(badge_bg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				// The image is added after the background, so it draws on top as child 1 of the
				// frame. It is the only view with a click listener.
				badge.addView(badge_image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				bage_getview.addView(badge);
			}
		}
	}

	/*
	 * 最佳紀錄: 點選開啟該次行程
	 */
	private void showBest(int rowId, int valueId, int dateId, String value, String date, final String historyId) {
		setText(valueId, value);
		setText(dateId, date);
		findViewById(rowId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Profile_Page.this, Result_Page.class);
				Bundle extras = new Bundle();
				// historyId must parse as a long. It is parsed only on tap, so a bad id fails at
				// the click, not when the page loads.
				extras.putLong("id", Long.parseLong(historyId));
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}
}
