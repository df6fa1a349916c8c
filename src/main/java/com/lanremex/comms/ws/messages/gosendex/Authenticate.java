package com.lanremex.comms.ws.messages.gosendex;

/**
 * The answer to a login: whether it was accepted and the session user key.
 */
public class Authenticate {

    private boolean isAuthenticate = false;
    private String userId = "";

    public boolean getIsAuthenticate() {
        return isAuthenticate;
    }

    public void setIsAuthenticate(boolean value) {
        isAuthenticate = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        userId = value;
    }
}
