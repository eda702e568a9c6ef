/*
 * Static platform-version checks: each method compares Build.VERSION.SDK_INT with a fixed API
 * level, three of them return true unconditionally, and the last two also look at the preview
 * codename.
 */
package com.google.android.gms.common.util;

import android.os.Build;

@b2.a_2
@d0_2
public final class v_2 {
	private v_2() {}

	@b2.a_2
	public static boolean a() {
		return true;
	}

	@b2.a_2
	public static boolean b() {
		return true;
	}

	@b2.a_2
	public static boolean c() {
		return true;
	}

	@b2.a_2
	public static boolean d() {
		return Build.VERSION.SDK_INT >= 15;
	}

	@b2.a_2
	public static boolean e() {
		return Build.VERSION.SDK_INT >= 16;
	}

	@b2.a_2
	public static boolean f() {
		return Build.VERSION.SDK_INT >= 17;
	}

	@b2.a_2
	public static boolean g() {
		return Build.VERSION.SDK_INT >= 18;
	}

	@b2.a_2
	public static boolean h() {
		return Build.VERSION.SDK_INT >= 19;
	}

	@b2.a_2
	public static boolean i() {
		return Build.VERSION.SDK_INT >= 20;
	}

	@b2.a_2
	public static boolean j() {
		return Build.VERSION.SDK_INT >= 21;
	}

	@b2.a_2
	public static boolean k() {
		return Build.VERSION.SDK_INT >= 22;
	}

	@b2.a_2
	public static boolean l() {
		return Build.VERSION.SDK_INT >= 23;
	}

	@b2.a_2
	public static boolean m() {
		return Build.VERSION.SDK_INT >= 24;
	}

	/**
	 * No method tests level 25 or 27; the levels jump from 24 to 26 and from 26 to 28.
	 */
	@b2.a_2
	public static boolean n() {
		return Build.VERSION.SDK_INT >= 26;
	}

	@b2.a_2
	public static boolean o() {
		return Build.VERSION.SDK_INT >= 28;
	}

	@b2.a_2
	public static boolean p() {
		return Build.VERSION.SDK_INT >= 29;
	}

	@b2.a_2
	public static boolean q() {
		return Build.VERSION.SDK_INT >= 30;
	}

	@b2.a_2
	public static boolean r() {
		if (Build.VERSION.SDK_INT >= 31) {
			return true;
		}

		// Only a level-30 build gets past this point, because 31 and above already returned;
		// anything below 30 is false.
		if (!q()) {
			return false;
		}

		// Preview builds report a single-letter codename instead of a higher SDK level.
		return Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z';
	}

	@b2.a_2
	public static boolean s() {
		if (!r()) {
			return false;
		}

		// On a level-30 build with codename "T", both r() and s() return true, while codename "S"
		// makes only r() true; on level 31 or higher r() always passes, so the answer rests on the
		// codename letter alone.
		return Build.VERSION.CODENAME.charAt(0) >= 'T' && Build.VERSION.CODENAME.charAt(0) <= 'Z';
	}
}
