/*
 * A plain holder in which setMessage and getErrorMessage share the one message field, and
 * getSessionId returns whatever setSessionId stored.
 */
package com.ixrero.ahbs.model;

/**
 * Logon outcome: the session id, or null with the reason in the message.
 */
public class LoginResponse {

    private String sessionId;
    private String message;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
