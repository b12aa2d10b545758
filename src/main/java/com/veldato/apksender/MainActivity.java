/*
 * Lists the installed applications in a ListView and lets the user act on the one picked: launch
 * it, open its system settings page, uninstall it, kill its background processes, share its APK
 * file or try to relocate it. LoadApplicationList rebuilds four parallel lists together (labels,
 * package names, source paths and icons), and a row's position indexes all of them. The item click
 * listener copies that row's values into the selected_* fields, which the action methods read.
 * Three LinearLayout panels act as tabs, with at most one visible at a time. UI texts come from
 * string fields that InitializeLanguage fills in English or Azerbaijani, and
 * InitializeInterfaceText pushes them onto the controls.
 */
package com.veldato.apksender;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity {

	
	
	/**
	 * Name of the SharedPreferences file holding the "language" boolean; onCreate opens it and
	 * InitializeData and the spinner listener read and write it.
	 */
	private static final String last_language_settings = "DIL_SECIMI";
	
	
	
	/**
	 * Row index of the chosen app in the parallel lists; -1 means nothing is chosen, and every
	 * action method checks for it and shows proqram_sec_text instead of acting.
	 */
	int selected_position = -1;
	/**
	 * Id of the checked filter radio button, set by the RadioGroup listener; -1 until the user
	 * checks one, which LoadApplicationList treats like "show all".
	 */
	int filterCheckedId = -1;
	boolean telefondadir = false;
	boolean show_system_apps = false;
	boolean showSize = false;
	/**
	 * Chooses between the English and Azerbaijani strings; loaded from preferences in
	 * InitializeData, defaulting to true when nothing is stored.
	 */
	boolean isEnglish = true;
	String selected_app_name = "";
	String selected_app_directory = "";
	/**
	 * Starts as the literal text "null", not a null reference; the item click listener overwrites
	 * it with a real package name.
	 */
	String selected_package_name = "null";
	PackageManager Paketler = null;
	List<ApplicationInfo> proqramlar = null;
	List<PackageInfo> paket_informasiya = null;
	/**
	 * Parallel to proqram_direktoriyalari, proqram_labels and ikonlar: LoadApplicationList appends
	 * exactly one entry to each per kept app, so index i in all four lists describes the same
	 * application.
	 */
	List<String> proqram_adlari = new ArrayList<String>();
	List<String> proqram_direktoriyalari = new ArrayList<String>();
	List<String> proqram_labels = new ArrayList<String>();
	List<Drawable> ikonlar = new ArrayList<Drawable>();
	//Controllerler
	Button tab1_button,tab2_button,tab3_button,sil_button,share_button,zorla_dayandir_button,app_manageri_bashlat_button;
	Button listi_yenile_button,proqrami_bashlat_button,about_button,exit_button;
	RadioButton telefondakilari_goster_radiobutton,kartdakilari_goster_radiobutton,her_ikisini_goster_radiobutton;
	CheckBox  hecmleri_goster_checkbox,sistem_proqramlarini_goster_checkbox;
	Spinner language_spinner;
	TextView proqram_adi_textview;
	SharedPreferences preferences;
	//Language
		String proqram_label = "";
		/**
		 * Defaults match the English branch of InitializeLanguage, so the texts are valid even
		 * before it runs.
		 */
		String proqram_size = "";
		String proqram_sec_text = "Please select an app before";
		String tab1_text = "Apps";
		String tab2_text = "Info";
		String tab3_text = "Settings";
		String share_button_text = "Share";
		String remove_button_text = "Remove";
		String force_stop_text = "Force Stop";
		String app_manager_text = "Start app manager";
		String refresh_list_text = "Refresh List";
		String launch_app_text = "Launch the app";
		String show_system_apps_text = "Show System apps";
		String show_size_text = "Show size";
		String show_on_phone_text = "Show apps that installed on phone memory";
		String show_on_external_text = "Show apps that installed on External memory";
		String show_all_text = "Show all";
		String select_language = "Language";
		String about_button_text = "About";
		String exit_button_text = "Exit";
	/**
	 * Opens the AboutApplicationClass activity; wired as a click handler, hence the unused View
	 * parameter.
	 */
	public void AboutApplication(View v)
	{
		Intent intent = new Intent(this,AboutApplicationClass.class);
		startActivity(intent);
	
	}
	/**
	 * Sends the launcher home screen to the front in a new task; this activity is not finished
	 * here, only hidden.
	 */
	public void ExitApplication(View v)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The first spinner entry is a prompt, not a language; its text is picked from isEnglish when
	 * the adapter is built and is not rebuilt later when the language changes.
	 */
	public void InitializeLanguageSpinner()
	{
		try{
			String prompt = "";
			if(isEnglish)prompt = "Language";
			else prompt = "Dil seçin";
			String [] languages = new String[] {prompt,"English","Azərbaycanca"};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_for_spinner, languages);
			
			language_spinner.setAdapter(adapter);
			language_spinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				    		// Matching is by the selected entry's text; choosing the prompt entry
				    		// matches neither branch, so isEnglish keeps its value, yet it is
				    		// still saved and the texts redrawn.
				    		if(language_spinner.getSelectedItem().toString().compareToIgnoreCase("English") == 0)
				    			isEnglish = true;
				    		else if(language_spinner.getSelectedItem().toString().compareToIgnoreCase("Azərbaycanca") == 0)
				    			isEnglish = false;
				    		SharedPreferences.Editor editor =preferences.edit();
				    		editor.putBoolean("language", isEnglish);
				    		// Editor.clear() is applied before the puts on commit regardless of
				    		// call order, so this wipes other keys but the "language" value
				    		// written above survives.
				    		editor.clear();
				    		editor.commit();
				    		// The strings must be refilled before InitializeInterfaceText copies
				    		// them onto the controls, or the old language would be shown.
				    		InitializeLanguage();
				    		InitializeInterfaceText();
						    
						    
						}

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			        
			    }
			});
			
		}catch(Exception e){}
	}
	public void LoadSelectedAppInfo()
	{
		try
		{
			String Info = "";
			String location = "";
			// Uses the length of the APK file at sourceDir in bytes; dividing by 1024*1024 gives
			// MB, e.g. 5,242,880 bytes becomes "5.00 MB".
			File hecm = new File(selected_app_directory);
			float size = hecm.length()/(1024f*1024);
			String olcu = String.format("%.2f", size)+" MB";
			// The location label is decided only by the "/mnt" prefix; any other path, such as
			// "/data/app/x.apk", is reported as internal memory.
			if(proqram_direktoriyalari.get(selected_position).startsWith("/mnt"))
			{
				if(isEnglish == true)location = "External memory";
				else location = "Yaddaş kartı";
			}
			else
			{
				if(isEnglish)location = "Internal memory";
				else location= "Telefon yaddaşı";
			}
			if(isEnglish)
			Info = "Name: "+proqram_labels.get(selected_position)+"\nSize: "+olcu+"\nInstalled on: "+location+"\nCount: "+proqram_labels.size();
			else
			Info = "Proqram adı: "+proqram_labels.get(selected_position)+"\nHəcmi: "+olcu+"\nYerləşmə mövqeyi: "+location+"\nSay: "+proqram_labels.size();
			proqram_adi_textview.setText(Info);
		}
		catch(Exception e){}
	}
	/**
	 * Only assigns the text fields; nothing on screen changes until InitializeInterfaceText runs
	 * afterwards.
	 */
	public void InitializeLanguage()
	{
		Log.i("initialize language", "started");
		try
		{if(isEnglish)
		{
			proqram_sec_text = "Please select an app before";
			tab1_text = "Apps";
			tab2_text = "Info";
			tab3_text = "Settings";
			share_button_text = "Share";
			remove_button_text = "Remove";
			force_stop_text = "Force Stop";
			app_manager_text = "Start app manager";
			refresh_list_text = "Refresh List";
			launch_app_text = "Launch the app";
			show_system_apps_text = "Show System apps";
			show_size_text = "Show size";
			show_on_phone_text = "Show apps installed on phone memory";
			show_on_external_text = "Show apps installed on External memory";
			show_all_text = "Show all";
			select_language = "Language";
			about_button_text = "About";
			exit_button_text = "Exit";
		}
		else 
		{
			proqram_sec_text = "Lütfən, bir proqram seçin";
			tab1_text = "Proqramlar";
			tab2_text = "Info";
			tab3_text = "Opsiyalar";
			share_button_text = "Göndər";
			remove_button_text = "Sil";
			force_stop_text = "Məcburi dayandır";
			app_manager_text = "Proqram meneceri başlat";
			refresh_list_text = "Siyahını yenilə";
			launch_app_text = "Proqramı icra et";
			show_system_apps_text = "Sistem proqramlarını göstər";
			show_size_text = "Həcmləri göstər";
			show_on_phone_text = "Ancaq telefonun yaddaşına yüklənənləri göstər";
			show_on_external_text = "Ancaq kartın yaddaşına yüklənənləri göstər";
			show_all_text = "Hamısını göstər";
			select_language = "Dil";
			about_button_text = "Haqqında";
			exit_button_text = "Çıxış";
		}
		Log.i("initialize language", "success");
		}catch(Exception e){}
	}
	/**
	 * Requires LoadControls to have run first, since each field it calls setText on is null until
	 * then; there is no try block here, so a missing control throws to the caller.
	 */
	public void InitializeInterfaceText()
	{
		Log.i("initialize interface text", "started");

	 
		tab1_button.setText(tab1_text);
		tab2_button.setText(tab2_text);
		tab3_button.setText(tab3_text);
		sistem_proqramlarini_goster_checkbox.setText(show_system_apps_text);
		share_button.setText(share_button_text);
		sil_button.setText(remove_button_text);
		zorla_dayandir_button.setText(force_stop_text);
		app_manageri_bashlat_button.setText(app_manager_text);
		listi_yenile_button.setText(refresh_list_text);
		proqrami_bashlat_button.setText(launch_app_text);
		hecmleri_goster_checkbox.setText(show_size_text);
		telefondakilari_goster_radiobutton.setText(show_on_phone_text);
		kartdakilari_goster_radiobutton.setText(show_on_external_text);
		her_ikisini_goster_radiobutton.setText(show_all_text);
		about_button.setText(about_button_text);
		exit_button.setText(exit_button_text);
		Log.i("initialize interface text", "success");
	}
	/**
	 * Looks up each control by id into its field; all later methods use these fields, so this must
	 * run after setContentView.
	 */
	public void LoadControls()
	{
		try
		{
		Log.i("load control", "started");
			proqram_adi_textview = (TextView)findViewById(R.id.proqram_adi_textview);
			sistem_proqramlarini_goster_checkbox = (CheckBox)findViewById(R.id.sistem_proqramlarini_filtrle_checkbox);
			proqram_adi_textview = (TextView)findViewById(R.id.proqram_adi_textview);
			sistem_proqramlarini_goster_checkbox = (CheckBox)findViewById(R.id.sistem_proqramlarini_filtrle_checkbox);
			
			tab1_button = (Button)findViewById(R.id.tab1_button);
			tab2_button = (Button)findViewById(R.id.tab2_button);
			tab3_button = (Button)findViewById(R.id.tab3_button);
			sil_button = (Button)findViewById(R.id.sil_button);
			share_button = (Button)findViewById(R.id.share_button);
			zorla_dayandir_button = (Button)findViewById(R.id.zorla_dayandir_button);
			app_manageri_bashlat_button = (Button)findViewById(R.id.app_manageri_bashlat_button);
			listi_yenile_button = (Button)findViewById(R.id.listi_yenile_button);
			proqrami_bashlat_button = (Button)findViewById(R.id.proqrami_baslat_button);
			
			hecmleri_goster_checkbox  = (CheckBox)findViewById(R.id.hecmleri_goster_checkBox);
			telefondakilari_goster_radiobutton = (RadioButton)findViewById(R.id.telefondakilari_goster_radiobutton);
			kartdakilari_goster_radiobutton = (RadioButton)findViewById(R.id.ancaq_kartdakilari_goster);
			her_ikisini_goster_radiobutton = (RadioButton)findViewById(R.id.her_ikisini_goster_radioButton);
			language_spinner = (Spinner)findViewById(R.id.dil_secimi_spinner);
			about_button = (Button)findViewById(R.id.About_button);
			exit_button = (Button)findViewById(R.id.Exit_button);
			Log.i("Load control", "success");
		}catch(Exception e)
		{
			
		}
	}
	public void InitializeData()
	{
		// Needs preferences to be set in onCreate first; with no stored value the app starts in
		// English.
		isEnglish = preferences.getBoolean("language", true);
	}
