/*
 * Reaches the settings screen the way a reader does, from Main's menu, and taps its items by key.
 * It checks the share chooser, the about page, the zoom-controls wiring, and when a fullscreen
 * change asks for a restart.
 */
package com.valnevan.android.progit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {
	final Context app = RuntimeEnvironment.getApplication();

	/** Opens Settings from Main's menu, as a reader does. */
	static Pref open() {
		return MainTest.open(MainTest.start(null), Main.MENU_ABOUT, Pref.class);
	}

	/** Taps the item of the given key in the settings list. */
	static Intent click(Pref pref, String key) {
		// Rows are matched by identity with the preference found for the key. A key with no row
		// clicks nothing, and the method then returns null unless an earlier start is still
		// unread.
		ListView list = pref.getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) == pref.findPreference(key))
				list.performItemClick(null, i, i);
		return shadowOf(pref).getNextStartedActivity();
	}

	@Test
	public void shareStartsChooserAroundPromotionText() {
		Intent chooser = click(open(), "share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.promotion_summary), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheAboutPage() {
		Intent intent = click(open(), "about");
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		WebView page = about.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
	}

	/** Robolectric's WebView settings start with zoom controls on, so this checks the key's wiring. */
	@Test
	public void zoomTickGivesMainZoomControls() {
		// One tap must leave the setting on and give a newly started Main's WebView the built-in
		// zoom controls.
		click(open(), Pref.PREF_ZOOMCONTROL);
		assertTrue(Pref.hasZoomControl(app));
		assertTrue(MainTest.page(MainTest.start(null)).getSettings().getBuiltInZoomControls());
	}

	@Test
	public void fullscreenChangeAsksRestartOnlyWhileWindowDiffers() {
		Pref pref = open();
		click(pref, Pref.PREF_FULLSCREEN);
		assertTrue(Pref.isFullScreen(app));
		// The first tick differs from the window Main was started with, so a restart is asked for;
		// ticking off again matches that window and withdraws the request.
		assertTrue(Pref.needRestart(app));
		click(pref, Pref.PREF_FULLSCREEN);
		assertFalse(Pref.isFullScreen(app));
		assertFalse(Pref.needRestart(app));
		// Restarted in fullscreen, unticking must ask for a restart again.
		click(pref, Pref.PREF_FULLSCREEN);
		// Marks the restart as done, so the window now counts as fullscreen; unticking from a
		// freshly opened settings screen then differs again and must ask for a restart.
		Pref.setRestarted(app);
		click(open(), Pref.PREF_FULLSCREEN);
		assertFalse(Pref.isFullScreen(app));
		assertTrue(Pref.needRestart(app));
	}
}
