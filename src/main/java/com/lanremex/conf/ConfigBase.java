package com.lanremex.conf;

import java.awt.Color;

/**
 * What the upload and download code reads: the log level, the server it talks to, the limits
 * of one upload and the colour of a queued file's panel.
 */
public class ConfigBase {

    public static int LOG_LEVEL = 2;

    protected String serverUrl = "";
    protected int maxFileCount = 100;
    protected long maxFileSize = 2L * 1024 * 1024 * 1024;
    protected long maxTotalSize = 2L * 1024 * 1024 * 1024;
    protected Color themeDefaultFileBg = Color.WHITE;

    public String getUploadUrl() {
        return serverUrl + "/upload";
    }

    public String getDownloadUrl() {
        return serverUrl + "/download";
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public long getMaxTotalSize() {
        return maxTotalSize;
    }

    public Color getThemeDefaultFileBg() {
        return themeDefaultFileBg;
    }
}
