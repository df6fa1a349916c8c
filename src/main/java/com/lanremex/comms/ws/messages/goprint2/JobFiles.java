/*
 * Holds one customer's multi-file job for a store. Every value except the job id is fixed by the
 * constructor.
 */
package com.lanremex.comms.ws.messages.goprint2;

/**
 * A print job of several files, as plain strings. The job id is set once the service has
 * recorded the job.
 */
public class JobFiles {

    private String _jobId;
    private String _customerId;
    private String _storeId;
    /**
     * The whole file list is held in one string. This class does not split or check it.
     */
    private String _files;
    private String _emailSent;
    private String _ftpSent;
    private String _jobOptions;

    public JobFiles(String jobId, String customerId, String storeId, String files, String emailSent, String ftpSent, String jobOptions) {
        this._jobId = jobId;
        this._customerId = customerId;
        this._storeId = storeId;
        this._files = files;
        this._emailSent = emailSent;
        this._ftpSent = ftpSent;
        this._jobOptions = jobOptions;
    }

    public String getJobId() {
        return _jobId;
    }

    public String getCustomerId() {
        return _customerId;
    }

    public String getFiles() {
        return _files;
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

    /**
     * This is the only setter, so the job id is the one value that can change after construction.
     */
    public void setJobId(String value) {
        _jobId = value;
    }
}
