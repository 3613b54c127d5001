package autopay.sdk.internal.core.common.util;

import java.util.UUID;

/**
 * Ids that tell the gateway's messages apart.
 */
public final class MessageIdGenerator {

    private MessageIdGenerator() {
    }

    /**
     * A new random id of 32 hex digits on each call.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
