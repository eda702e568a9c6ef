package com.mivefen;

/**
 * The class has no members; only the annotation is carried here.
 */
@androidx.databinding.e_2
public class DataBindingMarker {
}
