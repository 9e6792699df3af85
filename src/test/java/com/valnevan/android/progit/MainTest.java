/*
 * Drives Main under Robolectric and checks that it opens the stored page, moves between pages and
 * chapters, and honours the restart and fullscreen settings. It does this through the URL its
 * WebView last loaded, the menu it prepares and the values Pref keeps. The helpers build Main from
 * an intent, read its page and menu, and follow a menu item into the screen it starts; PrefTest
 * and TocTest reuse them. Robolectric gives each test fresh shared preferences, so every test
 * begins on the first page.
 */
package com.valnevan.android.progit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A null intent starts Main as the launcher would; setup runs create, start and resume, so the
	 * page is already loaded when this returns.
	 */
	static Main start(Intent intent) {
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	static WebView page(Main main) {
		// Relies on the WebView being the view at index 0 of Main's content frame.
		return (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String loaded(Main main) {
		return shadowOf(page(main)).getLastLoadedUrl();
	}

	static Menu menu(Main main) {
		// A new menu on each call, prepared rather than created, so it shows the items for the
		// page stored at that moment.
		Menu menu = new RoboMenu(main);
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Picks the given menu item and starts the screen that it opens, which must be of that class. */
	static <T extends Activity> T open(Main main, int item, Class<T> screen) {
		shadowOf(main).clickMenuItem(item);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void startShowsStoredPageOrToastsAMissingOne() {
		// With nothing stored, Main falls back to ch1-0.html; a stored path Main cannot open loads
		// nothing and only shows the toast.
		assertEquals("file:///android_asset/ch1-0.html", loaded(start(null)));
		Pref.setPath(app, "ch10-0.html");
		assertNull(loaded(start(null)));
		assertEquals("path is not exist", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuHidesPrevOnFirstPageAndNextOnLast() {
		Menu first = menu(start(null));
		assertNull(first.findItem(Main.MENU_PREV));
		assertNotNull(first.findItem(Main.MENU_NEXT));
		// Group 8, child 8 is taken here as the last page, so Prev must show and Next must be
		// hidden.
		Pref.setGroup(app, 8);
		Pref.setChild(app, 8);
		Menu last = menu(start(null));
		assertNotNull(last.findItem(Main.MENU_PREV));
		assertNull(last.findItem(Main.MENU_NEXT));
		// Pins the titles: the MENU_MAIN item reads Contents and the MENU_ABOUT item reads
		// Settings.
		assertEquals("Contents", last.findItem(Main.MENU_MAIN).getTitle());
		assertEquals("Settings", last.findItem(Main.MENU_ABOUT).getTitle());
	}

	@Test
	public void nextAndPrevCrossChapterEdges() {
		// Child 7 of group 0 is the last section of the first chapter, so Next must cross into
		// group 1, child 0, and Prev must come back to ch1-7.html.
		Pref.setChild(app, 7);
		Main next = open(start(null), Main.MENU_NEXT, Main.class);
		assertEquals(1, Pref.getGroup(app));
		assertEquals(0, Pref.getChild(app));
		assertEquals("ch2-0.html", Pref.getPath(app));
		assertEquals("file:///android_asset/ch2-0.html", loaded(next));
		assertEquals("file:///android_asset/ch1-7.html", loaded(open(next, Main.MENU_PREV, Main.class)));
		assertEquals(0, Pref.getGroup(app));
		assertEquals(7, Pref.getChild(app));
	}

	@Test
	public void restartDialogClearsRequestAndEndsProcess() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Pref.PREF_RESTART, true).commit();
		start(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// AlertDialog delivers button clicks as a message on the main looper; idling it runs the
		// listener before the flag and the process are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Pref.needRestart(app));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void fullscreenMainHasNoTitleAndFullscreenFlag() {
		Window plain = start(null).getWindow();
		assertFalse(plain.hasFeature(Window.FEATURE_NO_TITLE));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Pref.PREF_FULLSCREEN, true).commit();
		Window full = start(null).getWindow();
		assertTrue(full.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((full.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test(expected = IOException.class)
	public void shortReadCountsAsEndOfFile() throws IOException {
		// Two bytes cannot fill a three-byte buffer, so readBytes must throw IOException rather
		// than return after a partial read.
		Main.readBytes(new ByteArrayInputStream(new byte[2]), new byte[3]);
	}
}
