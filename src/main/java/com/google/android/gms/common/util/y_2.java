/*
 * Annotation type with no members, usable only as a marker.
 */
package com.google.android.gms.common.util;

@b2.a_2
public @interface y_2 {
}