public void LaunchSelectedApp(View v)
{
	try
	{
		// The launch intent is looked up by package name; for a package with no launchable
		// activity the lookup yields null, and the failure from startActivity is swallowed by the
		// catch.
		if(selected_position == -1)Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
		else
		{
			Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selected_package_name);
			startActivity(LaunchIntent);
		}
	}catch(Exception e){}
	
}
public void RefreshList(View v)
{
	// Reloads using the last system-apps choice stored by SistemProqramlariniGoster; the current
	// size and location filters also apply inside LoadApplicationList.
	LoadApplicationList(show_system_apps);
}
public void StartAppManager(View v)
{
	try
	{
		if(selected_position == -1)Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
		else
		{
		    Intent intent = new Intent();
		    // Opens the system's details screen for the chosen package, addressed by a
		    // "package:<name>" URI.
		    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		    Uri uri = Uri.fromParts("package", selected_package_name, null);
		    intent.setData(uri);
		    startActivity(intent);
		}
	}catch(Exception e)
	{
		
	}
}
	public void Filtrlemeler(int id)
{
	
}
	public void ProqraminTeldeOldugunuYoxla(String package_location)
	{
		try
		{
		// Sets telefondadir from the path prefix; a null path makes startsWith throw, and the
		// catch then defaults to true.
		if(package_location.startsWith("/data"))
		{
			telefondadir = true;
		}
		else 
			{telefondadir = false;
		}
		}catch(Exception e)
		{
			telefondadir = true;
		}
	}
	public void ForceStop(View v)
	{
		try
		{

			if(selected_position == -1)Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
			else
			{
				
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Only ends the package's background processes; the button stays disabled until
				// another row is clicked, which enables it again.
				mActivityManager.killBackgroundProcesses(selected_package_name);
				v.setEnabled(false);
			}
			
		}catch(Exception e){v.setEnabled(false);}
	}
	public void MoveApplicationLocation(View v)
	{
		Button move = (Button)v;
		try
		{ 
			// When external storage is not mounted the button is disabled and left so, and the
			// method stops before any path checks.
			boolean isSDPresent = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
			if(!isSDPresent)
			{
				move.setEnabled(false);
				return;
			
			}
			if(selected_position == -1)
			{
				Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
				return;
			}
		}catch(Exception e)
		{
			
		}
		try
		{
			// The button is disabled while the branches below run and re-enabled at the end on
			// both normal and exception paths.
			move.setEnabled(false);
			// The prefix test picks the direction; substring(0, 5) of "/data/app/a.apk" is
			// "/data", so the first branch runs.
			if(selected_app_directory.substring(0, 5).compareToIgnoreCase("/data") == 0 )
			{
				Toast.makeText(MainActivity.this,"telefondadir",Toast.LENGTH_LONG).show();
				move.setText("Moving...");
				File specific_app = new File(selected_app_directory);
				specific_app.mkdirs();
				// substring(10) drops the first ten characters, the length of "/data/app/"; e.g.
				// "/data/app/a.apk" gives "/mnt/asec/a.apk" as the target name.
				boolean moved = specific_app.renameTo(new File("/mnt/asec/"+selected_app_directory.substring(10)));
				Toast.makeText(MainActivity.this,"/mnt/asec/"+selected_app_directory.substring(10),Toast.LENGTH_LONG).show();
				if(moved)Toast.makeText(MainActivity.this,"File moved to SD card successfully",Toast.LENGTH_LONG).show();
			}
			// A path starting "/mnt" takes this branch; the two prefixes cannot both match, so at
			// most one branch runs.
			if(selected_app_directory.substring(0, 4).compareToIgnoreCase("/mnt") == 0)
			{
				Toast.makeText(MainActivity.this,"kartdadir",Toast.LENGTH_LONG).show();
				move.setText("Moving...");
				File specific_app = new File(selected_app_directory);
				specific_app.mkdirs();
				Toast.makeText(MainActivity.this,"/data/app/"+selected_app_directory.substring(10),Toast.LENGTH_LONG).show();
				if(specific_app.renameTo(new File("/data/app/"+selected_app_directory.substring(10))))
				Toast.makeText(MainActivity.this,"File moved to phone successfully",Toast.LENGTH_LONG).show();
			}
			
		}catch(Exception e)
		{
			move.setEnabled(true);
		}
		move.setEnabled(true);
	}
	public void RemoveApplication(View v)
	{
		if(selected_position == -1)Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
		else
		{
			
			try
			{
			// ACTION_DELETE with a "package:<name>" URI hands the uninstall request to the system,
			// which asks the user to confirm; trim() strips surrounding whitespace from the stored
			// name.
			Intent sil = new Intent(Intent.ACTION_DELETE);
	        sil.setData(Uri.parse("package:"+selected_package_name.trim()));
	        startActivity(sil);
			}catch(Exception e)
			{
				
			}
			
		}
	}
