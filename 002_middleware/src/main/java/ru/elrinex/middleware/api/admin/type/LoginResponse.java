/*
 * Mutable result bean. success is a primitive that defaults to false, so a response whose setters
 * are never called reads as a failure. sessionId, adminName and message stay null unless set.
 */
package ru.elrinex.middleware.api.admin.type;

/**
 * Answer to login and session restore: success with the admin's name, or a message.
 */
public class LoginResponse {
    private String sessionId;
    private boolean success;
    private String adminName;
    private String message;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
