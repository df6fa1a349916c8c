package com.lanremex.swing.components.uploader.gui;

/**
 * Told when an uploader has sent its whole queue.
 */
public interface ApplicationListener {

    public void applicationFinished(String folderPath);
}
