/*
 * Result of the auth call: registration state, register and session types, a session token, and
 * optional activation URL and token, all as public snake_case fields.
 */
package ru.elrinex.middleware.api.tvipapi.result;

public class AuthResult {
    public boolean registered;
    public String register_type;
    public String session_type;
    public String activation_url;
    public String activation_token;
    public String token;

    /**
     * Leaves registered false and every string null.
     */
    public AuthResult() {

    }

    /**
     * Argument order differs from field order: token is the fourth argument, before activationUrl
     * and activationToken, so swapping them compiles silently.
     */
    public AuthResult(boolean registered, String register_type, String session_type, String token, String activationUrl, String activationToken) {
        this.registered = registered;
        this.register_type = register_type;
        this.session_type = session_type;
        this.token = token;
        this.activation_url = activationUrl;
        this.activation_token = activationToken;
    }

    /**
     * Omits token, activation_url and activation_token, printing only whether an activation token
     * is present.
     */
    @Override
    public String toString() {
        return "AuthResult{" +
                "registered=" + registered +
                ", register_type='" + register_type + '\'' +
                ", session_type='" + session_type + '\'' +
                ", activation_offered='" + (activation_token != null) + '\'' +
                '}';
    }

}
