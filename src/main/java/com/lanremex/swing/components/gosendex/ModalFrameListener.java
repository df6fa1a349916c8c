package com.lanremex.swing.components.gosendex;

/**
 * Told when a frame that takes the application's attention opens and closes, and with what result.
 */
public interface ModalFrameListener {

    public void FrameOpened(String whichFrame);

    public void FrameClosed(String whichFrame, boolean haveChanges, String iLine);
}
