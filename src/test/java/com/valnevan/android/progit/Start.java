package com.valnevan.android.progit;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: Robolectric plays the device, boots the launcher activity, Main,
 * and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Main main = MainTest.start(null);
		System.out.println("Main shows " + MainTest.loaded(main));
		Menu menu = MainTest.menu(main);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("menu: " + menu.getItem(i).getTitle());
	}
}
