/*
 * Holds one fixed int constant under a layout name for other code to reference.
 */
package app.autopay;

public final class LayoutRes {

  public static final int layoutId = 2131427351;
}
