/*
 * Checks the start path. The launcher Intent opens the splash, which starts the main menu only
 * after three seconds. A first-start dialog on the main screen leads to the settings once and is
 * not shown again.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.R;

/** Issue 3: the start through the splash, and the first-start notice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void splashLeadsToTheMainMenuAfterThreeSeconds() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.renmeno.mobile.autoversicherung");
		StartActivity splash = (StartActivity) start(launcher);
		// Idling 2900 ms and then 100 ms brackets the delay: nothing is started before 3000 ms,
		// and at 3000 ms the splash finishes and the main screen follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());

		MainActivity main = next(splash, MainActivity.class);
		ListView rows = main.getListView();
		// The main list has five rows, and only the first and last titles are checked, emergency
		// and phone numbers.
		assertEquals(5, rows.getAdapter().getCount());
		String[] titles = new String[5];
		for (int i = 0; i < 5; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			titles[i] = ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
		}
		assertEquals(main.getString(R.string.keyMainEmergency), titles[0]);
		assertEquals(main.getString(R.string.keyMainTelefonNumbers), titles[4]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_main_settings).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_button_bcall).getVisibility());
	}

	@Test
	public void firstStartNoticeOpensSettingsAndIsShownOnce() throws Exception {
		MainActivity main = openMain();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());

		// The negative button is the one that leads to the settings.
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		next(main, SettingsActivity.class);

		// Dialogs are reset so that the second openMain shows the notice does not come back once
		// the first start has passed.
		ShadowDialog.reset();
		openMain();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
