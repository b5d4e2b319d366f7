package com.obnolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android starts it, from its launcher SplashAct, with Robolectric as the host
 * and the server stand-in behind it, and prints what the first screens show. Not part of the test
 * suite (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Host.install();
		Activity splash = Host.launch(SplashAct.class);
		show(splash);
		Host.waitFor("the first screen", () -> dialog() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Dialog dialog = dialog();
		if (dialog != null) {
			System.out.println("[dialog] " + Host.texts(dialog.getWindow().getDecorView()));
			dialog.findViewById(R.id.button_no).performClick();
		}
		show(Host.follow());
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static void show(Activity activity) {
		System.out.println("[" + activity.getClass().getSimpleName() + "] "
				+ Host.texts(activity.getWindow().getDecorView()));
	}
}
