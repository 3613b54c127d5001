/*
 * Shared helpers for the payment bridge code. They convert between React Native maps and plain
 * string maps, build an SDK config from keys and an environment flag, format amounts, and map SDK
 * error and result enums to the integers sent to JavaScript.
 */
package com.lorroto;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.enums.APEnvironmentEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.model.enums.APResultEnum;

public class TeldatorUtils {
    /**
     * A null map gives an empty result; every value is stored in its toString form, so nested
     * structures and numbers become text.
     */
    public static Map<String, String> readableMapToStringMap(ReadableMap readableMap) {
        Map<String, String> stringMap = new HashMap<String, String>();
        if (readableMap == null) {
            return stringMap;
        }

        Iterator<Map.Entry<String, Object>> iterator = readableMap.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            stringMap.put(entry.getKey(), entry.getValue().toString());
        }
        return stringMap;
    }

    /**
     * Copies each entry as a string into a new React Native map; the input map is not modified.
     */
    public static WritableMap stringMapToWritableMap(Map<String, String> map) {
        WritableMap writableMap = Arguments.createMap();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            writableMap.putString(entry.getKey(), entry.getValue());
        }

        return writableMap;
    }

    /**
     * A true production flag selects PROD and false selects DEV; the same Google Pay merchant id
     * is set on every config.
     */
    public static APConfig createConfig(String sharedKey, String serviceId, String hashKey, Boolean production) {
        APEnvironmentEnum environment;
        if(production) {
            environment = APEnvironmentEnum.PROD;
        } else {
            environment = APEnvironmentEnum.DEV;
        }

        APConfig config = new APConfig(hashKey, sharedKey, serviceId, environment);
        config.setGooglePayMerchantId("YOUR_GOOGLE_PAY_MERCHANT_ID");
        return config;
    }

    public static String formatAmount(Double amountDouble) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
        // rounds to two places, e.g. 9.999 becomes "10.00".
        return String.format(Locale.US, "%.2f", amountDouble);
    }

    /**
     * Error enums map to 0 through 11 in the order listed; any other value gives 550.
     */
    public static int mapErrorCode(APErrorEnum errorEnum) {
        switch (errorEnum) {
            case BANK_DISABLED:
                return 0;
            case BLOCK_MULTIPLE_TRANSACTIONS:
                return 1;
            case BLOCK_PAID_TRANSACTIONS:
                return 2;
            case CONNECTION_ERROR:
                return 3;
            case EMPTY_TRANSACTION_ERROR:
                return 4;
            case EMPTY_VIEW_ERROR:
                return 5;
            case GENERAL_ERROR:
                return 6;
            case INSUFFICIENT_START_AMOUNT:
                return 7;
            case INTERNAL_SERVER_ERROR:
                return 8;
            case PARSING_ERROR:
                return 9;
            case NOT_CONFIRMED_ERROR:
                return 10;
            case OUTDATED_ERROR:
                return 11;
            default:
                return 550;
        }
    }

    /**
     * SUCCESS, SUCCESS_MANY, PENDING and FAILURE map to 0 through 3; anything else gives 4.
     */
    public static Integer mapResultCode(APResultEnum resultEnum) {
        switch (resultEnum) {
            case SUCCESS:
                return 0;
            case SUCCESS_MANY:
                return 1;
            case PENDING:
                return 2;
            case FAILURE:
                return 3;
            default:
                return 4;
        }
    }
}
