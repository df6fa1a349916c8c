package com.lanremex.swing.components.gosendex;

import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;

/**
 * Told by the upload form and its confirm form what the upload is doing.
 */
public interface UploadApplicationListener {

    public void UploadApplicationStarted(String report);

    public void UploadButtonPressed();

    public void UploadSetReadyStatus(boolean isReady);

    public void UploadComplete(UploadFormParams formParams);
}
