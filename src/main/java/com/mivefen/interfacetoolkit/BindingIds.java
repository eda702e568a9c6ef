/*
 * Defines the data-binding id all as zero, which the mapper names "_all".
 */
package com.mivefen.interfacetoolkit;

public class BindingIds {
    public static final int all = 0;
}
