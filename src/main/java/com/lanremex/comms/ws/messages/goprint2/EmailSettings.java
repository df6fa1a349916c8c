/*
 * Holds a store id, a mail address and an attachment size. Each is set once in a constructor and
 * only read afterwards.
 */
package com.lanremex.comms.ws.messages.goprint2;

/**
 * A store's mail settings. The two-argument constructor leaves the attachment size at 0.
 */
public class EmailSettings {

    private String _storeId;
    private String _emailAddress;
    /**
     * No unit or range is checked here; any int, negative included, is kept as given.
     */
    private int _attachmentSize;

    public EmailSettings(String storeId, String emailAddress) {
        this(storeId, emailAddress, 0);
    }

    public EmailSettings(String storeId, String emailAddress, int attachmentSize) {
        this._storeId = storeId;
        this._emailAddress = emailAddress;
        this._attachmentSize = attachmentSize;
    }

    public String getStoreId() {
        return _storeId;
    }

    public String getEmailAddress() {
        return _emailAddress;
    }

    public int getAttachmentSize() {
        return _attachmentSize;
    }
}
