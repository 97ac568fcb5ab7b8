package com.solrino.curve.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solrino.curve.R;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.HistoryTable;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.global.L;
import com.solrino.curve.global.V;
import com.solrino.curve.util.SystemTools;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

/*
 * 單次行程結果頁面
 * */
public class Result_Page extends BaseActivity {

	/**
	 * This stays 0 when the page is opened without extras.
	 */
	long id = 0;
	/**
	 * rate is 1 for kilometres and 0.621371 for miles. It scales the distance, both speeds and the
	 * speed chart.
	 */
	double rate = 1;
	/**
	 * showTrack sets these from the last track point, and they stay 0 when no point is read. The
	 * share page receives them.
	 */
	double endLat = 0;
	double endLon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.result_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();

		V.setVisibility(back, View.VISIBLE);
		V.setVisibility(menuButton, View.GONE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		V.setVisibility(shareNavigation, View.VISIBLE);
		titleText.setText(R.string.result_page);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getLong("id");
		}
		// A row must exist for this id, because its fields are parsed below without a check.
		history = HistoryTable.getInstance().getHistoryById(String.valueOf(id));

		// 英哩 = 公里 * 0.621371
		String unit = getString(R.string.km);
		if (!StatusProperty.getProperty(DCDB.getDbCommon(), "kmh_or_mph").equals("0")) {
			unit = getString(R.string.mi);
			rate = 0.621371;
		}
		String speedUnit = " " + StatusProperty.getProperty(DCDB.getDbCommon(), "speedunit");
		int score = Integer.parseInt(history.score);
		// Credit bands: 975 and up gives 5, 900 gives 4, 750 gives 3, 675 gives 2, 600 gives 1,
		// and anything lower gives 0. A score of 901 gives 4.
		int credit = score >= 975 ? 5 : score >= 900 ? 4 : score >= 750 ? 3 : score >= 675 ? 2 : score >= 600 ? 1 : 0;
		int time = Integer.parseInt(history.totaltime);

		// A score of zero or below shows as "--".
		setText(R.id.result_score, score <= 0 ? "--" : history.score);
		setText(R.id.result_ecoredit, " X " + credit);
		setText(R.id.result_distance_text, String.valueOf(Math.rint(Double.parseDouble(history.totaldistance) * rate * 10) / 10));
		setText(R.id.result_distance_unit, unit);
		// totaltime is in seconds. 3725 s gives "01:02" and ":05". Hours wrap at 24, so a 25-hour
		// trip shows 01.
		setText(R.id.result_time_text, String.format("%02d:%02d", time / 3600 % 24, time / 60 % 60));
		setText(R.id.result_time_text_1, String.format(":%02d", time % 60));
		// Speeds are truncated after conversion. For example, 48 * 0.621371 = 29.8 shows as 29.
		setText(R.id.result_avg_speed_text, (int) (Integer.parseInt(history.avgspeed) * rate) + speedUnit);
		setText(R.id.result_max_speed_text, (int) (Integer.parseInt(history.maxspeed) * rate) + speedUnit);
		// Bad and worst events are shown as one count: 1 + 2 = 3.
		setText(R.id.result_badspeedup, String.valueOf(Integer.parseInt(history.badspeedup) + Integer.parseInt(history.worstspeedup)));
		setText(R.id.result_badspeeddown, String.valueOf(Integer.parseInt(history.badspeeddown) + Integer.parseInt(history.worstspeeddown)));
		setText(R.id.result_maxholdcount, history.maxholdcount);

		showTrack();

		// 分享: 存下本頁截圖, 開啟分享頁面
		shareNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The screenshot is saved as <id>_3.png in the same History folder as the
					// track file <id>.txt.
					Bitmap shot = Scoring_Page.takeScreenShot(Result_Page.this, app);
					OutputStream outStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
							"/DrivingCurve/History/" + id + "_3.png"));
					shot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					// The stream is closed before the share page starts, so the PNG is fully
					// written by then.
					outStream.close();

					Intent intent = new Intent(Result_Page.this, Share_Page.class);
					Bundle extras = new Bundle();
					extras.putLong("id", id);
					extras.putDouble("endLat", endLat);
					extras.putDouble("endLon", endLon);
					extras.putString("point", history.score);
					intent.putExtras(extras);
					startActivity(intent);
				} catch (Exception e) {
					L.e(e);
				}
				// The event is logged whether or not the share page opened.
				FlurryAgent.logEvent("Share_Android");
			}
		});
	}

	/*
	 * 讀取軌跡檔: 每行 speed,latitude,longitude,altitude,situtation
	 */
	private void showTrack() {
		PolylineOptions route = new PolylineOptions();
		route.color(Color.BLUE);
		XYSeries series = new XYSeries("speed");
		LatLng start = null;
		LatLng end = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(SystemTools.getSdCard() + "/DrivingCurve/History/" + id + ".txt"))) {
			String line;
			// Only the speed, latitude and longitude fields are read. The line index is the
			// chart's x value.
			for (int i = 0; (line = reader.readLine()) != null; i++) {
				String[] fix = line.split(",");
				end = new LatLng(Double.parseDouble(fix[1]), Double.parseDouble(fix[2]));
				// start keeps the first fix, and end moves to each later one.
				if (start == null) start = end;
				route.add(end);
				series.add(i, Integer.parseInt(fix[0]) * rate);
				endLat = end.latitude;
				endLon = end.longitude;
			}
		} catch (Exception e) {
			// A missing file or a malformed line stops reading there, and the points already read
			// are still drawn.
			L.e(e);
		}

		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.result_map)).getMap();
		map.addPolyline(route).setWidth(10);
		// Markers and the camera move are added only when at least one point was read.
		if (start != null) {
			map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.maphere)));
			map.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapend)));
			map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(end).zoom(14).build()));
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.WHITE);
		seriesRenderer.setFillBelowLine(true);
		// The fill uses alpha 30 of 255, so the chart behind shows through.
		seriesRenderer.setFillBelowLineColor(Color.argb(30, 0, 186, 255));
		renderer.addSeriesRenderer(seriesRenderer);
		renderer.setShowLegend(false);
		((FrameLayout) findViewById(R.id.result_page_chart_helper)).addView(ChartFactory.getLineChartView(this, dataset, renderer));
	}
}
