package com.lanremex.comms.ws.messages.gosendex;

/**
 * The service's answer once an upload or backup is processed: an error code, the HTML it shows,
 * and the delivery it made. The delivery is never null.
 */
public class ProcessUploadResponse {

    public int iErrorCode = 0;
    public String sHtmlOut = "";
    public String sHtmlOutFull = "";
    public Delivery delivery = new Delivery();

    public static class Delivery {
        public boolean bProceeded = false;
        public boolean bCertified = false;
        public char status = ' ';
        public boolean bConfirmRecipiency = false;
        public boolean bSendReciept = false;
        public String sToAddr = "";
        public String sFromAddr = "";
        public String sFromFirstName = "";
        public String sFromLastName = "";
        public long lId = 0;
        public long lUserId = 0;
        public String sUserId = "";
        public int nOfFiles = 0;
        public long lTotalSizeOfFiles = 0;
    }
}
