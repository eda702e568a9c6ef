/*
 * Returns the current process name read from /proc/<pid>/cmdline, keeping both the pid and the
 * name in static fields so that later calls skip the file.
 */
package com.google.android.gms.common.util;

import android.os.StrictMode;

import androidx.annotation.n0_2;

import com.google.android.gms.common.internal.u_2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

@b2.a_2
public class x_2 {
	@Nullable
	private static String a = null;
	/** Initialized on first request. */
	private static int b = 0;

	private x_2() {}

	@n0_2
	@b2.a_2
	public static String a() {
		BufferedReader reader = null;
		// A failed read leaves the name null, so the next call tries the file again.
		if (a == null) {
			if (b == 0) {
				b = android.os.Process.myPid();
			}
			int pid = b;
			if (pid > 0) {
				try {
					String path = new StringBuilder(25).append("/proc/").append(pid).append("/cmdline").toString();
					// Disk-read checks are relaxed only while the file is opened; the earlier
					// policy is restored before any line is read.
					StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
					try {
						reader = new BufferedReader(new FileReader(path));
					} finally {
						StrictMode.setThreadPolicy(oldPolicy);
					}
					String line = reader.readLine();
					u_2.k(line);
					// trim() strips leading and trailing characters up to U+0020, which includes
					// trailing NUL bytes.
					a = line.trim();
				} catch (IOException e) {
					a = null;
				} finally {
					q_2.b(reader);
				}
			}

		}
		return a;
	}
}
