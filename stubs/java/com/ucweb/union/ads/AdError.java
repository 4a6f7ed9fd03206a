// Stand-in for the UC union SDK's AdError: the errors the mediation adapters report.
package com.ucweb.union.ads;

public final class AdError {
    public static final AdError NETWORK_ERROR = new AdError("Network error");
    public static final AdError NO_FILL = new AdError("No fill");
    public static final AdError INTERNAL_ERROR = new AdError("Internal error");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
