/*
 * Shows another driver's profile: score, world rank, level progress, trip totals, best drives,
 * cover and avatar pictures, and earned badges. onCreate fills the views with zeros and "--"
 * placeholders, registers two broadcast receivers that each hold a reference to this page, and
 * queues profile and badge requests with DrivingCurveService when the network is up. update reads
 * the static Others_Profile fields and update_badge reads the static others_badges list, so each
 * must run only after its data is filled in. onPause clears the Others_Profile fields and
 * onDestroy unregisters both receivers; cover and avatar pictures are downloaded on worker threads
 * and shown on the UI thread.
 */
package com.solrino.curve.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.customization.RoundedImageView;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserScoreTable;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.Image;
import com.solrino.curve.entity.Others_Badge;
import com.solrino.curve.entity.Others_Profile;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.receiver.Others_Badge_Receiver;
import com.solrino.curve.receiver.Others_Profile_Receiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.util.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Others_Profile_Page extends BaseActivity {

    /**
     * Public and static, so it is shared by every instance and readable from other classes;
     * onCreate overwrites it from the "others_drid" intent extra, and it is null if that extra is
     * missing.
     */
    public static String others_drid = null;
    /**
     * Static badge list read by update_badge and by each badge click handler; it is not filled in
     * this class and must be non-null before update_badge runs.
     */
    public static ArrayList<Others_Badge> others_badges = null;
    private File headFile;
    private File tempFile;
    /**
     * Both receivers get a back reference to this page in onCreate and are unregistered in
     * onDestroy.
     */
    Others_Profile_Receiver others_profile_receiver = null;
    Others_Badge_Receiver others_badge_receiver = null;
    private ImageView topImage = null;
    private TextView score_total = null;
    private TextView score_avg = null;
    /**
     * Lower and upper score bounds of the current level, set by update (for example 3000 and 6000
     * for level 3).
     */
    int totalscore = 0;
    int maxexplabel = 0;
    int minexplabel = 0;
    private TextView level_text = null;
    private TextView level_min = null;
    private TextView level_max = null;
    private TextView credit_text = null;
    private RoundedImageView avatar = null;
    private ImageView others_profile_flag = null;
    User userInfo = null;
    int CHOOSE_TOP_PICTURE = 0;
    int CHOOSE_AVATAR_PICTURE = 1;
    int CHOOSE_CAMERA_TOP_PICTURE = 2;
    int CHOOSE_CAMERA_AVATAR_PICTURE = 3;

    /**
     * Level progress in percent; the initial 90 is what onCreate puts on the bar before any data
     * arrives.
     */
    int myProgress = 90;

    private TextView others_profile_world_total = null;
    private TextView others_profile_world_all = null;
    private TextView others_profile_totaltrip_text = null;
    private TextView others_profile_total_distance = null;
    private TextView others_profile_totaltime_text = null;
    private RelativeLayout others_profile_best_drive_all = null;
    private TextView others_profile_best_drive_detail_1 = null;
    private TextView others_profile_best_drive_detail_2 = null;
    private RelativeLayout others_profile_farthest_drive_all = null;
    private TextView others_profile_farthest_drive_detail_1 = null;
    private TextView others_profile_farthest_drive_detail_2 = null;
    private RelativeLayout others_profile_longest_drive_all = null;
    private TextView others_profile_longest_drive_detail_1 = null;
    private TextView others_profile_longest_drive_detail_2 = null;
    private RelativeLayout others_profile_fastest_drive_all = null;
    private TextView others_profile_fastest_drive_detail_1 = null;
    private TextView others_profile_fastest_drive_detail_2 = null;
    private TextView others_profile_title_total_score = null;
    private TextView others_profile_title_world_rank = null;
    private TextView others_profile_score_avg_title = null;
    private TextView others_profile_level_text = null;
    private TextView others_profile_trip_text = null;
    private TextView others_profile_best_drive_text = null;
    private TextView others_profile_pts_text = null;
    private TextView others_profile_farthest_drive_text = null;
    private TextView others_profile_km_text = null;
    private TextView others_profile_longest_drive_text = null;
    private TextView others_profile_min_text = null;
    private TextView others_profile_fastest_drive_text = null;
    private TextView others_profile_kmh_text = null;
    private TextView others_profile_total_distance_text = null;
    private TextView others_profile_total_time_text = null;

    private ImageView profile_best_drive_arrow = null;
    private ImageView profile_farthest_drive_arrow = null;
    private ImageView profile_longest_drive_arrow = null;
    private ImageView profile_fastest_drive_arrow = null;
    private LinearLayout bage_getview = null;
    private TextView others_profile_achievemenut_information = null;
    ProgressBar myProgressBar;

    /**
     * Holds the id of the badge handled last in update_badge's loop, so after the loop it is the
     * id of the final badge.
     */
    int badge_id = 0;
    /**
     * drid of the signed-in user from UserTable, or null when no user row exists; it is not the
     * viewed driver's id, which is others_drid.
     */
    String drid = null;
    Image userPhoto = null;
    Image userBigPhoto = null;
    ImageLoader imageloader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before anything else so the static id is set before any request is queued at the
        // end of onCreate.
        others_drid = getIntent().getStringExtra("others_drid");

        app = getLayoutInflater().inflate(R.layout.profile_page, null);
        mSlidingMenu.setContent(app);

        try {
            // The thread policy covers only the calling (main) thread and only logs violations, so
            // disk or network use here is reported without being stopped; the downloads in update
            // run on other threads and fall outside it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                    .detectDiskWrites().detectNetwork()
                    .penaltyLog()
                    .build();
            StrictMode.setThreadPolicy(policy);
        } catch (NoClassDefFoundError e) {
        } catch (Throwable t) {
            t.printStackTrace();
        }

        findNavigation();

        V.setVisibility(back, View.GONE);
        V.setVisibility(menuButton, View.VISIBLE);
        V.setVisibility(titleText, View.VISIBLE);
        V.setVisibility(pushNavigation, View.INVISIBLE);

        // This title is replaced below: by the "others_name" extra when a user row exists, or by
        // "Hi!" otherwise.
        titleText.setText(R.string.setting_page);

        topImage = (ImageView) findViewById(R.id.top_image);
        score_total = (TextView) findViewById(R.id.profile_score_total);
        score_avg = (TextView) findViewById(R.id.profile_score_avg);
        level_text = (TextView) findViewById(R.id.profile_level_text);
        level_min = (TextView) findViewById(R.id.profile_level_min);
        level_max = (TextView) findViewById(R.id.profile_level_max);
        myProgressBar = (ProgressBar) findViewById(R.id.profile_level);
        credit_text = (TextView) findViewById(R.id.profile_credit_text);
        others_profile_world_total = (TextView) findViewById(R.id.profile_world_total);
        others_profile_world_all = (TextView) findViewById(R.id.profile_world_all);
        others_profile_totaltrip_text = (TextView) findViewById(R.id.profile_totaltrip_text);
        others_profile_total_distance = (TextView) findViewById(R.id.profile_total_distance);
        others_profile_totaltime_text = (TextView) findViewById(R.id.profile_totaltime_text);
        others_profile_best_drive_all = (RelativeLayout) findViewById(R.id.profile_best_drive_all);
        others_profile_best_drive_detail_1 = (TextView) findViewById(R.id.profile_best_drive_detail_1);
        others_profile_best_drive_detail_2 = (TextView) findViewById(R.id.profile_best_drive_detail_2);
        others_profile_farthest_drive_all = (RelativeLayout) findViewById(R.id.profile_farthest_drive_all);
        others_profile_farthest_drive_detail_1 = (TextView) findViewById(R.id.profile_farthest_drive_detail_1);
        others_profile_farthest_drive_detail_2 = (TextView) findViewById(R.id.profile_farthest_drive_detail_2);
        others_profile_longest_drive_all = (RelativeLayout) findViewById(R.id.profile_longest_drive_all);
        others_profile_longest_drive_detail_1 = (TextView) findViewById(R.id.profile_longest_drive_detail_1);
        others_profile_longest_drive_detail_2 = (TextView) findViewById(R.id.profile_longest_drive_detail_2);
        others_profile_fastest_drive_all = (RelativeLayout) findViewById(R.id.profile_fastest_drive_all);
        others_profile_fastest_drive_detail_1 = (TextView) findViewById(R.id.profile_fastest_drive_detail_1);
        others_profile_fastest_drive_detail_2 = (TextView) findViewById(R.id.profile_fastest_drive_detail_2);
        others_profile_title_total_score = (TextView) findViewById(R.id.profile_score_title);
        others_profile_score_avg_title = (TextView) findViewById(R.id.profile_score_avg_title);
        others_profile_title_world_rank = (TextView) findViewById(R.id.profile_world_title);
        others_profile_level_text = (TextView) findViewById(R.id.profile_level_text);
        others_profile_trip_text = (TextView) findViewById(R.id.profile_trips_text);
        others_profile_best_drive_text = (TextView) findViewById(R.id.profile_best_drive_text);
        others_profile_pts_text = (TextView) findViewById(R.id.profile_pts_text);
        others_profile_farthest_drive_text = (TextView) findViewById(R.id.profile_farthest_drive_text);
        others_profile_km_text = (TextView) findViewById(R.id.profile_km_text);
        others_profile_longest_drive_text = (TextView) findViewById(R.id.profile_longest_drive_text);
        others_profile_min_text = (TextView) findViewById(R.id.profile_min_text);
        others_profile_fastest_drive_text = (TextView) findViewById(R.id.profile_fastest_drive_text);
        others_profile_kmh_text = (TextView) findViewById(R.id.profile_kmh_text);
        others_profile_total_distance_text = (TextView) findViewById(R.id.profile_total_distance_text);
        others_profile_total_time_text = (TextView) findViewById(R.id.profile_total_time_text);

        // The four arrow indicators are hidden on this page, since the drive rows here are only
        // shown and not opened.
        ImageView profile_best_drive_arrow = (ImageView) findViewById(R.id.profile_best_drive_arrow);
        ImageView profile_farthest_drive_arrow = (ImageView) findViewById(R.id.profile_farthest_drive_arrow);
        ImageView profile_longest_drive_arrow = (ImageView) findViewById(R.id.profile_longest_drive_arrow);
        ImageView profile_fastest_drive_arrow = (ImageView) findViewById(R.id.profile_fastest_drive_arrow);
        others_profile_achievemenut_information = (TextView) findViewById(R.id.profile_achievemenut_information);
        bage_getview = (LinearLayout) findViewById(R.id.bage_getview);

        avatar = (RoundedImageView) findViewById(R.id.profile_avatar);

        others_profile_flag = (ImageView) findViewById(R.id.profile_flag);

        profile_best_drive_arrow.setVisibility(View.INVISIBLE);
        profile_farthest_drive_arrow.setVisibility(View.INVISIBLE);
        profile_longest_drive_arrow.setVisibility(View.INVISIBLE);
        profile_fastest_drive_arrow.setVisibility(View.INVISIBLE);

        // Both fonts come from the app's assets; FuturaStd-Condensed is used for numbers and
        // labels, Roboto for the second detail line of each drive row.
        Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
        Typeface Roboto_Relular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        score_total.setTypeface(FuturaStd_Condensed);
        score_avg.setTypeface(FuturaStd_Condensed);
        others_profile_world_total.setTypeface(FuturaStd_Condensed);
        others_profile_world_all.setTypeface(FuturaStd_Condensed);
        others_profile_total_distance.setTypeface(FuturaStd_Condensed);
        others_profile_totaltime_text.setTypeface(FuturaStd_Condensed);
        others_profile_best_drive_detail_1.setTypeface(FuturaStd_Condensed);
        others_profile_best_drive_detail_2.setTypeface(Roboto_Relular);
        others_profile_farthest_drive_detail_1.setTypeface(FuturaStd_Condensed);
        others_profile_farthest_drive_detail_2.setTypeface(Roboto_Relular);
        others_profile_longest_drive_detail_1.setTypeface(FuturaStd_Condensed);
        others_profile_longest_drive_detail_2.setTypeface(Roboto_Relular);
        others_profile_fastest_drive_detail_1.setTypeface(FuturaStd_Condensed);
        others_profile_fastest_drive_detail_2.setTypeface(Roboto_Relular);

        others_profile_title_total_score.setTypeface(FuturaStd_Condensed);
        others_profile_score_avg_title.setTypeface(FuturaStd_Condensed);
        others_profile_title_world_rank.setTypeface(FuturaStd_Condensed);
        others_profile_level_text.setTypeface(FuturaStd_Condensed);
        credit_text.setTypeface(FuturaStd_Condensed);
        others_profile_totaltrip_text.setTypeface(FuturaStd_Condensed);
        others_profile_trip_text.setTypeface(FuturaStd_Condensed);
        others_profile_best_drive_text.setTypeface(FuturaStd_Condensed);
        others_profile_pts_text.setTypeface(FuturaStd_Condensed);
        others_profile_farthest_drive_text.setTypeface(FuturaStd_Condensed);
        others_profile_km_text.setTypeface(FuturaStd_Condensed);
        others_profile_longest_drive_text.setTypeface(FuturaStd_Condensed);
        others_profile_min_text.setTypeface(FuturaStd_Condensed);
        others_profile_fastest_drive_text.setTypeface(FuturaStd_Condensed);
        others_profile_kmh_text.setTypeface(FuturaStd_Condensed);
        others_profile_achievemenut_information.setTypeface(FuturaStd_Condensed);
        level_min.setTypeface(FuturaStd_Condensed);
        level_max.setTypeface(FuturaStd_Condensed);
        others_profile_total_distance_text.setTypeface(FuturaStd_Condensed);
        others_profile_total_time_text.setTypeface(FuturaStd_Condensed);

        // The signed-in user decides which placeholder branch runs below; drid stays null when
        // UserTable returns no user.
        User userInfo = UserTable.getInstance().getuserInfo();
        drid = userInfo == null ? null : userInfo.drid;

        avatar.setImageResource(R.drawable.profile_headbg2_transparent);

        // The cover image is sized to the intrinsic size of the profile_cover_filter drawable so
        // the two line up.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                getResources().getDrawable(R.drawable.profile_cover_filter).getIntrinsicWidth(),
                getResources().getDrawable(R.drawable.profile_cover_filter).getIntrinsicHeight());
        topImage.setLayoutParams(topParams);
        topImage.setImageResource(R.drawable.profile_coverbg);

        userInfo = UserTable.getInstance().getuserInfo();
        userScore = UserScoreTable.getInstance().getuserScoreInfo();
        // With a signed-in user the scores show "--" until update fills them; the " / total" part
        // is taken from the signed-in user's own score row and needs totalrank to parse as an
        // integer, for example "12345" gives " / 12,345".
        if (userInfo != null) {
            titleText.setText(getIntent().getStringExtra("others_name"));
            if (userScore != null) {
                score_total.setText("--");
                score_avg.setText("--");
                others_profile_total_distance.setText("--");
                others_profile_world_total.setText("--");
                others_profile_world_all.setText(" / "
                        + NumberFormat.getNumberInstance(java.util.Locale.US).format(Integer.valueOf(userScore.totalrank)));
            }
            others_profile_flag.setImageResource(R.drawable.profile_headbg2_transparent);
        } else {
            titleText.setText("Hi!");
            others_profile_flag.setImageBitmap(null);
            if (userScore != null) {
                score_total.setText(userScore.totalscore);
                score_avg.setText(String.valueOf(Integer.parseInt(userScore.totalscore)
                        / Integer.parseInt(userScore.credit)));
            }
        }

        // Level defaults shown before data arrives; the bar is sized to the profile_lvbar1
        // drawable and centred vertically in its FrameLayout.
        level_text.setText("LV 0");
        level_min.setText("0");
        level_max.setText("0");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDrawable(R.drawable.profile_lvbar1).getIntrinsicWidth(),
                getResources().getDrawable(R.drawable.profile_lvbar1).getIntrinsicHeight());
        lp.gravity = Gravity.CENTER_VERTICAL;
        myProgressBar.setLayoutParams(lp);
        myProgressBar.setProgress(myProgress);
        credit_text.setText(" X 0 ");
        others_profile_totaltrip_text.setText("0 ");
        // This runs after the "--" placeholder above, so the distance always starts as "0" plus
        // the unit text.
        others_profile_total_distance.setText("0" + " " + getResources().getString(R.string.profile_total_distance));
        others_profile_totaltime_text.setText("0" + " " + getResources().getString(R.string.profile_totaltime_hour) + " " + "0" + " "
                + getResources().getString(R.string.profile_totaltime_sec));

        others_profile_receiver = new Others_Profile_Receiver();
        others_profile_receiver.others_profile_page = this;
        IntentFilter others_profile_intentFilter = new IntentFilter();
        // Both receivers listen for the same action, so one broadcast reaches both; each receiver
        // decides what to do with it.
        others_profile_intentFilter.addAction("com.solrino.curve.ntreceiver");
        registerReceiver(others_profile_receiver, others_profile_intentFilter);

        others_badge_receiver = new Others_Badge_Receiver();
        others_badge_receiver.others_profile_page = this;
        IntentFilter others_badge_intentFilter = new IntentFilter();
        others_badge_intentFilter.addAction("com.solrino.curve.ntreceiver");
        registerReceiver(others_badge_receiver, others_badge_intentFilter);

        // Requests are queued only here, with the current time; onResume does not queue them
        // again. With no network, the loading indicator is closed at once and the placeholders
        // stay.
        if (T.isNetworkOK(D.c)) {
            DrivingCurveService.queueOthersProfileResident(System.currentTimeMillis());
            DrivingCurveService.queueOthersBadgeResident(System.currentTimeMillis());
        } else {
            closeLoading();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped so that a receiver that is not registered is logged and does
        // not stop the activity from being destroyed.
        super.onDestroy();
        try {
            unregisterReceiver(others_profile_receiver);
            unregisterReceiver(others_badge_receiver);
        } catch (Throwable e) {
            L.e(e);
        }
    }

    protected void onPause() {
        super.onPause();
        // Clears the shared profile data on every pause, so update must not run again until fresh
        // values are stored in Others_Profile.
        try {
            Others_Profile.totalScore = null;
            Others_Profile.worldRanking = null;
            Others_Profile.totalUser = null;
            Others_Profile.userImg = null;
            Others_Profile.bigImg = null;
            Others_Profile.nation = null;
            Others_Profile.credit = null;
            Others_Profile.totalTrip = null;
            Others_Profile.totalDistance = null;
            Others_Profile.totalTime = null;
            Others_Profile.bestDrive = null;
            Others_Profile.farestDrive = null;
            Others_Profile.longgestDrive = null;
            Others_Profile.fastestDrive = null;
        } catch (Throwable e) {
            L.e(e);
        }
    }

    /**
     * Fills the views from the static Others_Profile fields; totalScore, totalTrip, worldRanking,
     * totalDistance and totalTime must all be numeric strings, or the parse calls throw.
     */
    public void update() {
        // US grouping is used whatever the device locale, so 12345 is shown as "12,345".
        score_total.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(Integer.valueOf(Others_Profile.totalScore)));

        // Average per trip is integer division and is set only when both totals are nonzero, so a
        // zero leaves the earlier text; for example 12345 / 10 gives "1,234".
        if (Integer.parseInt(Others_Profile.totalScore) != 0 && Integer.parseInt(Others_Profile.totalTrip) != 0)
            score_avg.setText(NumberFormat.getNumberInstance(java.util.Locale.US)
                    .format(Integer.valueOf(String.valueOf(Integer.parseInt(Others_Profile.totalScore) / Integer.parseInt(Others_Profile.totalTrip)))));
        others_profile_world_total.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(Integer.valueOf(Others_Profile.worldRanking)));
        // The nation string is used directly as a drawable resource name; getIdentifier returns 0
        // when no drawable by that name exists.
        if (!T.isNullOrEmpty(Others_Profile.nation))
            others_profile_flag.setImageResource(getResources().getIdentifier((Others_Profile.nation), "drawable", getPackageName()));
        else
            others_profile_flag.setImageBitmap(null);

        // Levels are cumulative: level lv covers scores from lv(lv-1)/2 * k up to but not
        // including lv(lv+1)/2 * k, so with k = 1000 level 1 is 0 to 999, level 2 is 1000 to 2999
        // and level 3 is 3000 to 5999.
        int totalscore = Integer.valueOf(Others_Profile.totalScore);
        int lv = 1;
        int k = 1000;
        // find the level whose cumulative score range contains totalscore
        while (!((lv - 1 + 1) * (lv - 1) / 2 * k <= totalscore & totalscore < (lv + 1) * lv / 2 * k))
            lv++;
        // Level lv spans k * lv points, so the lower bound is the upper one minus k * lv; for
        // level 3, 6000 - 3000 = 3000, and 4500 gives (1500 / 3000) * 100 = 50 percent.
        maxexplabel = ((lv + 1) * lv / 2 * k);
        minexplabel = (maxexplabel - (k * lv));
        myProgress = (int) (((double) (totalscore - minexplabel) / (double) ((k * lv)) * 100));

        level_text.setText("LV " + lv);

        level_min.setText(String.valueOf(minexplabel));
        level_max.setText(String.valueOf(maxexplabel));

        credit_text.setText(" X" + Others_Profile.credit);

        others_profile_totaltrip_text.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(Integer.valueOf(Others_Profile.totalTrip)));
        // A stored "kmh_or_mph" of "0" keeps kilometres; any other value converts to miles at
        // 0.621371 per km, so 100 km shows as 62.1371 mi with no rounding.
        if ((StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph")).equals("0"))
            others_profile_total_distance.setText(Others_Profile.totalDistance + " " + getResources().getString(R.string.km));
        else {
            double totaldis = Double.parseDouble((Others_Profile.totalDistance)) * 0.621371;
            others_profile_total_distance.setText(String.valueOf(totaldis) + " " + getResources().getString(R.string.mi));
        }

        // totalTime is treated as seconds: 7500 gives 7500 / 60 = 125 minutes, 125 % 60 = 5 left
        // over, and 7500 / 3600 = 2.08 hours, truncated to "2" and "5".
        double min = (Double.parseDouble((Others_Profile.totalTime)) / 60.0);
        min = (min) % 60;
        double hour = (Double.parseDouble((Others_Profile.totalTime)) / 60);
        hour = (hour) / 60;

        others_profile_totaltime_text.setText(String.valueOf((int) hour) + getResources().getString(R.string.profile_totaltime_hour) + " " + String.valueOf((int) min) + " "
                + getResources().getString(R.string.profile_totaltime_sec));

        // Drive records are shown as received, with no unit conversion, unlike the total distance
        // above.
        others_profile_best_drive_detail_1.setText(Others_Profile.bestDrive);
        others_profile_farthest_drive_detail_1.setText(Others_Profile.farestDrive);
        others_profile_longest_drive_detail_1.setText(Others_Profile.longgestDrive);
        others_profile_fastest_drive_detail_1.setText(Others_Profile.fastestDrive);

        // With no cover URL the default cover is restored; otherwise the picture is fetched off
        // the main thread, because Android does not allow network access on the UI thread.
        if (T.isNullOrEmpty(Others_Profile.bigImg))
            topImage.setImageResource(R.drawable.profile_coverbg);
        else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The static URL is read when the thread runs, not when it is started, so
                        // it reflects Others_Profile at that moment.
                        URL url = new URL(Others_Profile.bigImg);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode, and
                        // setImageBitmap(null) then clears the cover.
                        final Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        // Views may only be changed on the UI thread, so the decoded bitmap is
                        // posted back there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topImage.setImageBitmap(myBitmap);
                            }
                        });
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }).start();

        }

        // Same download flow as the cover, for the avatar: with no URL the transparent default
        // frame is shown, otherwise a worker thread fetches and decodes the picture and posts it
        // to the UI thread.
        if (T.isNullOrEmpty(Others_Profile.userImg))
            avatar.setImageResource(R.drawable.profile_headbg2_transparent);
        else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        URL url = new URL(Others_Profile.userImg);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        final Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avatar.setImageBitmap(myBitmap);
                            }
                        });
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }

            }).start();
        }
    }

    /**
     * Rebuilds the badge row from others_badges; clearing the layout first keeps repeat calls from
     * adding duplicate badges.
     */
    public void update_badge() {
        bage_getview.removeAllViewsInLayout();

        // With an empty list only the old badges are removed and the achievements heading keeps
        // its earlier text; otherwise it shows the count, for example "(3)" for three badges.
        if (others_badges.size() > 0) {
            others_profile_achievemenut_information.setText(getResources().getString(R.string.achievements) + "(" + others_badges.size() + ")");

            for (int i = 0; i < others_badges.size(); i++) {
                // Badge ids must parse as integers, here and again in the click handler.
                badge_id = Integer.valueOf(others_badges.get(i).id);

                // Each badge is a FrameLayout with the background added first and the picture
                // second, so the picture is drawn on top and receives the taps.
                FrameLayout badge = new FrameLayout(this);
                LinearLayout.LayoutParams bg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                badge.setLayoutParams(bg);

                ImageView badge_image = new ImageView(this);
                FrameLayout.LayoutParams bi = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                badge_image.setLayoutParams(bi);
                // Gravity is set on the params object already given to the view; it still applies,
                // because layout happens after the view is added.
                bi.gravity = Gravity.CENTER;

                ImageView badge_bg = new ImageView(this);
                FrameLayout.LayoutParams bgg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                badge_bg.setLayoutParams(bgg);
                bgg.gravity = Gravity.CENTER;

                // The view id is the list index, which the click handler uses to find its badge
                // again, so others_badges must still hold that entry at that index when the badge
                // is tapped.
                badge_image.setId(i);

                // Drawable names are built from the badge fields: type "1" gives background
                // "badge_1", and type "1", subtype "2", condition1 "10", condition2 "0" give
                // picture "badge_12100s"; getIdentifier returns 0 when no such drawable exists.
                String bgfileName = "badge_" + others_badges.get(i).type;
                String contentfileNameImage = "badge_" + others_badges.get(i).type + others_badges.get(i).subtype + others_badges.get(i).condition1
                        + others_badges.get(i).condition2 + "s";

                badge_bg.setImageResource(getResources().getIdentifier(bgfileName, "drawable", getPackageName()));
                badge_image.setImageResource(getResources().getIdentifier(contentfileNameImage, "drawable", getPackageName()));

                badge_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Opens the badge detail page, passing the tapped badge's id as the int
                        // extra "id".
                        Intent intent = new Intent(Others_Profile_Page.this, BadgeContent_Page.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.valueOf(others_badges.get(v.getId()).id));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                badge.addView(badge_bg);
                badge.addView(badge_image);

                bage_getview.addView(badge);
            }

        }
    }
}
