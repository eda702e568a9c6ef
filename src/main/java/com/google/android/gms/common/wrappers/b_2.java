/*
 * Thin wrapper over a Context for permission and package-manager queries, mostly forwarding to the
 * matching platform call. It also tells whether the calling process is an instant app and whether
 * a uid owns a package, choosing the platform API by SDK level.
 */
package com.google.android.gms.common.wrappers;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.l0_2;
import androidx.core.util.Pair;

import com.google.android.gms.common.util.v_2;

@b2.a_2
public class b_2 {
	@l0_2
	protected final Context a;

	public b_2(@l0_2 Context context) {
		this.a = context;
	}

	@b2.a_2
	public int a(@l0_2 String permission) {
		return this.a.checkCallingOrSelfPermission(permission);
	}

	@b2.a_2
	public int b(@l0_2 String permission, @l0_2 String packageName) {
		return this.a.getPackageManager().checkPermission(permission, packageName);
	}

	@l0_2
	@b2.a_2
	public ApplicationInfo c(@l0_2 String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.a.getPackageManager().getApplicationInfo(packageName, flags);
	}

	@l0_2
	@b2.a_2
	public CharSequence d(@l0_2 String packageName) throws PackageManager.NameNotFoundException {
		return this.a.getPackageManager().getApplicationLabel(this.a.getPackageManager().getApplicationInfo(packageName, 0));
	}

	@l0_2
	@b2.a_2
	public Pair<CharSequence, Drawable> e(@l0_2 String packageName) throws PackageManager.NameNotFoundException {
		// The application info is looked up once and reused for both the label and the icon.
		ApplicationInfo applicationInfo = this.a.getPackageManager().getApplicationInfo(packageName, 0);
		return Pair.create(this.a.getPackageManager().getApplicationLabel(applicationInfo), this.a.getPackageManager().getApplicationIcon(applicationInfo));
	}

	@l0_2
	@b2.a_2
	public PackageInfo f(@l0_2 String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.a.getPackageManager().getPackageInfo(packageName, flags);
	}

	@b2.a_2
	public boolean g() {
		// A call from this process's own uid reuses the cached instant-app check for this context.
		if (Binder.getCallingUid() == android.os.Process.myUid()) {
			return a_2.a(this.a);
		}
		// For another caller, only API 26 and up can resolve its uid to a package name and ask;
		// older levels, or a uid with no name, return false.
		if (v_2.n()) {
			String nameForUid = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
			if (nameForUid != null) {
				return this.a.getPackageManager().isInstantApp(nameForUid);
			}
			return false;
		}
		return false;
	}

	@TargetApi(19)
	public final boolean h(int uid, @l0_2 String packageName) {
		// On API 19 and up, checkPackage throws SecurityException when the package does not belong
		// to the uid, and that becomes false.
		if (v_2.h()) {
			try {
				AppOpsManager appOpsManager = (AppOpsManager) this.a.getSystemService("appops");
				if (appOpsManager == null) {
					throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
				}
				appOpsManager.checkPackage(uid, packageName);
				return true;
			} catch (SecurityException e) {
				return false;
			}
		}
		// Older levels scan every package sharing the uid: if uid 10050 owns only "a.b", then
		// "a.b" returns true and any other name returns false; a null name or an unknown uid also
		// returns false.
		String[] packagesForUid = this.a.getPackageManager().getPackagesForUid(uid);
		if (packageName != null && packagesForUid != null) {
			for (String uidPackage : packagesForUid) {
				if (packageName.equals(uidPackage)) {
					return true;
				}
			}
		}
		return false;
	}
}