public void SistemProqramlariniGoster(CompoundButton buttonView, boolean isChecked)
{
	try
	{
	// The state is kept in show_system_apps so that RefreshList can reload with the same choice
	// later.
	show_system_apps = buttonView.isChecked();
	if(buttonView.isChecked()){ 
		 LoadApplicationList(true);
	}
	else {
		 LoadApplicationList(false);
		}
	// After reloading, the Apps panel is shown again, since the checkbox lives on the Settings
	// panel.
	InitializePanels(1);
	}catch(Exception e){}
}
	/**
	 * Hides all three panels and then shows the one matching key (1 Apps, 2 Info, 3 Settings); any
	 * other key leaves all three hidden.
	 */
	private void InitializePanels(int key)
	{
		try
		{

			LinearLayout panel1 = (LinearLayout)findViewById(R.id.ProqramlarPaneli);
			LinearLayout panel2 = (LinearLayout)findViewById(R.id.InfomasiyalarPaneli);
			LinearLayout panel3 = (LinearLayout)findViewById(R.id.TenzimlemelerPaneli);
			
			panel1.setVisibility(LinearLayout.INVISIBLE);
			panel2.setVisibility(LinearLayout.INVISIBLE);
			panel3.setVisibility(LinearLayout.INVISIBLE);
			if(key == 1)panel1.setVisibility(LinearLayout.VISIBLE);
			if(key == 2)panel2.setVisibility(LinearLayout.VISIBLE);
			if(key == 3)panel3.setVisibility(LinearLayout.VISIBLE);
		}catch(Exception e){}
	}
	
	private void LoadApplicationList(boolean showSystemApps)
	{
		try
		{
			// New lists are made, not cleared, so the four parallel lists always start empty
			// together and cannot keep entries from the last load.
			proqram_adlari = new ArrayList<String>();
			proqramlar = null;
			proqram_direktoriyalari = new ArrayList<String>();
			proqram_labels = new ArrayList<String>();
			ikonlar = new ArrayList<Drawable>();
			paket_informasiya = new ArrayList<PackageInfo>();
		 	// Fallback icon for apps whose launch intent cannot give an icon, so ikonlar keeps one
		 	// entry per label.
		 	Drawable ic = getResources().getDrawable(R.drawable.my_icon);
			Paketler = this.getPackageManager();
			paket_informasiya = Paketler.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			// Only this application list drives the loop; GET_META_DATA includes each app's
			// meta-data bundle.
			proqramlar = Paketler.getInstalledApplications(PackageManager.GET_META_DATA);
			float size = 0.0f;
			Log.i("Dovr", "Dovr bashladi");
			for(ApplicationInfo proqram:proqramlar)
			{
				// filterCheckedId holds the checked radio button id; -1 (nothing checked yet) or
				// "show all" skips both filters. The phone filter drops "/mnt" paths and the card
				// filter drops "/data" paths.
				if(filterCheckedId == R.id.telefondakilari_goster_radiobutton && proqram.sourceDir.substring(0, 4).compareToIgnoreCase("/mnt") == 0 )continue;
				// The card filter skips apps whose APK lives under "/data", leaving only
				// external-storage installs.
				if(filterCheckedId == R.id.ancaq_kartdakilari_goster && proqram.sourceDir.startsWith("/data"))continue;
				if(showSystemApps)
				{
					if(showSize)
					{
						File hecm = new File(proqram.sourceDir);
						// Size in MB from the APK's byte length, e.g. 10,485,760 bytes gives
						// "(10.00 MB)" appended to the label.
						size = hecm.length()/(1024f*1024);
						
						proqram_labels.add(proqram.loadLabel(Paketler).toString()+" ("+String.format("%.2f", size)+" MB)");
					}
					else
					proqram_labels.add(proqram.loadLabel(Paketler).toString());
					proqram_adlari.add(proqram.packageName);
					proqram_direktoriyalari.add(proqram.sourceDir);
					// For an app with no launcher activity the launch intent is null,
					// getActivityIcon then throws, and the catch adds the default icon in its
					// place.
					try{
					Intent i1 = Paketler.getLaunchIntentForPackage(proqram.packageName);
					ikonlar.add(Paketler.getActivityIcon(i1));
					}catch(Exception e){ikonlar.add(ic);}
				}
				else
				{
					// Keeps only apps without FLAG_SYSTEM set in their flags; with showSystemApps
					// true the branch above adds every app.
					if((proqram.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)                        
					{
						if(showSize)
						{
							File hecm = new File(proqram.sourceDir);
							size = hecm.length()/(1024f*1024);
							
							proqram_labels.add(proqram.loadLabel(Paketler).toString()+" ("+String.format("%.2f", size)+" MB)");
						}
						else
						proqram_labels.add(proqram.loadLabel(Paketler).toString());
						proqram_adlari.add(proqram.packageName);
						proqram_direktoriyalari.add(proqram.sourceDir);
						try{
						Intent i1 = Paketler.getLaunchIntentForPackage(proqram.packageName);
						ikonlar.add(Paketler.getActivityIcon(i1));
						}catch(Exception e){ikonlar.add(ic);}
						
					
					}
					}
				
					}
			
			Log.i("Dovr", "Dovr xetasiz tamamlandi");
			
			ListView program_list = (ListView)findViewById(R.id.proqramlarList);
			// The adapter gets array copies of labels and icons, so a row's position matches the
			// same index in proqram_adlari and proqram_direktoriyalari.
			MyAdapter adapter = new MyAdapter(this, proqram_labels.toArray(new String[proqram_labels.size()]), ikonlar.toArray(new Drawable[ikonlar.size()]));
			adapter.notifyDataSetChanged();
			program_list.setAdapter(adapter);
			// Switches to the Apps panel after each reload, so a change made on the Settings panel
			// also brings the list into view.
			InitializePanels(1);
			
		}catch(Exception e){}
	}

	/**
	 * Shared click handler for the three tab buttons; the clicked view's id picks the panel to
	 * show.
	 */
	public void TabButtonsOnClick(View v)
	{
		try
		{
			if(v.getId() == R.id.tab1_button)
			{
				InitializePanels(1);
				
			}
			else if(v.getId() == R.id.tab2_button)
			{
				InitializePanels(2);
			}
			else if(v.getId() == R.id.tab3_button)
			{
				InitializePanels(3);
			}
		}catch(Exception e){}
	}
	public void ShareApplication(View v)
	{
		try
		{
			
			if(selected_position == -1)Toast.makeText(MainActivity.this,proqram_sec_text,Toast.LENGTH_LONG).show();
			else
			{
				
				
				
			// Sends the APK file itself as a file URI stream with a wildcard MIME type, and the
			// chooser lets the user pick the target app.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.setType("*/*");
			File fayl = new File(selected_app_directory);
			Uri uri = Uri.fromFile(fayl);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(shareIntent, "Share Application"));
			}
		}catch(Exception e){Toast.makeText(MainActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		try
		{
			// Must happen before InitializeData, which reads the stored language from this
			// preferences object.
			preferences = getSharedPreferences(last_language_settings, MODE_PRIVATE);
		}catch(Exception e){}
	
		try
		{
			// The order matters: controls must be loaded before texts are set, the language must
			// be read before the strings are filled, and the spinner must exist before its adapter
			// is attached.
			InitializePanels(1);
			LoadControls();
			InitializeData();
			InitializeLanguage();
			InitializeInterfaceText();
			InitializeLanguageSpinner();
			// The first load hides system apps, which matches the checkbox while it is unchecked.
			LoadApplicationList(false);
		}catch(Exception e){}
		
	RadioGroup filtrlemeler_group = (RadioGroup)findViewById(R.id.applari_filtrle_radioGroup);
	filtrlemeler_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	// A new location filter clears the selection, since row positions change after the reload.
	filterCheckedId = checkedId;
 	selected_position = -1;
	if(isEnglish)proqram_adi_textview.setText("No application selected");
	else proqram_adi_textview.setText("Proqram seçilməyib");
	
	// The system-apps choice is read from the checkbox itself, so the reload keeps whatever it
	// currently shows.
	LoadApplicationList(((CheckBox)findViewById(R.id.sistem_proqramlarini_filtrle_checkbox)).isChecked());
	
	}
	});
	CheckBox show_size = (CheckBox)findViewById(R.id.hecmleri_goster_checkBox);
	CheckBox check_system = (CheckBox)findViewById(R.id.sistem_proqramlarini_filtrle_checkbox);
	
	
	show_size.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only toggles the label format; LoadApplicationList then rebuilds all labels with or
			// without sizes.
			if(isChecked == true)showSize = true;
			else showSize = false;
			LoadApplicationList(((CheckBox)findViewById(R.id.sistem_proqramlarini_filtrle_checkbox)).isChecked());
		}
	});
	check_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SistemProqramlariniGoster(buttonView, isChecked);
		}
	});
	
	ListView application_list = (ListView)findViewById(R.id.proqramlarList);
	
	application_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            	   view.setSelected(true)  ;
            	  try
            	  { 
            	  
              		  // Copies the row's values from the parallel lists into the selected_* fields
              		  // that the action methods read; position comes straight from the ListView.
              		  selected_package_name = proqram_adlari.get(position);
              		  selected_app_name = proqram_labels.get(position);
              		  selected_position = position;
              		  selected_app_directory = proqram_direktoriyalari.get(position);
              		  
              		  ProqraminTeldeOldugunuYoxla(selected_app_directory);
              		  // Re-enables the force stop button, which ForceStop disables after each use.
              		  findViewById(R.id.zorla_dayandir_button).setEnabled(true);
              		LoadSelectedAppInfo();
              		if(isEnglish)
              		Toast.makeText(MainActivity.this,"Selected: "+proqram_labels.get(position),Toast.LENGTH_LONG).show();
              		else
              		Toast.makeText(MainActivity.this,"Seçildi: "+proqram_labels.get(position),Toast.LENGTH_LONG).show();
                   
              		  
            	  }catch(Exception e){}
               }
		  });
	
	}

}
