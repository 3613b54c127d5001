/*
 * Reads an EMV payment card over IsoDep when Android reports a tag, and passes the parsed result
 * to a listener. onTagDiscovered opens the tag, then readCard connects and lets the shared
 * CardReader either identify the card itself or fall back to selecting each known application id
 * in turn. A non-null result is forwarded through a weakly held listener.
 */
package pl.teldator.autopay.sdk.views.paymentcard.nfc.reader;

import internal.shared.core.lib.payment.card.nfc.emv.parser.CardReader;
import internal.shared.core.lib.payment.card.nfc.emv.parser.model.CardResult;
import internal.shared.core.lib.payment.card.nfc.emv.parser.model.apps.CardAppId;
import internal.shared.core.lib.payment.card.nfc.emv.parser.session.CardSession;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class NfcCardReader implements NfcAdapter.ReaderCallback {

    public interface OnCardReadListener {
        void onCardRead(CardResult result);
    }

    /**
     * Held weakly, so this reader does not keep the listener reachable on its own.
     */
    public final WeakReference<OnCardReadListener> listenerRef;

    public NfcCardReader(OnCardReadListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // Any failure, including losing the card mid-read, is only logged and the listener is not
        // called. The tag's connection is closed either way.
        try (IsoDep isoDep = IsoDep.get(tag)) {
            CardResult result = readCard(isoDep);
            // A null result is dropped without a callback, for example when IsoDep.get finds no
            // IsoDep support and readCard returns null.
            if (result != null) {
                listenerRef.get().onCardRead(result);
            }
        } catch (Exception e) {
            Log.e("CardReader", "Error communicating with card: ", e);
        }
    }

    public final CardResult readCard(IsoDep isoDep) throws IOException {
        if (isoDep == null) return null;
        // An IOException from here or from the later exchange propagates to onTagDiscovered, which
        // logs it.
        isoDep.connect();
        final CardSession session = new CardSession();
        session.isoDep = isoDep;
        final CardReader cardReader = new CardReader(session);
        // The fallback runs only when identify fails. The labelled break leaves both loops at the
        // first id whose selectApp succeeds: if the second AID of the first CardAppId matches, no
        // later id is tried.
        if (!cardReader.identify()) {
            // Try each known application id until one can be selected
            identifyEmvApp:
            for (final CardAppId cardAppId : CardAppId.values()) {
                for (byte[] aid : cardAppId.getAids()) {
                    if (cardReader.selectApp(aid, cardAppId.getPrefix())) {
                        break identifyEmvApp;
                    }
                }
            }
        }
        return cardReader.result;
    }
}
