package app.payment.sdk.internal.network.support;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway's certificate keys as the key server gives them: Base64 SHA-256 digests of the
 * certificates' public keys. Kept for the whole process.
 */
public final class KeyStore {

    private static volatile Set<String> keys = Collections.emptySet();

    private KeyStore() {
    }

    /**
     * Replaces the keys with those of a key server answer, {"keys": ["...", ...]}.
     */
    public static void store(String answer) throws JSONException {
        JSONArray list = new JSONObject(answer).getJSONArray("keys");
        Set<String> read = new LinkedHashSet<>();
        for (int i = 0; i < list.length(); i++) {
            read.add(list.getString(i));
        }
        keys = Collections.unmodifiableSet(read);
    }

    public static boolean hasKeys() {
        return !keys.isEmpty();
    }

    public static Set<String> getKeys() {
        return keys;
    }
}
