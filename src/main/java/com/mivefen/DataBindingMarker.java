/*
 * Empty class that carries the data-binding build-info annotation.
 */
package com.mivefen;

@androidx.databinding.BindingBuildInfo
public class DataBindingMarker {
}
