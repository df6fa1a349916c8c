/*
 * Carries the upload form's values to the next step in public, mutable fields. The defaults are
 * empty strings and false flags, so no field starts out null.
 */
package com.lanremex.comms.ws.messages.gosendex;

/**
 * What the upload form sends along with its files.
 */
public class UploadFormParams {

    public String sUploadId = "";
    public String sToEmail = "";
    public String sFromEmail = "";
    public String sName = "";
    public String sEmailSubject = "";
    public String sEmailBody = "";
    /**
     * The password travels here as a plain String.
     */
    public String sPassword = "";
    public boolean bSendReceipt = false;
    public boolean bCertifiedDelivery = false;
    public boolean bSendRecipiencyConfirmation = false;
    public boolean bConcertToPdf = false;
    public boolean bConcertToPdfSendOriginals = false;
}
