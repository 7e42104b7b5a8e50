/*
 * Names six punctuation characters as public static strings, one field each.
 */
package com.zaltavia.symbols;

public class SpecialSymbols {
  public static String backslash = "\\";
  public static String slash = "/";
  public static String ampersand = "&";
  public static String asterisk = "*";
  public static String colon = ":";
  public static String caret = "^";
}
