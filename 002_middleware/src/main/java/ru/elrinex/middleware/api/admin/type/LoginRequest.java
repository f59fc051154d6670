/*
 * Login form bean. type defaults to CLEAR_TEXT, the only value defined, so a request that omits it
 * is read as carrying a clear-text password. Both constructors leave that default in place.
 */
package ru.elrinex.middleware.api.admin.type;

/**
 * Admin credentials posted to /admin/rest/system/login.
 */
public class LoginRequest {

    public enum Type {
        CLEAR_TEXT
    }

    private String login;
    private String password;
    private Type type = Type.CLEAR_TEXT;

    public LoginRequest() {
    }

    public LoginRequest(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
}
