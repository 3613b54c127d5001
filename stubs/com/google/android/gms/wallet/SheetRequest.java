// Part of the Play services stand-in: how a loadPaymentData task fails when the user must answer
// in the Google Pay sheet, as Play services' tasks fail with a resolution to start.
package com.google.android.gms.wallet;

import android.content.Context;
import android.content.Intent;

final class SheetRequest extends Exception {

    final String requestJson;
    final int environment;

    SheetRequest(String requestJson, int environment) {
        super("The user must answer in the Google Pay sheet");
        this.requestJson = requestJson;
        this.environment = environment;
    }

    Intent sheetIntent(Context context) {
        return new Intent(context, GooglePaySheetActivity.class)
                .putExtra(GooglePaySheetActivity.EXTRA_REQUEST, requestJson)
                .putExtra(GooglePaySheetActivity.EXTRA_ENVIRONMENT, environment);
    }
}
