/*
 * Robolectric tests drive MainActivity through its own views: each test registers fake packages
 * with the shadow package manager, builds the activity, clicks tabs, buttons, checkboxes and list
 * rows, then reads back the row labels, the info text, toasts and the intents the activity
 * started. Packages are installed before start() so the first list already holds them, or after it
 * when a refresh is under test. Picking comes before any action, and each click idles the main
 * looper so posted work finishes before the assertions run.
 */
package com.veldato.apksender;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Gives each test a fresh directory that is deleted afterwards, so files made by apk() last
	 * for one test only.
	 */
	@Rule public TemporaryFolder temp = new TemporaryFolder();

	/** Installs a package whose APK is at path; 0 flags make it a user app. */
	private void install(String pkg, String label, String path, int flags)
	{
		// Registers the package with the shadow package manager; nonLocalizedLabel is the label
		// the list is expected to show, and sourceDir need not exist on disk.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Creates a file of exactly the given length without writing data, so size checks see a known
	 * byte count.
	 */
	private String apk(String name, long bytes) throws Exception
	{
		File file = temp.newFile(name);
		try(RandomAccessFile out = new RandomAccessFile(file, "rw")){ out.setLength(bytes); }
		return file.getPath();
	}

	private MainActivity start()
	{
		// setup() runs the activity through creation to resume, and the idle lets any work it
		// posted to the main thread finish.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private ListView list(MainActivity activity)
	{
		return (ListView)activity.findViewById(R.id.proqramlarList);
	}

	private List<String> labels(MainActivity activity)
	{
		List<String> labels = new ArrayList<String>();
		// Each item is the row's label string, including any size suffix the activity adds.
		for(int i = 0; i < list(activity).getCount(); i++)labels.add((String)list(activity).getItemAtPosition(i));
		return labels;
	}

	private void pick(MainActivity activity, String label)
	{
		ListView list = list(activity);
		// The label must be in the list: indexOf gives -1 for a missing one and the adapter then
		// fails on that position.
		int position = labels(activity).indexOf(label);
		// Calls the list's item-click listener directly with a freshly built row and the position
		// as id; unlike click(), it does not idle the looper.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void click(MainActivity activity, int id)
	{
		// For a checkbox, performClick toggles its checked state before the listener runs.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String info(MainActivity activity)
	{
		return ((TextView)activity.findViewById(R.id.proqram_adi_textview)).getText().toString();
	}

	/** Starts with Alpha installed under /data/app and picked. */
	private MainActivity startWithAlphaPicked()
	{
		// Installed before start() so the initial list holds Alpha; the path does not exist, so
		// its size would read as zero.
		install("com.example.alpha", "Alpha", "/data/app/alpha.apk", 0);
		MainActivity activity = start();
		pick(activity, "Alpha");
		return activity;
	}

	private Intent started(MainActivity activity)
	{
		// Pops the oldest recorded started intent and returns null when none is left, so
		// successive calls read intents in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void refreshListShowsNewlyInstalledApps()
	{
		// Both apps are installed after the list was built, so only the refresh button can bring
		// them in.
		MainActivity activity = start();
		install("com.example.alpha", "Alpha", "/data/app/alpha.apk", 0);
		install("com.example.beta", "Beta", "/data/app/beta.apk", 0);
		click(activity, R.id.listi_yenile_button);
		assertTrue(labels(activity).containsAll(List.of("Alpha", "Beta")));
	}

	@Test
	public void listAtStartHoldsUserAppsWithLabelAndPlaceholderIcon()
	{
		install("com.example.alpha", "Alpha", "/data/app/alpha.apk", 0);
		// FLAG_SYSTEM marks Core as a system app, which the list is expected to leave out at
		// start.
		install("com.example.core", "Core", "/system/app/core.apk", ApplicationInfo.FLAG_SYSTEM);
		MainActivity activity = start();
		assertTrue(labels(activity).contains("Alpha"));
		assertFalse(labels(activity).contains("Core"));
		ListView list = list(activity);
		View row = list.getAdapter().getView(labels(activity).indexOf("Alpha"), null, list);
		assertEquals("Alpha", ((TextView)row.findViewById(R.id.row_label)).getText().toString());
		// The row icon is expected to be the app's own my_icon drawable, not the package's icon.
		assertEquals(R.drawable.my_icon, shadowOf(((ImageView)row.findViewById(R.id.row_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachTabShowsItsOwnPanel()
	{
		MainActivity activity = start();
		int[] tabs = {R.id.tab1_button, R.id.tab2_button, R.id.tab3_button};
		int[] panels = {R.id.ProqramlarPaneli, R.id.InfomasiyalarPaneli, R.id.TenzimlemelerPaneli};
		// Going from the last tab to the first makes each click after the first switch away from a
		// different panel; the inner loop requires exactly the clicked panel VISIBLE and the other
		// two INVISIBLE.
		for(int t = 2; t >= 0; t--)
		{
			click(activity, tabs[t]);
			for(int p = 0; p < 3; p++)
				assertEquals(p == t ? View.VISIBLE : View.INVISIBLE, activity.findViewById(panels[p]).getVisibility());
		}
	}

	@Test
	public void pickingAnAppShowsItsInfoAndEnablesForceStop() throws Exception
	{
		// 3 * 512 * 1024 = 1572864 bytes, which is 1572864 / 1048576 = 1.5 MB, expected as "1.50
		// MB".
		install("com.example.alpha", "Alpha", apk("alpha.apk", 3 * 512 * 1024), 0);
		install("com.example.card", "Card", "/mnt/asec/card.apk", 0);
		MainActivity activity = start();
		// Disabled first so the check after the pick proves the pick itself enables force stop.
		activity.findViewById(R.id.zorla_dayandir_button).setEnabled(false);
		pick(activity, "Alpha");
		assertEquals("Selected: Alpha", ShadowToast.getTextOfLatestToast());
		// The Count line is expected to equal the number of rows in the list.
		assertEquals("Name: Alpha\nSize: 1.50 MB\nInstalled on: Internal memory\nCount: " + list(activity).getCount(), info(activity));
		assertTrue(activity.findViewById(R.id.zorla_dayandir_button).isEnabled());
		pick(activity, "Card");
		// Card's path does not exist, so its size is expected as 0.00 MB, and an /mnt/asec path is
		// expected to read as external memory.
		assertTrue(info(activity).contains("Size: 0.00 MB\nInstalled on: External memory"));
	}

	@Test
	public void systemAppsFollowTheCheckboxAndSurviveRefresh()
	{
		install("com.example.core", "Core", "/system/app/core.apk", ApplicationInfo.FLAG_SYSTEM);
		MainActivity activity = start();
		// The checkbox sits on the third tab's panel, so that tab is opened first; toggling it is
		// then expected to bring the app-list panel back.
		click(activity, R.id.tab3_button);
		click(activity, R.id.sistem_proqramlarini_filtrle_checkbox);
		assertTrue(labels(activity).contains("Core"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ProqramlarPaneli).getVisibility());
		// A refresh must keep the system-app setting rather than reset it.
		click(activity, R.id.listi_yenile_button);
		assertTrue(labels(activity).contains("Core"));
		click(activity, R.id.sistem_proqramlarini_filtrle_checkbox);
		assertFalse(labels(activity).contains("Core"));
	}

	@Test
	public void showSizeAddsAndRemovesTheSizeInLabels() throws Exception
	{
		// 2 * 1024 * 1024 = 2097152 bytes, expected as "2.00 MB" in parentheses after the label.
		install("com.example.alpha", "Alpha", apk("alpha.apk", 2 * 1024 * 1024), 0);
		MainActivity activity = start();
		click(activity, R.id.hecmleri_goster_checkBox);
		assertTrue(labels(activity).contains("Alpha (2.00 MB)"));
		click(activity, R.id.hecmleri_goster_checkBox);
		assertTrue(labels(activity).contains("Alpha"));
	}

	@Test
	public void memoryFiltersKeepTheirAppsAndClearTheSelection()
	{
		install("com.example.phone", "Phone", "/data/app/phone.apk", 0);
		install("com.example.card", "Card", "/mnt/asec/card.apk", 0);
		MainActivity activity = start();
		pick(activity, "Phone");
		// Choosing a memory filter is expected to clear the pick: the info text resets and
		// selected_position becomes -1.
		click(activity, R.id.telefondakilari_goster_radiobutton);
		assertEquals("No application selected", info(activity));
		assertEquals(-1, activity.selected_position);
		assertTrue(labels(activity).contains("Phone"));
		assertFalse(labels(activity).contains("Card"));
		click(activity, R.id.ancaq_kartdakilari_goster);
		assertFalse(labels(activity).contains("Phone"));
		assertTrue(labels(activity).contains("Card"));
		click(activity, R.id.her_ikisini_goster_radioButton);
		assertTrue(labels(activity).containsAll(List.of("Phone", "Card")));
	}

	@Test
	public void languageSpinnerSwitchesAndStoresTheLanguage()
	{
		MainActivity activity = start();
		// setSelection alone does not run the spinner's listener, so the looper is idled; index 2
		// is expected to change the button texts and store false under "language".
		activity.language_spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Proqramlar", activity.tab1_button.getText().toString());
		assertEquals("Çıxış", activity.exit_button.getText().toString());
		assertFalse(activity.getSharedPreferences("DIL_SECIMI", Context.MODE_PRIVATE).getBoolean("language", true));
		// A second, freshly built activity reads the stored preference, so it starts with the same
		// texts.
		assertEquals("Opsiyalar", start().tab3_button.getText().toString());
		activity.language_spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Apps", activity.tab1_button.getText().toString());
	}

	@Test
	public void actionsAskForAPickFirst()
	{
		// Mounted storage keeps the move button enabled, so its click reaches the no-selection
		// toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = start();
		int[] actions = {R.id.proqrami_baslat_button, R.id.share_button, R.id.sil_button, R.id.zorla_dayandir_button,
				R.id.app_manageri_bashlat_button, R.id.yerini_deyis_button};
		for(int action : actions)
		{
			// Comparing toast counts proves each click shows exactly one new toast.
			int shown = ShadowToast.shownToastCount();
			click(activity, action);
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals("Please select an app before", ShadowToast.getTextOfLatestToast());
		}
		// None of the six actions may start an activity without a pick.
		assertNull(started(activity));
	}

	@Test
	public void launchStartsThePickedAppsLaunchIntent()
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.alpha");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.alpha";
		launcher.activityInfo.name = "com.example.alpha.Main";
		// Registering a launcher activity for the package lets getLaunchIntentForPackage return an
		// intent instead of null.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);
		MainActivity activity = startWithAlphaPicked();
		click(activity, R.id.proqrami_baslat_button);
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.example.alpha");
		assertNotNull(launch);
		// filterEquals compares action, data, type, component and categories, ignoring extras and
		// flags.
		assertTrue(launch.filterEquals(started(activity)));
	}

	@Test
	public void shareSendsThePickedApkEvenAfterTheListIsRebuilt()
	{
		// A system app that appears when the checkbox is toggled, so the rebuilt list differs from
		// the one Alpha was picked in.
		install("com.example.aaa", "Aaa", "/system/app/aaa.apk", ApplicationInfo.FLAG_SYSTEM);
		MainActivity activity = startWithAlphaPicked();
		// The first pass shares from the list as built at start; the checkbox click then rebuilds
		// the list, and the second pass checks the share still sends Alpha's APK.
		for(int rebuilt = 0; rebuilt < 2; rebuilt++)
		{
			click(activity, R.id.share_button);
			Intent chooser = started(activity);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("*/*", send.getType());
			// Uri.fromFile gives a file URI for Alpha's sourceDir.
			assertEquals(Uri.fromFile(new File("/data/app/alpha.apk")), send.getParcelableExtra(Intent.EXTRA_STREAM));
			click(activity, R.id.sistem_proqramlarini_filtrle_checkbox);
		}
	}

	@Test
	public void removeAndAppManagerNameThePickedPackage()
	{
		MainActivity activity = startWithAlphaPicked();
		int[] buttons = {R.id.sil_button, R.id.app_manageri_bashlat_button};
		// Index-matched with buttons: each button's intent is expected to carry the action at the
		// same index.
		String[] actions = {Intent.ACTION_DELETE, Settings.ACTION_APPLICATION_DETAILS_SETTINGS};
		for(int i = 0; i < 2; i++)
		{
			click(activity, buttons[i]);
			Intent started = started(activity);
			assertEquals(actions[i], started.getAction());
			assertEquals("package:com.example.alpha", started.getDataString());
		}
	}

	@Test
	public void forceStopKillsThePickedPackageAndDisablesTheButton()
	{
		MainActivity activity = startWithAlphaPicked();
		click(activity, R.id.zorla_dayandir_button);
		ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow activity manager records the package passed to killBackgroundProcesses.
		assertEquals("com.example.alpha", shadowOf(manager).getBackgroundPackage());
		assertFalse(activity.findViewById(R.id.zorla_dayandir_button).isEnabled());
	}

	@Test
	public void moveIsDisabledWithoutExternalStorage()
	{
		// With storage unmounted, the move button is expected to end up disabled after a click.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainActivity activity = start();
		click(activity, R.id.yerini_deyis_button);
		assertFalse(activity.findViewById(R.id.yerini_deyis_button).isEnabled());
	}

	@Test
	public void aboutOpensTheAboutScreen()
	{
		MainActivity activity = start();
		click(activity, R.id.About_button);
		Intent about = started(activity);
		assertEquals(AboutApplicationClass.class.getName(), about.getComponent().getClassName());
		// Builds the About screen from the started intent to check what it shows.
		AboutApplicationClass screen = Robolectric.buildActivity(AboutApplicationClass.class, about).setup().get();
		// The about layout's root under the content frame is expected to be a TextView holding
		// about_text.
		TextView text = (TextView)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.about_text), text.getText().toString());
	}

	@Test
	public void exitGoesToTheHomeScreen()
	{
		MainActivity activity = start();
		click(activity, R.id.Exit_button);
		Intent home = started(activity);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Masking keeps only the NEW_TASK bit, so other flags on the intent do not affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
