/*
 * Holds one queued file together with its length, read once in the constructor, so later size
 * checks and labels keep that value if the file changes; the display panel is attached afterwards
 * and stays null until setPanel.
 */
package com.lanremex.swing.components.uploader.gui;

import com.lanremex.swing.components.uploader.gui.skins.gosendexpress.FilePanel;

import java.io.File;

/**
 * One queued file, with the panel that shows it.
 */
public class FileInfo {

    private final File file;
    private final long fileLength;
    private FilePanel panel;

    public FileInfo(File file) {
        this.file = file;
        this.fileLength = file.length();
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    public long getFileLength() {
        return fileLength;
    }

    public FilePanel getPanel() {
        return panel;
    }

    public void setPanel(FilePanel panel) {
        this.panel = panel;
    }
}
