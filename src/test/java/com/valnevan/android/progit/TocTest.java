/*
 * Opens the contents from Main's menu and checks that it lists one group per entry of Pref.groups.
 * It then taps a section, follows the intent into Main, and checks that the resume button starts
 * Main.
 */
package com.valnevan.android.progit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TocTest {
	@Test
	public void sectionTapOpensItAndResumeOpensMain() {
		Toc toc = MainTest.open(MainTest.start(null), Main.MENU_MAIN, Toc.class);
		ExpandableListView list = toc.findViewById(R.id.listView);
		assertEquals(Pref.groups.length, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(3);
		// A child has a flat position only while its group is expanded. With groups 0 to 2 closed,
		// rows 0 to 3 are groups 0 to 3 and group 3's children follow from row 4, so child 2 sits
		// at flat position 6.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2));
		list.performItemClick(null, position, 0);

		Main main = MainTest.start(shadowOf(toc).getNextStartedActivity());
		// Group index 3, child 2 maps to ch4-2.html, and a page in the middle of the book shows
		// both Prev and Next.
		assertEquals("file:///android_asset/ch4-2.html", MainTest.loaded(main));
		Menu menu = MainTest.menu(main);
		assertNotNull(menu.findItem(Main.MENU_PREV));
		assertNotNull(menu.findItem(Main.MENU_NEXT));

		toc.findViewById(R.id.submit).performClick();
		Intent resume = shadowOf(toc).getNextStartedActivity();
		assertEquals(Main.class.getName(), resume.getComponent().getClassName());
	}
}
