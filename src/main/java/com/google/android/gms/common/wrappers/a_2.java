/*
 * Answers whether this app runs as an instant app, caching the result together with the
 * application context it was computed for.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import androidx.annotation.l0_2;
import androidx.annotation.n0_2;

import com.google.android.gms.common.util.v_2;

@b2.a_2
public class a_2 {
	private static Context a;
	@n0_2
	private static Boolean b;

	@b2.a_2
	public static synchronized boolean a(@l0_2 Context context) {
		synchronized (a_2.class) {
			Context applicationContext = context.getApplicationContext();
			Context cachedContext = a;
			// The result is recomputed when nothing is cached yet or when a different application
			// context arrives, compared by reference.
			if (cachedContext == null || b == null || cachedContext != applicationContext) {
				b = null;
				// From API 26 the package manager answers directly; on older levels, the outcome
				// depends on whether the instant-apps runtime class can be loaded.
				if (v_2.n()) {
					b = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
				} else {
					try {
						context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
						b = Boolean.TRUE;
					} catch (ClassNotFoundException e) {
						b = Boolean.FALSE;
					}
				}
				a = applicationContext;
				return b.booleanValue();
			}
			return b.booleanValue();
		}
	}
}
