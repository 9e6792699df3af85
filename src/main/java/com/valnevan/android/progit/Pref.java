/*
 * Settings screen built from R.xml.pref, plus static accessors that other screens use to read and
 * write the default shared preferences. Those hold the reading position as a group index, a child
 * index and an asset path, the zoom and fullscreen options, a first-run flag and a restart flag.
 * The groups, children and childrenTOC tables share one layout: row g is a chapter and entry c a
 * section, so children[g][c] names the asset Main loads for that position. Changing the fullscreen
 * checkbox sets the restart flag that Main checks on resume.
 */
package com.valnevan.android.progit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Pref extends PreferenceActivity {
	/**
	 * Preference keys that onCreate looks up by these strings; they must match keys in R.xml.pref.
	 */
	private static final String ABOUT_US = "about";
	private static final String SHARE_US = "share";

	public final static String PREF_FIRSTRUN = "first_run";
	public final static int CURRENT_POSITION  = 0;
	public final static String PREF_ZOOMCONTROL = "ZOOM";
	public final static String PREF_FULLSCREEN = "FULLSCREEN";
	public final static String PREF_RESTART = "RESTART";
	/**
	 * First asset of the first group, so the default path agrees with the group and child defaults
	 * of 0.
	 */
	public final static String DEFAULT_PATH = "ch1-0.html";
	public final static String PREF_CURRENTPATH = "CURRENT_PATH";
	public final static String PREF_CURRENTPOSITION = "CURRENT_POSITION";
	public final static String PREF_CURRENTGROUP = "CURRENT_GROUP";
	public final static String PREF_CURRENTCHILD = "CURRENT_CHILD";
	public final static String PREF_CURRENTMAXPOSITION = "CURRENT_MAX_POSITION";
	/**
	 * Chapter titles; index g matches row g of children, and the length of 9 makes 8 the last
	 * group in Main's Next test.
	 */
	public static final String  []groups={
			"第1章 起步",
			"第2章 Git 基础",
			"第3章 Git 分支",	
			"第4章 服务器上的 Git",
			"第5章 分布式 Git",
			"第6章 Git 工具",
			"第7章 自定义 Git",
			"第8章 Git 与其他系统",
			"第9章 Git 内部原理"
		};
	/**
	 * Asset file names per chapter; row lengths differ (8, 9, 8, 11, 5, 9, 4, 4, 9), so moves
	 * across a chapter boundary use the length of the row involved.
	 */
	static String[][] children = {
		{
			"ch1-0.html",
			"ch1-1.html",
			"ch1-2.html",
			"ch1-3.html",
			"ch1-4.html",
			"ch1-5.html",
			"ch1-6.html",
			"ch1-7.html"
		},
		{
			"ch2-0.html",
			"ch2-1.html",
			"ch2-2.html",
			"ch2-3.html",
			"ch2-4.html",
			"ch2-5.html",
			"ch2-6.html",
			"ch2-7.html",
			"ch2-8.html"
		},
		{
			"ch3-0.html",
			"ch3-1.html",
			"ch3-2.html",
			"ch3-3.html",
			"ch3-4.html",
			"ch3-5.html",
			"ch3-6.html",
			"ch3-7.html"
		},
		{
			"ch4-0.html",
			"ch4-1.html",
			"ch4-2.html",
			"ch4-3.html",
			"ch4-4.html",
			"ch4-5.html",
			"ch4-6.html",
			"ch4-7.html",
			"ch4-8.html",
			"ch4-9.html",
			"ch4-10.html"
		},
		{
			"ch5-0.html",
			"ch5-1.html",
			"ch5-2.html",
			"ch5-3.html",
			"ch5-4.html"
		},
		{
			"ch6-0.html",
			"ch6-1.html",
			"ch6-2.html",
			"ch6-3.html",
			"ch6-4.html",
			"ch6-5.html",
			"ch6-6.html",
			"ch6-7.html",
			"ch6-8.html"
		},
		{
			"ch7-0.html",
			"ch7-1.html",
			"ch7-2.html",
			"ch7-3.html"
		},
		{
			"ch8-0.html",
			"ch8-1.html",
			"ch8-2.html",
			"ch8-3.html"				
		},
		{
			"ch9-0.html",
			"ch9-1.html",
			"ch9-2.html",
			"ch9-3.html",
			"ch9-4.html",
			"ch9-5.html",
			"ch9-6.html",
			"ch9-7.html",
			"ch9-8.html"				
		}
	};
	/**
	 * Section headings with the same row lengths as children, so one [g][c] pair names both a
	 * heading and its file.
	 */
	static String[][] childrenTOC = {
			{
				"1 起步",
				"1.1 关于版本控制",
				"1.2 Git 的历史",
				"1.3 Git 基础要点",
				"1.4 安装 Git",
				"1.5 初次运行 Git 前的配置",
				"1.6 获取帮助",
				"1.7 小结"
			},
			{
				"2. Git 基础",
				"2.1 取得项目的 Git 仓库",
				"2.2 记录每次更新到仓库",
				"2.3 查看提交历史",
				"2.4 撤消操作",
				"2.5 远程仓库的使用",
				"2.6 打标签",
				"2.7 技巧和窍门",
				"2.8 小结"
			},
			{
				"3 Git 分支",
				"3.1 何谓分支",
				"3.2 基本的分支与合并",
				"3.3 分支管理",
				"3.4 分支式工作流程",
				"3.5 远程分支",
				"3.6 衍合",
				"3.7 小结",
			},
			{
				"4 服务器上的 Git",
				"4.1 协议",
				"4.2 在服务器部署 Git",
				"4.3 生成 SSH 公钥",
				"4.4 架设服务器",
				"4.5 公共访问",
				"4.6 网页界面 GitWeb",
				"4.7 权限管理器 Gitosis",
				"4.8 Git 进程",
				"4.9 Git 托管服务",
				"4.10 小结"

			},
			{
				"5 分布式 Git",
				"5.1 分布式工作流程",
				"5.2 为项目作贡献",
				"5.3 项目的管理",
				"5.4 小结"
			},
			{
				"6 Git 工具",
				"6.1 修订版本（Revision）选择",
				"6.2 交互式暂存",
				"6.3 储藏（Stashing）",
				"6.4 重写历史",
				"6.5 使用 Git 调试",
				"6.6 子模块",
				"6.7 子树合并",
				"6.8 总结"			
			},
			{
				"7 自定义 Git",
				"7.1 配置 Git",
				"7.2 Git属性",
				"7.3 Git挂钩",
			},
			{
				"8 Git 与其他系统",
				"8.1 Git 与 Subversion",
				"8.2 迁移到 Git",
				"8.3 总结",
								
			},
			{	"9 Git 内部原理",
				"9.1 底层命令 (Plumbing) 和高层命令 (Porcelain)",
				"9.2 Git 对象",
				"9.3 Git References",
				"9.4 Packfiles",
				"9.5 The Refspec",
				"9.6 传输协议",
				"9.7 维护及数据恢复",
				"9.8 总结",							
			}		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts and listener calls below assume these keys exist in the loaded resource, with
		// FULLSCREEN being a checkbox.
		addPreferencesFromResource(R.xml.pref);
		
		CheckBoxPreference mFullscreen=(CheckBoxPreference) findPreference(PREF_FULLSCREEN);
		// Ties the fullscreen checkbox to the restart flag handled by mActiveListen.
		mFullscreen.setOnPreferenceChangeListener(mActiveListen);
		
		PreferenceManager pm = getPreferenceManager();
		Preference about = pm.findPreference(ABOUT_US);
		about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		    	startActivity(new Intent(Pref.this, About.class));
		        // Returning true marks the click as handled.
		        return true;
		    }
		});
		
		Preference share = pm.findPreference(SHARE_US);
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		    	// Sends the promotion text as plain text through a chooser, so the user picks the
		    	// app to share with.
		    	Intent  myIntent=new Intent(android.content.Intent.ACTION_SEND);
		        myIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.promotion_summary));
		        myIntent.setType("text/plain");
		        startActivity(Intent.createChooser(myIntent, getString(R.string.pf_share)));
		        return true;
		    }
		});
	}

	static public Boolean isFirstRun(Context context){
		// Reads true until setFirstRuned stores false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_FIRSTRUN, true);
	}
	static public void setFirstRuned(Context context){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_FIRSTRUN,false).commit();
	}
	static public boolean hasZoomControl(Context context){
		// Zoom controls are off until the user enables them.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ZOOMCONTROL, false);
	}
	static public Boolean isFullScreen(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_FULLSCREEN, false);
	}
	static public String getPath(Context context){
		// Falls back to DEFAULT_PATH when no page has been stored yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CURRENTPATH,DEFAULT_PATH);
	}
	static public void setPath(Context context, String path){
		// commit writes synchronously, so a Main started right after setChapter reads the new
		// path.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_CURRENTPATH,path).commit();
	}
	static public int getGroup(Context context){
		// Defaults to 0, the first chapter, matching DEFAULT_PATH.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_CURRENTGROUP,0);
	}
	static public void setGroup(Context context, int position){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_CURRENTGROUP,position).commit();
	}
	static public int getChild(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_CURRENTCHILD,0);
	}
	static public void setChild(Context context, int position){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_CURRENTCHILD,position).commit();
	}
	/**
	 * Flips the restart flag on each change: the window keeps the value Main started with, so a
	 * restart is due only while the checkbox differs from it, and turning fullscreen on and then
	 * off again clears the request. Returning true lets the new value be saved.
	 */
	Preference.OnPreferenceChangeListener mActiveListen = new Preference.OnPreferenceChangeListener() {
		
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.getEditor().putBoolean(PREF_RESTART,
					!needRestart(preference.getContext())).commit();
			return true;
		};
	};

	static public Boolean needRestart(Context context){
		// Set by mActiveListen and cleared by setRestarted from Main's restart dialog.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_RESTART, false);
	}
	static public void setRestarted(Context context){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_RESTART,false).commit();
	}
	
}
