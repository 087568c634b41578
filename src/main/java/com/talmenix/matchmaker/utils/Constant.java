/*
 * Shared constants: a boxed zero Double and an empty string.
 */
package com.talmenix.matchmaker.utils;

public abstract class Constant {
    public static final Double ZERO = 0.0;
    public static final String EMPTY = "";
}
