/*
 * A checked exception wrapping a backend error response, with a message built from its reason,
 * message and route.
 */
package dralalio.launcher.internet;

import b.BackendFailureCompanion;

import dralalio.launcher.backend.application.model.ErrorResponse;

public final class BackendFailureException extends Exception {
    public static final BackendFailureCompanion Companion = new BackendFailureCompanion();
    public final ErrorResponse response;

    public BackendFailureException(ErrorResponse errorResponse) {
        // Reason X, a null message and route /a give "reason=X, msg=not provided, route=/a".
        super("reason=" + errorResponse.reason + ", msg=" + (errorResponse.message == null ? "not provided" : errorResponse.message) + ", route=" + errorResponse.route);
        this.response = errorResponse;
    }
}
