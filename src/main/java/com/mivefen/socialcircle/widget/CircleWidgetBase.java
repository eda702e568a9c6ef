/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.mivefen.socialcircle.widget;

public class CircleWidgetBase {
}
