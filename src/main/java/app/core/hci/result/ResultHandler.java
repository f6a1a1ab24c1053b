/*
 * Validates an HCI answer and turns any failure into an ErrorException with code -2, carrying the
 * server's error text or, if there is none, the error's name. onFinished does no null check on the
 * result or its frame list, so it must run after onResult has passed, as isSuccessful does.
 */
package app.core.hci.result;

import app.base.ErrorException;

import de.talnolor.hci.model.HCIError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;

/**
 * Checks the answer of a push request over HCI: onResult the answer as a whole, onFinished each
 * service frame. A failure is ErrorException -2, the push "result error".
 */
public class ResultHandler {

    public void onResult(HCIResult result) throws ErrorException {
        // A top-level error is reported before the frame list is checked, so its text wins over
        // "Empty result".
        if (result != null && result.getErr() != null && result.getErr() != HCIError.OK) {
            throw new ErrorException(-2, result.getErrTxt() != null ? result.getErrTxt() : result.getErr().name());
        }
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            throw new ErrorException(-2, "Empty result");
        }
    }

    public void onFinished(HCIResult result) throws ErrorException {
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                throw new ErrorException(-2, frame.getErrTxt() != null ? frame.getErrTxt() : frame.getErr().name());
            }
        }
    }

    /**
     * Returns false instead of throwing, and the error text is discarded.
     */
    public boolean isSuccessful(HCIResult result) {
        try {
            onResult(result);
            onFinished(result);
            return true;
        } catch (ErrorException e) {
            return false;
        }
    }
}
