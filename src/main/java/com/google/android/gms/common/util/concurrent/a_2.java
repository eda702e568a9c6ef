/*
 * Executor that hands each task to a handler created from the given Looper, so tasks run later on
 * that looper's thread rather than on the caller's thread.
 */
package com.google.android.gms.common.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.l0_2;

import com.google.android.gms.internal.common.r_2;

import java.util.concurrent.Executor;

@b2.a_2
public class a_2 implements Executor {
	private final Handler a;

	@b2.a_2
	public a_2(@l0_2 Looper looper) {
		this.a = new r_2(looper);
	}

	@Override
	public final void execute(@l0_2 Runnable runnable) {
		this.a.post(runnable);
	}
}
