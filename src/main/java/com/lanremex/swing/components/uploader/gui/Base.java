/*
 * Queues files for upload within the configuration's limits and uploads the queue on a background
 * thread. Before a file joins fileList, checkLimits tests it against the file count, single-size
 * and total-size limits, and the memory helpers let subclasses stop adding when the heap runs low.
 * startThread clears the last error, picks a fresh uploadId and then runs uploadQueue. uploadQueue
 * works through a snapshot of fileList, calling upload() on one AbstractHttpUploader per entry,
 * and reports each entry's progress against the first entry's folder. When the loop ends, the
 * listener is told which folder was sent.
 */
package com.lanremex.swing.components.uploader.gui;

import com.lanremex.comms.http.AbstractHttpUploader;
import com.lanremex.conf.ConfigBase;
import com.lanremex.util.io.StringUtils;
import com.lanremex.util.log.ConsoleLogger;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The uploader panel: queues files as FileInfo entries within the configuration's limits and
 * uploads the queue in a thread, one AbstractHttpUploader per file, then tells its
 * ApplicationListener which folder it sent.
 */
public abstract class Base extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Filled while a folder's files are being added; stopOnLowMemory reads iAddedFiles and sets
     * addedLotFull.
     */
    public static class AddingFolderStatistic {
        public boolean addedLotFull = false;
        public boolean canceled = false;
        public int iAddedFiles = 0;
        public long lAddedFilesSize = 0;
    }

    /**
     * Starts out allowing the add with an empty message; checkLimits overwrites these fields only
     * when it refuses.
     */
    public static class AddFileResponse {
        public boolean allowAdd = true;
        public String errMsg = "";
        public boolean addLotFull = false;
    }

    protected Hashtable hAddedFileList = new Hashtable();
    /**
     * The upload queue of FileInfo entries, held as a raw Vector, so readers cast each element;
     * checkLimits sums it and uploadQueue copies it.
     */
    protected Vector fileList = new Vector();
    // memory held for the queued entries, kept free before another file is queued
    protected long preservedMemory = 0;
    protected ConsoleLogger logger = new ConsoleLogger(ConfigBase.LOG_LEVEL);
    protected Exception uploadError = null;
    // names the upload on the server; a new one for each start
    protected String uploadId = "";
    /**
     * Stays null until it is set; uploadQueue then skips the final notice.
     */
    private ApplicationListener applicationListener = null;

    public abstract ConfigBase getConfig();

    public abstract void addFilesToQueue(File aFiles[]);

    public abstract void updateFolderProgeress(FileInfo _fileInfo, String _folderPath);

    /**
     * Upload event hooks; uploadQueue passes this panel to each AbstractHttpUploader it creates.
     */
    public abstract void httpUploaderProgressChanged(AbstractHttpUploader uploader, long sent, long total);

    public abstract void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception error);

    public abstract void httpUploaderUploadFinished(AbstractHttpUploader uploader);

    public abstract void httpUploaderUploadStarted(AbstractHttpUploader uploader, long startPos);

    public abstract void httpUploaderDuplicateFile(AbstractHttpUploader uploader);

    public void setApplicationListener(ApplicationListener listener) {
        applicationListener = listener;
    }

    // whether the file may join the queue, and whether the queue is full with it
    protected AddFileResponse checkLimits(File file) {
        AddFileResponse response = new AddFileResponse();
        ConfigBase config = getConfig();
        // The total includes the candidate, so with 40 MB queued a 15 MB file makes 55 MB, which
        // is compared with getMaxTotalSize.
        long total = file.length();
        for (Object queued : fileList)
            total += ((FileInfo) queued).getFileLength();
        // Checks run in a fixed order and only the first failure's message is kept; a full queue
        // is reported even for a file that is also unreadable.
        if (fileList.size() >= config.getMaxFileCount()) {
            response.allowAdd = false;
            response.errMsg = "No more than " + config.getMaxFileCount() + " files can be sent at once.";
        } else if (!file.canRead()) {
            response.allowAdd = false;
            response.errMsg = "Cannot read " + file.getPath();
        } else if (file.length() > config.getMaxFileSize()) {
            response.allowAdd = false;
            response.errMsg = file.getName() + " is larger than " + StringUtils.getAppropriateSize(config.getMaxFileSize());
        } else if (total > config.getMaxTotalSize()) {
            response.allowAdd = false;
            response.errMsg = "All files together may not pass " + StringUtils.getAppropriateSize(config.getMaxTotalSize());
        }
        // With a limit of 3 and 2 files queued, an allowed file gives 2+1>=3, so the lot is full;
        // a refused one gives 2>=3, so it is not.
        response.addLotFull = fileList.size() + (response.allowAdd ? 1 : 0) >= config.getMaxFileCount();
        return response;
    }

    protected long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free; subtracting that from the maximum counts heap not yet
        // grown. For example, max 256 MB, total 64, free 16 gives 208 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * Logs the count reached and marks the lot full so the caller stops adding; it returns the
     * same object.
     */
    protected AddingFolderStatistic stopOnLowMemory(AddingFolderStatistic statistic) {
        logger.error("Too little memory to queue more files; " + statistic.iAddedFiles + " queued");
        statistic.addedLotFull = true;
        return statistic;
    }

    protected FileInfo createFileInfo(File file) {
        return new FileInfo(file);
    }

    // the bytes one queue entry holds: files are streamed, so only the name and bookkeeping count
    protected int estimateMemoryUsage(String fileName, long fileLength) {
        // The length is ignored and each name character counts 2 bytes; "report.pdf" gives 2*10+96
        // = 116.
        return 2 * fileName.length() + 96;
    }

    protected void showDialog(int messageType, String title, String message) {
        // The message dialog is modal and centred on this panel, so the calling thread waits until
        // it is closed.
        JOptionPane.showMessageDialog(this, message, title, messageType);
    }

    public void startThread() {
        // Both fields are set before start(), so the new thread sees them, and every run gets its
        // own upload id.
        uploadError = null;
        uploadId = UUID.randomUUID().toString();
        new Thread(new Runnable() {
            public void run() {
                uploadQueue();
            }
        }).start();
    }

    private void uploadQueue() {
        // The reported folder is the first entry's parent; it is an empty string when the queue is
        // empty, and the listener still gets it.
        String folderPath = fileList.isEmpty() ? "" : ((FileInfo) fileList.get(0)).getFile().getParent();
        // Iterates over a copy, so files queued during the upload can't break the loop and wait
        // for the next run.
        for (Object queued : new ArrayList(fileList)) {
            FileInfo fileInfo = (FileInfo) queued;
            // Each entry's own parent folder goes into the query, URL-encoded as UTF-8; for
            // example, a folder named My Docs is sent as My+Docs.
            String url = getConfig().getUploadUrl() + "?uploadId=" + URLEncoder.encode(uploadId, StandardCharsets.UTF_8) + "&folder=" + URLEncoder.encode(fileInfo.getFile().getParent(), StandardCharsets.UTF_8);
            new AbstractHttpUploader(this, fileInfo, url).upload();
            updateFolderProgeress(fileInfo, folderPath);
        }
        if (applicationListener != null)
            applicationListener.applicationFinished(folderPath);
    }
}
