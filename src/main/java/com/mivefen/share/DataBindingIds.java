/*
 * Holds the data binding id ALL, which is 0 and matches the "_all" entry in DataBinderMapperImpl.
 */
package com.mivefen.share;

public class DataBindingIds {
  public static final int ALL = 0;
}
