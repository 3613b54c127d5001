/*
 * Holds one fixed int constant under a colour name for other code to reference.
 */
package app.autopay;

public final class ColorRes {

  public static final int colorId = 2130968779;
}
