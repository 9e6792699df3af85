package com.valnevan.android.progit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Contents screen: the chapters of Pref.groups with the section titles of Pref.childrenTOC. A tap
 * on a section stores it as the current page and opens it in Main; the resume button opens Main
 * at the stored page.
 */
public class Toc extends Activity {
	private static final String TITLE = "title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		for (int g = 0; g < Pref.groups.length; g++) {
			groupData.add(Collections.singletonMap(TITLE, Pref.groups[g]));
			List<Map<String, String>> sections = new ArrayList<Map<String, String>>();
			for (String title : Pref.childrenTOC[g])
				sections.add(Collections.singletonMap(TITLE, title));
			childData.add(sections);
		}
		String[] from = {TITLE};
		int[] to = {android.R.id.text1};
		ExpandableListView list = findViewById(R.id.listView);
		list.setAdapter(new SimpleExpandableListAdapter(this,
				groupData, android.R.layout.simple_expandable_list_item_1, from, to,
				childData, android.R.layout.simple_list_item_1, from, to));
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				// The same three values that Main's setChapter writes, so Prev and Next go on from here.
				Pref.setGroup(Toc.this, group);
				Pref.setChild(Toc.this, child);
				Pref.setPath(Toc.this, Pref.children[group][child]);
				startActivity(new Intent(Toc.this, Main.class));
				return true;
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Toc.this, Main.class));
			}
		});
	}
}
