/*
 * Checks the help screens reached from the main list, and the main screen's button for the partner
 * app. Each test opens the main screen and taps a row or button. It then either opens the next
 * screen with next or only checks the started intent with started. Calls go through confirmCall,
 * which takes the latest call dialog and the next started intent, so every call must be confirmed
 * before the next action starts another screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.renmeno.mobile.autoversicherung.R;

/** Issue 4, jobs 1 to 4: emergency call, checklists, damage by phone and the Pannenhilfe button. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends MainScreensTestCase {

	/**
	 * The action the partner app has to declare in an intent filter for the button to start it
	 * instead of the store page.
	 */
	private static final String PANNENHILFE = "de.renmeno.mobile.pannenhilfe.LAUNCH_APP";

	/**
	 * Only a down and an up event are sent, 100 ms apart at the same height. The test relies on
	 * the screen judging the swipe by the two x positions alone; from 300 to 20 moves left and
	 * turns the page forward.
	 */
	private static void swipe(View layout, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0);
		layout.dispatchTouchEvent(down);
		layout.dispatchTouchEvent(up);
	}

	/** Issue 4, job 1: Main row 0, the call button, the dialer gets the emergency number. */
	@Test
	public void emergencyRowCallsTheEmergencyNumber() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(0);
		EmergencyCallActivity emergency = next(main, EmergencyCallActivity.class);
		assertEquals(main.getString(R.string.keyMainEmergency), title(emergency));

		emergency.findViewById(R.id.button_call_emergency).performClick();
		assertEquals("112", confirmCall());
	}

	/** Issue 4, job 2: the five checklist rows, page swiping, the theft numbers and the web page. */
	@Test
	public void checklistsShowPagesCallNumbersAndOpenTheirScreens() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(1);
		ChecklistOverviewActivity overview = next(main, ChecklistOverviewActivity.class);
		ListView rows = (ListView) overview.findViewById(R.id.listChecklistOverview);
		assertEquals(5, rows.getAdapter().getCount());

		tapRow(rows, 0);
		ChecklistActivity checklist = next(overview, ChecklistActivity.class);
		View layout = checklist.findViewById(R.id.layout_checklist);
		ViewFlipper flipper = (ViewFlipper) checklist.findViewById(R.id.flipper);
		TextView page = (TextView) checklist.findViewById(R.id.txt_page);
		assertEquals(6, flipper.getChildCount());
		assertEquals(checklist.getString(R.string.keyChecklistCorrectBehaviour_1_page), page.getText().toString());
		// There are six swipes over six pages. The sixth finds the last page shown and leaves it
		// there, as the check for index 5 proves, so paging does not wrap around.
		for (int i = 0; i < 6; i++) {
			swipe(layout, 300, 20);
		}
		assertEquals(5, flipper.getDisplayedChild());
		assertEquals(checklist.getString(R.string.keyChecklistCorrectBehaviour_6_page), page.getText().toString());
		// A swipe the other way, from 20 to 300, goes back one page.
		swipe(layout, 20, 300);
		assertEquals(4, flipper.getDisplayedChild());
		assertEquals(checklist.getString(R.string.keyChecklistCorrectBehaviour_5_page), page.getText().toString());

		// Row 1 leads to the emergency screen. Only the intent is checked, so the overview stays
		// the current screen for the next rows.
		tapRow(rows, 1);
		started(EmergencyCallActivity.class);

		tapRow(rows, 2);
		ChecklistDamageByAnimalActivity animal = next(overview, ChecklistDamageByAnimalActivity.class);
		// Buttons are found by their visible text, so a changed string resource changes what is
		// tapped.
		tap(animal, R.string.keyDamageByAnimalsButton);
		started(PhoneNumbersActivity.class);

		tapRow(rows, 3);
		ChecklistTheftActivity theft = next(overview, ChecklistTheftActivity.class);
		tap(theft, R.string.keyChecklistTheftCallPolice);
		// Each confirmCall consumes one started intent, so the police and hotline calls are
		// checked in the order they are made.
		assertEquals("110", confirmCall());
		tap(theft, R.string.keyChecklistTheftCallHotline);
		assertEquals("069 90009 100", confirmCall());
		tap(theft, R.string.keyChecklistTheftDamageOnlineButton);
		started(DamageOnlineActivity.class);
		tap(theft, R.string.keyChecklistTheftPhoneNumbersButton);
		started(PhoneNumbersActivity.class);

		tapRow(rows, 4);
		WebMoreActivity more = next(overview, WebMoreActivity.class);
		WebView web = (WebView) more.findViewById(R.id.webview_more);
		// The page loaded is the one from the string resource, read from the WebView shadow.
		assertEquals(more.getString(R.string.keyChecklistMoreLink), shadowOf(web).getLastLoadedUrl());
	}

	/** Issue 4, job 3: Main row 2 calls the damage hotline and leads to the online report, by button and menu. */
	@Test
	public void damageByPhoneCallsTheHotlineAndLeadsToTheOnlineReport() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(2);
		DamagePhoneActivity phone = next(main, DamagePhoneActivity.class);
		String hotline = phone.getString(R.string.keyAnnounceDamageCallNumber);

		// The button and the menu item must reach the same number, the one from the string
		// resource.
		tap(phone, R.string.keyDamagePhoneCallButton);
		assertEquals(hotline, confirmCall());
		shadowOf(phone).clickMenuItem(R.id.opt_damage_call);
		assertEquals(hotline, confirmCall());

		tap(phone, R.string.keyDamagePhoneOnlineButton);
		started(DamageOnlineActivity.class);
		// The menu item's screen is opened with next, while the button's intent above was only
		// checked.
		shadowOf(phone).clickMenuItem(R.id.opt_damage_online);
		next(phone, DamageOnlineActivity.class);
	}

	/** Issue 4, job 4: the Pannenhilfe button opens the store page (nothing without a store), or the partner app once installed. */
	@Test
	public void pannenhilfeOpensTheStorePageOrThePartnerApp() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.main_button_bcall).performClick();
		// Without activity checks Robolectric records any started intent, so the store intent is
		// seen even though nothing could open it.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=de.renmeno.mobile.pannenhilfe", store.getDataString());
		// With checks on, an intent that no known activity matches is refused; the test expects
		// the button then to start nothing and not to fail.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.main_button_bcall).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		ComponentName partner = new ComponentName("de.renmeno.mobile.pannenhilfe", "de.renmeno.mobile.pannenhilfe.Start");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(partner);
		IntentFilter filter = new IntentFilter(PANNENHILFE);
		// Implicit intents given to startActivity resolve only to filters with the default
		// category, so the filter needs both the action and CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(partner, filter);
		main.findViewById(R.id.main_button_bcall).performClick();
		assertEquals(PANNENHILFE, shadowOf(main).getNextStartedActivity().getAction());
	}
}
