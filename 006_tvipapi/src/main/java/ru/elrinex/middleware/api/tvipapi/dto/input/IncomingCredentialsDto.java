/*
 * Carries an incoming login and password as public fields, with a text form that hides the
 * password.
 */
package ru.elrinex.middleware.api.tvipapi.dto.input;

public class IncomingCredentialsDto {
    public String login;
    public String password;

    @Override
    public String toString() {
        // Only the login is printed, so logging this object never shows the password.
        return "IncomingCredentialsDto{" +
                "login='" + login + '\'' +
                ", password=SECURED" +
                '}';
    }
}
