/*
 * Holds one shared integer constant whose value is zero.
 */
package com.mivefen.member;

public class MemberDefaults {

    public static final int ZERO_VALUE = 0;
}
