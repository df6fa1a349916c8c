package com.lanremex.comms.ws.messages.gosendex;

/**
 * A logged-in user's stored details: contacts, sender addresses, preferences and name.
 */
public class UserDbDetails {

    public String sEmailContacts = "";
    public String sEmailFrom = "";
    public String sPreferences = "";
    public String sUserFirstName = "";
    public String sUserLastName = "";
    public long lUserId = -1;
}
