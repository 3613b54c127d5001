/*
 * Holds one fixed int constant under a theme name for other code to reference.
 */
package app.autopay;

public final class StyleRes {

  public static final int themeId = 2131623936;
}
