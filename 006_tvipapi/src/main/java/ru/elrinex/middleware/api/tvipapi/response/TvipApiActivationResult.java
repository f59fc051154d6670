/*
 * Immutable result built through one of two public constructors.
 */
package ru.elrinex.middleware.api.tvipapi.response;

/**
 * Outcome of the activation step of auth: either completed (the device got bound), or the token
 * and the URL the user opens to bind the device.
 */
public class TvipApiActivationResult {
    private final boolean completed;
    private final String activationToken;
    private final String activationUrl;

    /**
     * Only the completed flag is set and token and URL stay null, so passing false gives a pending
     * result without a token.
     */
    public TvipApiActivationResult(boolean completed) {
        this(completed, null, null);
    }

    /**
     * A pending activation: completed is always false when a token and URL are passed.
     */
    public TvipApiActivationResult(String activationToken, String activationUrl) {
        this(false, activationToken, activationUrl);
    }

    /**
     * Private, so callers pick one of the two public forms.
     */
    private TvipApiActivationResult(boolean completed, String activationToken, String activationUrl) {
        this.completed = completed;
        this.activationToken = activationToken;
        this.activationUrl = activationUrl;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getActivationToken() {
        return activationToken;
    }

    public String getActivationUrl() {
        return activationUrl;
    }
}
