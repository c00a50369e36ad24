/*
 * Stores the signed-in session under four keys in the app's default shared preferences and reads
 * them back. A key that was never written reads as "", the same as one saved empty. The setter
 * writes all four together, and clearLoginData empties the whole preferences file.
 */
package com.wellebex.dms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the signed-in session (user, company, officer and server url) in the default shared
 * preferences, so MainActivity can open HomeScreen at once on the next start.
 */
public class SaveSharedPreference {

	static final String PREF_USER_ID = "userId";
	static final String PREF_COMPANY_ID = "companyId";
	static final String PREF_OFFICER_ID = "officerId";
	static final String PREF_URL = "url";

	static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static void setUserIdAndCompanyIdAndOfficerIdAndURL(Context ctx, String userId, String companyId,
			String officerId, String url) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putString(PREF_USER_ID, userId);
		editor.putString(PREF_COMPANY_ID, companyId);
		editor.putString(PREF_OFFICER_ID, officerId);
		editor.putString(PREF_URL, url);
		// commit saves the four values in one write before it returns, so a read right after sees
		// all of them.
		editor.commit();
	}

	public static String getUserId(Context ctx) {
		return getSharedPreferences(ctx).getString(PREF_USER_ID, "");
	}

	public static String getCompanyId(Context ctx) {
		return getSharedPreferences(ctx).getString(PREF_COMPANY_ID, "");
	}

	public static String getOfficerId(Context ctx) {
		return getSharedPreferences(ctx).getString(PREF_OFFICER_ID, "");
	}

	public static String getUrl(Context ctx) {
		return getSharedPreferences(ctx).getString(PREF_URL, "");
	}

	public static void clearLoginData(Context ctx) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		// clear removes every key in the default preferences, not only these four.
		editor.clear();
		editor.commit();
	}
}
