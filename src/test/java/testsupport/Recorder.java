/*
 * Collects the outcome of an SDK call for a test by serving as its transaction, gateway list,
 * regulation list and encryption key callback. Errors, results, gateway lists, regulation lists
 * and key responses all compete to be kept; events are dropped. get() runs the main looper through
 * Wait until something arrives.
 */
package testsupport;

import app.autopay.callback.GatewayListCallback;
import app.autopay.callback.RegulationListCallback;
import app.autopay.callback.TransactionCallback;
import app.autopay.encryption.EncryptionKeyTask;

import java.util.List;

import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.APEvent;
import pl.teldator.autopay.sdk.model.APResult;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyResponse;

/** Keeps the first outcome any SDK callback reports; get() waits for it. */
public final class Recorder implements TransactionCallback, GatewayListCallback, RegulationListCallback,
        EncryptionKeyTask.EncryptionKeyCallback {

    /**
     * volatile so a value set on another thread is seen by get()'s polling.
     */
    private volatile Object outcome;

    private void keep(Object value) {
        // A later outcome never replaces the first; a null argument keeps the wait going.
        if (outcome == null) outcome = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        Wait.until(() -> outcome != null);
        // Unchecked: a wrong expected type fails with ClassCastException at the caller's
        // assignment.
        return (T) outcome;
    }

    @Override public void onError(APError error) { keep(error); }
    @Override public void onEvent(APEvent event) { }
    @Override public void onResult(APResult result) { keep(result); }
    @Override public void onGatewaysLoaded(List<APGateway> gateways) { keep(gateways); }
    @Override public void onRegulationsLoaded(List<APRegulation> regulations) { keep(regulations); }
    @Override public void onEncryptionKey(EncryptionKeyResponse response) { keep(response); }
}
