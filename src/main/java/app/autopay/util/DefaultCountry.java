package app.autopay.util;

import android.text.TextUtils;

public final class DefaultCountry {

  /**
   * Public and mutable, so any code may overwrite it. Reads go through getCountryCode for the
   * fallback.
   */
  public static String countryCode = "pl";

  /**
   * Static field to keep the country code.
   * NOTE: Do not read value manually -> use the `getCountryCode()` method!!!
   */

  /**
   * FOR SDK USAGE ONLY!
   * <p>
   * DO NOT MODIFY.
   * </p>
   * <p></p>
   * Method returns the stored country code or fallback value in case it is empty.
   *
   * @return country code. Eg. `pl`
   */
  @SuppressWarnings("unused")
  public static String getCountryCode() {
    // A null or empty value falls back to "pl", so callers never get an empty code.
    return TextUtils.isEmpty(countryCode) ? "pl" : countryCode;
  }
}
