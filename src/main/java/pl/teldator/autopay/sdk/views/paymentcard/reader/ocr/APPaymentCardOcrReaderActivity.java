/*
 * Subclasses ScanCardActivity without changes, giving the SDK its own activity class for OCR card
 * scanning.
 */
package pl.teldator.autopay.sdk.views.paymentcard.reader.ocr;

import cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity;

public final class APPaymentCardOcrReaderActivity extends ScanCardActivity {
}
