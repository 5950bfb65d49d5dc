/* Stand-in for the IronSource SDK (not served here): why an ad could not load or show. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
