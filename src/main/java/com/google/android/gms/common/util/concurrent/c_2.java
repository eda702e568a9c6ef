/*
 * Thread factory like the fixed-name one, but each new thread's name gets a per-factory counter
 * suffix in square brackets.
 */
package com.google.android.gms.common.util.concurrent;

import androidx.annotation.l0_2;

import com.google.android.gms.common.internal.u_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@b2.a_2
public class c_2 implements ThreadFactory {
	private final ThreadFactory c = Executors.defaultThreadFactory();
	private final String a;
	private final AtomicInteger b = new AtomicInteger();

	@b2.a_2
	public c_2(@l0_2 String name) {
		u_2.l(name, "Name must not be null");
		this.a = name;
	}

	@Override
	@l0_2
	public final Thread newThread(@l0_2 Runnable runnable) {
		Thread thread = this.c.newThread(new d_2(runnable, 0));
		String name = this.a;
		// The atomic counter starts at 0 and keeps names distinct even when threads are created
		// concurrently: with name "worker" the first two threads are "worker[0]" and "worker[1]".
		int andIncrement = this.b.getAndIncrement();
		// 13 is only an initial capacity hint; the builder grows if the name and counter need more
		// room.
		thread.setName(new StringBuilder(name.length() + 13).append(name).append("[").append(andIncrement).append("]").toString());
		return thread;
	}
}
