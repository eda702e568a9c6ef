/*
 * Turns a set of Scope objects into a string array by calling H0() on each one.
 */
package com.google.android.gms.common.util;

import androidx.annotation.l0_2;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.u_2;

import java.util.Set;

@b2.a_2
public final class z_2 {
	/** Not instantiable */
	private z_2() {}

	@l0_2
	@b2.a_2
	public static String[] a(@l0_2 Set<Scope> set) {
		u_2.l(set, "scopes can't be null.");
		// The array follows the set's iteration order; an empty set yields an empty array.
		Scope[] scopeArr = set.toArray(new Scope[set.size()]);
		u_2.l(scopeArr, "scopes can't be null.");
		String[] strings = new String[scopeArr.length];
		for (int i = 0; i < scopeArr.length; i++) {
			strings[i] = scopeArr[i].H0();
		}
		return strings;
	}
}
