/*
 * Holds one customer's job for a single file. All six values are set once by the constructor and
 * only read through getters.
 */
package com.lanremex.comms.ws.messages.goprint2;

/**
 * One print job of a single file, as plain strings.
 */
public class JobDetails {

    private String _customerId;
    private String _filename;
    /**
     * The size is kept as text and never parsed, so any string, empty or non-numeric, is accepted.
     */
    private String _filesize;
    private String _emailSent;
    /**
     * Like the e-mail flag above, this is stored as a string with no check of its value.
     */
    private String _ftpSent;
    private String _jobOptions;

    public JobDetails(String customerId, String filename, String filesize, String emailSent, String ftpSent, String jobOptions) {
        this._customerId = customerId;
        this._filename = filename;
        this._filesize = filesize;
        this._emailSent = emailSent;
        this._ftpSent = ftpSent;
        this._jobOptions = jobOptions;
    }

    public String getCustomerId() {
        return _customerId;
    }

    public String getFilename() {
        return _filename;
    }

    public String getFilesize() {
        return _filesize;
    }

    public String getEmailSent() {
        return _emailSent;
    }

    public String getFtpSent() {
        return _ftpSent;
    }

    public String getJobOptions() {
        return _jobOptions;
    }
}
