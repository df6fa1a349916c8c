/*
 * Polls for the user's pending files on its own thread. run() wakes every second and calls
 * checkDownloads when checkNow is set or the check period has passed. checkDownloads asks the web
 * service for the pending list, skips files above the threshold, and streams each remaining file
 * from the download URL into the download location. It then logs the file with the service and
 * notifies the application. killTr and the setters are called from other threads and take effect
 * within about a second, carried across through the volatile fields.
 */
package com.lanremex.swing.components.gosendex;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.util.io.StringUtils;
import com.lanremex.util.log.ConsoleLogger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Checks the user's pending downloads every check period (in minutes), or at once after
 * forceImmediateCheck, fetches each one within the size threshold into the download location,
 * logs it with the service and tells the application.
 */
public class DownloadTasks implements Runnable {

    private static final String ID = "DownloadTasks";

    private final String userId;
    private final ConsoleLogger log;
    private final GSE_Application application;
    private final GoSendExWSManager wsManager;
    private final GoSendExConfig config;
    private volatile boolean running = true;
    /**
     * Starts true, so the first pass of run() checks at once.
     */
    private volatile boolean checkNow = true;
    private volatile int checkPeriod = 5;
    private volatile long downloadSizeThreshold = -1;
    private String downloadLocation = System.getProperty("user.home");

    public DownloadTasks(int scope, String userId, ConsoleLogger log, GSE_Application application) {
        this.userId = userId;
        this.log = log;
        this.application = application;
        this.wsManager = new GoSendExWSManager(scope);
        this.config = new GoSendExConfig(scope);
    }

    public static String getId() {
        return ID;
    }

    public void killTr() {
        running = false;
    }

    public void setDownloadLocation(String location) {
        downloadLocation = location;
    }

    public void setCheckPeriod(int minutes) {
        checkPeriod = minutes;
    }

    // files larger than this are left on the server; 0 or less takes every size
    public void setDownloadSizeThreshold(long bytes) {
        downloadSizeThreshold = bytes;
    }

    public void forceImmediateCheck() {
        checkNow = true;
    }

    public void run() {
        long lastCheck = 0;
        while (running) {
            // The product is computed as a long. The default of 5 minutes gives 300000 ms between
            // checks.
            if (checkNow || System.currentTimeMillis() - lastCheck >= checkPeriod * 60000L) {
                // The flag is cleared before the check, so a forceImmediateCheck that arrives
                // during a long check causes another check straight after it.
                checkNow = false;
                lastCheck = System.currentTimeMillis();
                checkDownloads();
            }
            try {
                // The one-second sleep bounds how long killTr or forceImmediateCheck take to be
                // noticed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, without changing running.
                return;
            }
        }
    }

    private void checkDownloads() {
        GoSendExWSManager.jGseFile[] files = wsManager.getPendingDownloads(userId);
        if (files == null)
            return;
        // running is tested for each file, so killTr stops the loop after the file in progress.
        for (int i = 0; i < files.length && running; i++) {
            GoSendExWSManager.jGseFile file = files[i];
            // Example: with a threshold of 10485760 bytes, a file of 12582912 bytes is skipped and
            // a file of exactly 10485760 bytes is fetched.
            if (downloadSizeThreshold > 0 && file.size > downloadSizeThreshold) {
                log.info("Left on the server, larger than the threshold: " + file.name + " (" + StringUtils.getAppropriateSize(file.size) + ")");
                continue;
            }
            // Only the last element of the name is kept, so "a/b/c.pdf" is saved as "c.pdf"
            // directly in the download location. An existing file of that name is replaced.
            File target = new File(downloadLocation, new File(file.name).getName());
            try (InputStream in = new URL(config.getDownloadUrl() + "?id=" + URLEncoder.encode(file.sUniqueId, StandardCharsets.UTF_8)).openStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The file is logged with the service only after the copy has completed.
                wsManager.logDownloadedFile(file.sUniqueId, file.name, userId, "" + file.contactId);
                log.info("Downloaded " + target.getPath());
                application.FrameClosed(ID, true, "Downloaded:" + file.name);
            } catch (Exception e) {
                log.error("Download of " + file.name + " failed: " + e.getMessage());
            }
        }
    }
}
