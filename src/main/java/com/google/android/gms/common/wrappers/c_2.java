/*
 * Process-wide holder that creates one b_2 wrapper lazily on the first request and returns that
 * same instance afterward.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import androidx.annotation.l0_2;
import androidx.annotation.n0_2;

import com.google.android.gms.common.util.d0_2;

@b2.a_2
public class c_2 {
	private static c_2 b = new c_2();

	@n0_2
	private b_2 a;

	@l0_2
	@b2.a_2
	public static b_2 a(@l0_2 Context context) {
		return b.b(context);
	}

	@l0_2
	@d0_2
	public final synchronized b_2 b(@l0_2 Context context) {
		if (this.a == null) {
			// The first caller's context is kept for good and later contexts are ignored; if the
			// application context is null, the given context is used instead.
			Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			this.a = new b_2(applicationContext);
		}

		return this.a;
	}
}
