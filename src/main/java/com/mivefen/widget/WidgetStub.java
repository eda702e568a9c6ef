package com.mivefen.widget;

/**
 * 此类仅为占位符。
 */
public class WidgetStub {

}
