/*
 * Common base for the model beans. Implementing Serializable here marks every subclass
 * Serializable.
 */
package com.mivefen.base.model;

import java.io.Serializable;

public class FSNewsBaseBean implements Serializable {
}
