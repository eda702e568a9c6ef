/*
 * Thread factory that creates threads through the platform default factory, wraps each runnable in
 * d_2 first, and gives every thread the same fixed name.
 */
package com.google.android.gms.common.util.concurrent;

import androidx.annotation.l0_2;

import com.google.android.gms.common.internal.u_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@b2.a_2
public class b_2 implements ThreadFactory {
	private final ThreadFactory b = Executors.defaultThreadFactory();
	private final String a;

	@b2.a_2
	public b_2(@l0_2 String name) {
		u_2.l(name, "Name must not be null");
		this.a = name;
	}

	@Override
	@l0_2
	public final Thread newThread(@l0_2 Runnable runnable) {
		Thread thread = this.b.newThread(new d_2(runnable, 0));
		// Every thread from one instance gets this identical name; the numbered variant in this
		// package adds a counter instead.
		thread.setName(this.a);
		return thread;
	}
}
