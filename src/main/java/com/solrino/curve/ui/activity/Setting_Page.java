package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.solrino.curve.R;
import com.solrino.curve.api.ChangeUserInfoApi;
import com.solrino.curve.db.DCDB;
import com.solrino.curve.db.StatusProperty;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.User;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.ui.adapter.CountryAdapter;
import com.solrino.curve.util.Country;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * 設定頁面: 速度單位, 個人資料, 導覽, 條款, 評分
 * */
public class Setting_Page extends BaseActivity {

	User userInfo = null;
	ArrayList<String> countryCodes = new ArrayList<String>();
	ArrayList<String> countryNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getLayoutInflater().inflate(R.layout.setting_page, null);
		mSlidingMenu.setContent(app);
		findNavigation();

		V.setVisibility(back, View.GONE);
		V.setVisibility(menuButton, View.VISIBLE);
		V.setVisibility(titleText, View.VISIBLE);
		V.setVisibility(pushNavigation, View.INVISIBLE);
		titleText.setText(R.string.setting_page);

		// 國家: 有國旗且有名稱的代碼
		for (Field field : R.drawable.class.getFields()) {
			// A null result means the code has no country name, and that drawable is left out.
			String name = Country.countryShortChange(field.getName());
			// Only two-letter drawable names are kept. countryCodes and countryNames stay
			// index-aligned, in whatever order getFields returns.
			if (field.getName().length() == 2 && name != null) {
				countryCodes.add(field.getName());
				countryNames.add(name);
			}
		}
		showUserInfo();
		showSpeedUnit();

		findViewById(R.id.speedunit_kmh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two keys are written together. kmh_or_mph drives the conversions, and
				// speedunit is the label the pages append to speeds.
				StatusProperty.setProperty(DCDB.getDbCommon(), "kmh_or_mph", "0");
				StatusProperty.setProperty(DCDB.getDbCommon(), "speedunit", "KMH");
				showSpeedUnit();
			}
		});
		findViewById(R.id.speedunit_mph).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatusProperty.setProperty(DCDB.getDbCommon(), "kmh_or_mph", "1");
				StatusProperty.setProperty(DCDB.getDbCommon(), "speedunit", "MPH");
				showSpeedUnit();
			}
		});
		findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editUserInfo();
			}
		});
		findViewById(R.id.apptour_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting_Page.this, AppTour_Page.class));
			}
		});
		findViewById(R.id.login_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting_Page.this, Text_Page.class).putExtra("text_id", 1));
			}
		});
		findViewById(R.id.login_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting_Page.this, Text_Page.class).putExtra("text_id", 2));
			}
		});
		findViewById(R.id.rate_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_url))));
			}
		});
	}

	private void showSpeedUnit() {
		setText(R.id.speedunit_text, StatusProperty.getProperty(DCDB.getDbCommon(), "speedunit"));
	}

	private void showUserInfo() {
		userInfo = UserTable.getInstance().getuserInfo();
		if (userInfo != null) {
			setText(R.id.name_content, userInfo.name);
			setText(R.id.email_content, userInfo.email);
			setText(R.id.birthday_content, userInfo.bday);
			setText(R.id.gender_content, userInfo.sexual);
			setText(R.id.natioanality_content, userInfo.country);
			if (!T.isNullOrEmpty(userInfo.country)) {
				((ImageView) findViewById(R.id.natioanality_content_image)).setImageResource(
						getResources().getIdentifier(Country.country_change(userInfo.country), "drawable", getPackageName()));
			}
		}
	}

	/*
	 * 修改個人資料: 存入 user 並送到伺服器
	 */
	private void editUserInfo() {
		// There is nothing to edit until a user row exists.
		if (userInfo == null) return;
		final View dialog = getLayoutInflater().inflate(R.layout.edit_dailog, null);
		final EditText name = (EditText) dialog.findViewById(R.id.dailog_name_content);
		final EditText email = (EditText) dialog.findViewById(R.id.dailog_email_content);
		final EditText birthday = (EditText) dialog.findViewById(R.id.dailog_birthday_content);
		final RadioButton male = (RadioButton) dialog.findViewById(R.id.dailog_gender_male);
		final Spinner nationality = (Spinner) dialog.findViewById(R.id.dailog_natioanality_content);
		// flags[i] is the flag for countryNames[i], matching the spinner positions.
		int[] flags = new int[countryCodes.size()];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = getResources().getIdentifier(countryCodes.get(i), "drawable", getPackageName());
		}
		nationality.setAdapter(new CountryAdapter(this, flags, countryNames.toArray(new String[0])));
		name.setText(userInfo.name);
		email.setText(userInfo.email);
		birthday.setText(userInfo.bday);
		male.setChecked("male".equals(userInfo.sexual));
		((RadioButton) dialog.findViewById(R.id.dailog_gender_female)).setChecked(!"male".equals(userInfo.sexual));
		if (!T.isNullOrEmpty(userInfo.country)) {
			// A code missing from the list gives indexOf -1, which becomes the first entry.
			nationality.setSelection(Math.max(0, countryCodes.indexOf(Country.country_change(userInfo.country))));
		}

		new AlertDialog.Builder(this).setTitle(R.string.edit).setView(dialog)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							// The code is read by spinner position. The stored user keeps the
							// country name, while the server is sent the code.
							String code = countryCodes.get(nationality.getSelectedItemPosition());
							userInfo.name = name.getText().toString();
							userInfo.email = email.getText().toString();
							userInfo.bday = birthday.getText().toString();
							userInfo.sexual = male.isChecked() ? "male" : "female";
							userInfo.country = countryNames.get(nationality.getSelectedItemPosition());
							// The user is saved locally first, so the edit stays even if the
							// server call fails.
							UserTable.getInstance().save(userInfo);
							showUserInfo();

							final JSONObject param = new JSONObject();
							param.put("id", userInfo.drid);
							param.put("name", userInfo.name);
							param.put("email", userInfo.email);
							param.put("gender", userInfo.sexual);
							param.put("b_day", userInfo.bday);
							param.put("nation", code);
							// The network call runs off the main thread at the lowest priority,
							// and its result is not reported back.
							T.startThread(new Thread(new Runnable() {
								@Override
								public void run() {
									ChangeUserInfoApi changeUserInfoApi = new ChangeUserInfoApi();
									changeUserInfoApi.createParameter(0, null, param);
									changeUserInfoApi.callApi();
								}
							}), Thread.MIN_PRIORITY);
						} catch (Exception e) {
							// Errors are only logged, and the dialog closes either way.
							L.e(e);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
