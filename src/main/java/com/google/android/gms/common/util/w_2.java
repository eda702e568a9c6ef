/*
 * Single-method predicate: apply tests one input and answers true or false.
 */
package com.google.android.gms.common.util;

import androidx.annotation.l0_2;

@b2.a_2
public interface w_2<T> {
	@b2.a_2
	boolean apply(@l0_2 T input);
}
