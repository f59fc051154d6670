/*
 * Wraps one string that Jackson writes under the key token.
 */
package ru.elrinex.middleware.api.tvipapi.result;

public class RegisterResult {
    public String token;

    public RegisterResult() {
    }

    public RegisterResult(String token) {
        this.token = token;
    }
}
