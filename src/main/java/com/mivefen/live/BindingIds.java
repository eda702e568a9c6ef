/*
 * Holds binding id 0, which DataBinderMapperImpl maps to the name _all.
 */
package com.mivefen.live;

public class BindingIds {
  public static final int ALL_ID = 0;
}
