/*
 * Groups four fixed int constants, named from small to extra-large dimensions, for other code to
 * reference.
 */
package app.autopay;

public final class DimenRes {

  public static final int dimenSmall = 2131165267;
  public static final int dimenMedium = 2131165268;
  public static final int dimenLarge = 2131165269;
  public static final int dimenXLarge = 2131165278;
}
