/*
 * Connects a regulations fetch back to GooglePayGatewaysTask. On success the regulations are
 * handed to APGooglePayView under the task, and on error null is handed over instead. In both
 * cases the task's gateway list is delivered afterwards, so a regulations failure still lets the
 * list through.
 */
package app.checkout;

import app.autopay.callback.RegulationListCallback;

import java.util.List;

import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import pl.teldator.autopay.sdk.views.googlepay.APGooglePayView;

public class GooglePayRegulationsCallback implements RegulationListCallback {

    public final GooglePayGatewaysTask task;

    public GooglePayRegulationsCallback(GooglePayGatewaysTask task) {
        this.task = task;
    }

    @Override
    public void onRegulationsLoaded(List<APRegulation> regulations) {
        APGooglePayView.setGooglePayRegulations(task, regulations);
        task.deliverResult();
    }

    @Override
    public void onError(APError error) {
        APGooglePayView.setGooglePayRegulations(task, null);
        task.deliverResult();
    }
}
