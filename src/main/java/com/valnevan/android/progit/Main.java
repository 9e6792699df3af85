/*
 * Shows one book page from the app's assets in a WebView and moves between pages through the
 * options menu. The reading position lives in Pref as a group index, a child index and an asset
 * path; setChapter rewrites all three, and a new Main instance then reads the path in onCreate and
 * renders it. Fullscreen and zoom are read only at creation, so a fullscreen change is applied by
 * the restart dialog in onResume ending the process. Page views and orientation changes go to the
 * analytics tracker started in onCreate and stopped in onDestroy.
 */
package com.valnevan.android.progit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

public class Main extends Activity{
	/**
	 * Distinct item ids counted up from Menu.FIRST; onPrepareOptionsMenu adds items with them and
	 * onOptionsItemSelected switches on them.
	 */
	protected static final int MENU_ABOUT = Menu.FIRST;
	protected static final int MENU_MAIN  = Menu.FIRST+1;
	protected static final int MENU_PREV  = Menu.FIRST+2;
	protected static final int MENU_NEXT  = Menu.FIRST+3;
	
	final String mimeType ="text/html";
	final String encoding ="utf-8";
	/**
	 * Asset path of the page to show, relative to the asset root; onCreate sets it from Pref
	 * before render uses it.
	 */
	String filePath = null;
	private WebView browser = null;
	GoogleAnalyticsTracker tracker;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
	    // Start the tracker, dispatching every 60 seconds
	     tracker.start("UA-XXXXXXXX-X", 60, this);
		// Window features must be requested before setContentView, which render calls, so this
		// step has to come first.
		this.setFullScreen();
		filePath = Pref.getPath(this);
		// now we can render by decyption or not 
		render();
		
	}
	
	protected void setFullScreen(){
		// Fullscreen removes the title bar as well; otherwise the title stays and the window is
		// kept out of fullscreen.
		if(Pref.isFullScreen(this)){
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			requestWindowFeature(Window.FEATURE_PROGRESS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			requestWindowFeature(Window.FEATURE_PROGRESS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set by Pref's fullscreen listener; clearing it and then ending the process
		// means the next launch runs setFullScreen with the new setting.
		if(Pref.needRestart(this)){
			new AlertDialog.Builder(this)
			.setTitle(R.string.title_restart)
			.setMessage(R.string.msg_restart)
			.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   Pref.setRestarted(Main.this);
		        	   Process.killProcess(Process.myPid());
		          	}
		         })
			.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			tracker.trackPageView("/landscape");
		else
			tracker.trackPageView("/protrait");
	}
	private void render(){
		this.browser = new WebView(this);
		browser.getSettings().setJavaScriptEnabled(true);
		if(Pref.hasZoomControl(this))
			browser.getSettings().setBuiltInZoomControls(true);
		try {
			// A missing asset makes open throw, which lands in the catch below and shows a toast.
			if (isEncrypted( this, filePath))
				new DrmDecryptor().execute();
			else{
				browser.loadUrl( "file:///android_asset/"+filePath);
				Log.e("XXX","Set path to "+filePath);
				tracker.trackPageView("/"+filePath);
			}
		} catch (Exception e) {
			Toast.makeText(this, "path is not exist", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		// Reached on every path, including after an exception, so the WebView is always set as the
		// content.
		setContentView(browser);
		
	}
	/**
	 * Fills bytes with a single read and throws when the count returned differs from the array
	 * length, including -1 at end of stream.
	 */
	protected static void readBytes(InputStream in, byte[] bytes)
		throws IOException {
		if (in.read(bytes) != bytes.length) {
			throw new IOException("Unexpected end of file");
		}
	}

	private class DrmDecryptor extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
		
	}
	/**
	 * Recognises an encrypted asset by its header: three bytes decoding to "AES" followed by a
	 * version byte of 1 or 2. A file shorter than three bytes throws from readBytes; a file ending
	 * right after the magic gives -1 and so false. The stream is closed in finally on every path.
	 */
	public static boolean isEncrypted(Context context, String fromPath)
			throws IOException, GeneralSecurityException {
		InputStream in = null;
		try {
			in = context.getAssets().open(fromPath);
			
			byte[] magic = new byte[3];
			readBytes(in, magic);
			String text = new String(magic, "UTF-8");
			if (!text.equals("AES")) {
				return false;
			}
			int version = in.read();
			return version >= 1 && version <= 2;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// only when current page is 
		// on group 0 & child 0 we don' need pre. 
		// on the mast group & its last child 
		// we got no nxt.
		
		if(Pref.getGroup(this)!=0 || Pref.getChild(this)!=0)
			menu.add(0, MENU_PREV, 0, R.string.menu_prev).setIcon( R.drawable.ic_btn_find_prev);
		// Main and About are always offered; Prev is left out only at group 0 child 0.
		menu.add(0, MENU_MAIN, 0, R.string.menu_main).setIcon( R.drawable.ic_menu_list);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_about).setIcon( android.R.drawable.ic_menu_preferences);
		
		// Next is left out only on the last child of the last group: with 9 groups, group 8 child
		// 8 gives 9 == 9 and 9 == 9, while group 8 child 3 gives 9 != 4 and keeps Next.
		if (Pref.children[Pref.getGroup(this)].length!=Pref.getChild(this)+1||
			Pref.groups.length != Pref.getGroup(this)+1) 
			 menu.add(0, MENU_NEXT, 0, R.string.menu_next).setIcon( R.drawable.ic_btn_find_next);
		
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){ 
		case MENU_ABOUT :
			startActivity(new Intent(this, Pref.class));
			break;
		case MENU_MAIN :
			startActivity(new Intent(this, Toc.class));
			break;
		case MENU_PREV :
			// Pref is updated before the new Main starts, because its onCreate reads the page path
			// from Pref.
			setChapter(false);
			startActivity(new Intent(this, Main.class));
			break;
		case MENU_NEXT :
			setChapter(true);
			startActivity(new Intent(this, Main.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Steps the stored position one page forward or back, crossing group boundaries, then stores
	 * the group, the child and the matching asset name from children. Forward from group 0 child 7
	 * (group 0 has 8 pages) gives group 1 child 0; back from group 1 child 0 gives group 0 child
	 * 7, the last index of that group. Back from group 0 child 0 leaves the position unchanged.
	 */
	private void setChapter(boolean next){
		int cg,cc;
		cg = Pref.getGroup(this);
		cc = Pref.getChild(this);
		Log.e("XXX","origin g:"+cg+" c:"+cc);
		if (next){
			if (cc+1== Pref.children[cg].length){
				if (cg < Pref.groups.length){
					cg++;
					cc = 0;
				}			
			}else{
				cc++;
			}			
		}else{
			if (cc-1< 0){
				if (cg-1>= 0){
					cg--;
					cc = Pref.children[cg].length -1;
					Log.e("XXX","sp g:"+cg+" c:"+cc);
				}			
			}else{
				cc--;
			}
		}
		Pref.setGroup(this,cg);
		Pref.setChild(this,cc);
		
		Pref.setPath(this,Pref.children[cg][cc]);
		Log.e("XXX","g:"+cg+" c:"+cc);		
	}
	@Override
	protected void onDestroy() {
	    // Stop the tracker when it is no longer needed.
		super.onDestroy();
		// Pairs with the start call in onCreate.
		tracker.stop();
	}
	
}
