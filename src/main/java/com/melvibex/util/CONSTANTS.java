/*
 * Shared string keys naming the intro heading, subtitle text and image values.
 */
package com.melvibex.util;

public class CONSTANTS {
    public static final String EXTRA_INTRO_HEADING = "intro_heading";
    public static final String EXTRA_INTRO_SUB = "intro_sub";
    public static final String EXTRA_INTRO_IMAGE = "intro_image";
}
