/*
 * Sends screen-view events to Firebase Analytics, but only on devices where one of two store
 * packages is installed. trackGameScreen turns a level and game number into a screen name and
 * passes it to trackScreen. trackScreen runs the hasStoreInstalled check on every call. It creates
 * the FirebaseAnalytics instance on first use and then reuses it from the analytics field.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsScreenTracker
{
	/**
	 * These are the package names hasStoreInstalled looks for, and finding either one counts as
	 * having the store.
	 */
	public final String vendingPackage = "com.android.vending";
	public final String marketPackage = "com.google.market";
	/**
	 * Null until the first tracked screen, and stays null on devices that fail the store check.
	 */
	public FirebaseAnalytics analytics;

	public AnalyticsScreenTracker() {}

	public void trackScreen( Activity activity, String screen ) {
		// only track if the device has Google Play Store installed
		if ( hasStoreInstalled( activity ) ) {
			if ( analytics == null )
				analytics = FirebaseAnalytics.getInstance( activity );
			analytics.setCurrentScreen( activity, screen, null );
		}
	}

	public final boolean hasStoreInstalled( Activity activity ) {
		PackageManager packageManager = activity.getApplication().getPackageManager();
		boolean marketPackageInstalled = false;
		boolean vendingPackageInstalled = false;
		// Scans every installed package. Each pass overwrites both flags, so they describe the
		// last package checked, and the break keeps them set once a match is found. With no match,
		// both stay false.
		for ( PackageInfo packageInfo : packageManager.getInstalledPackages( PackageManager.GET_UNINSTALLED_PACKAGES ) ) {
			marketPackageInstalled = packageInfo.packageName.equals( marketPackage );
			vendingPackageInstalled = packageInfo.packageName.equals( vendingPackage );
			if ( marketPackageInstalled || vendingPackageInstalled )
				break;
		}
		return marketPackageInstalled || vendingPackageInstalled;
	}

	/**
	 * Level 2 selects the word game names and any other level the phrase names, so gameId 24 gives
	 * "End Game - Words" at level 2 and "End Game - Phrases" at level 3. A gameId not listed in
	 * its branch sends nothing.
	 */
	public void trackGameScreen( Activity activity, int levelId, int gameId ) {
		if ( levelId == 2 ) { //words
			switch ( gameId ) {
				case 24:
					trackScreen( activity, "End Game - Words" );
					break;

				case 208:
					trackScreen( activity, "Choose Word Game - Words" );
					break;

				case 214:
					trackScreen( activity, "Listen&Choose Game - Words" );
					break;

				case 209:
					trackScreen( activity, "Match Words Game - Words" );
					break;

				case 212:
					trackScreen( activity, "Write Word Game - Words" );
					break;

				case 213:
					trackScreen( activity, "Listen&Write Game - Words" );
					break;

				case 216:
					trackScreen( activity, "Mixed Game - Words" );
					break;

				case 202:
					trackScreen( activity, "Find Image Game - Words" );
					break;
			}
		} else {
			switch ( gameId ) {
				case 24:
					trackScreen( activity, "End Game - Phrases" );
					break;

				case 302:
					trackScreen( activity, "Choose Phrase Game - Phrases" );
					break;

				case 303:
					trackScreen( activity, "Listen&Choose Game - Phrases" );
					break;

				case 304:
					trackScreen( activity, "Match Phrases Game - Phrases" );
					break;

				case 305:
					trackScreen( activity, "Translate&Listen Game - Phrases" );
					break;

				case 306:
					trackScreen( activity, "Complete Phrases Game - Phrases" );
					break;

				case 307:
					trackScreen( activity, "Fill in the Blanks Game - Phrases" );
					break;

				case 308:
					trackScreen( activity, "Find Mistake Game - Phrases" );
					break;

				case 309:
					trackScreen( activity, "Translate Phrases Game - Phrases" );
					break;

				case 310:
					trackScreen( activity, "Make Phrases Game - Phrases" );
					break;

				case 311:
					trackScreen( activity, "Listen&Write Game - Phrases" );
					break;

				case 312:
					trackScreen( activity, "Mixed Game - Phrases" );
					break;

				case 301:
					trackScreen( activity, "Vocabulary Game - Phrases" );
					break;
			}
		}
	}
}
