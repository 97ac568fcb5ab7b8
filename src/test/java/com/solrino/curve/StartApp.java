package com.solrino.curve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.curve.ui.activity.Splash;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: launches Splash as a phone would and prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHost {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity page = Robolectric.buildActivity(Splash.class).setup().get();
		// Follows at most three screens and stops early once a screen starts no other.
		for (int i = 0; i < 3 && page != null; i++) {
			settle();
			System.out.println("== " + page.getClass().getSimpleName());
			print(page.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  [dialog]");
				print(dialog.getWindow().getDecorView(), "    ");
				dialog.dismiss();
			}
			// Runs tasks posted up to five seconds ahead, so a timed hand-off to the next screen
			// fires before it is looked for.
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			Intent next = shadowOf(page).getNextStartedActivity();
			if (next != null) System.out.println("-> starts " + next.getComponent().getShortClassName());
			// The started intent is passed on, so the next screen gets its extras.
			page = next == null ? null
					: Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
	}

	static void print(View v, String indent) {
		// Returns before the children too, so nothing inside an invisible or gone view is printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
		}
	}
}
