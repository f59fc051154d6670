/*
 * Input whose token and login must be non-empty.
 */
package ru.elrinex.middleware.api.tvipapi.dto.input;

import javax.validation.constraints.NotEmpty;

/**
 * Sent by the activation web page: the token shown on the device and the account credentials.
 */
public class IncomingActivationDto {
    @NotEmpty
    public String activationToken;
    @NotEmpty
    public String login;
    /**
     * Without NotEmpty, an empty or null password passes validation.
     */
    public String password;

    /**
     * Leaves out the token and prints a fixed word instead of the password.
     */
    @Override
    public String toString() {
        return "IncomingActivationDto{login='" + login + "', password=SECURED}";
    }
}
