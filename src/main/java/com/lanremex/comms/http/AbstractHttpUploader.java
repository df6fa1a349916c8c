/*
 * Sends one file to the server as the raw body of a single POST and reports each stage to the Base
 * listener, on whatever thread calls upload(). The file name goes into the query string, the bytes
 * stream out in 64 KB chunks under a fixed length, and the status code then picks the finished,
 * duplicate or failed callback. The connection is disconnected on every path.
 */
package com.lanremex.comms.http;

import com.lanremex.swing.components.uploader.gui.Base;
import com.lanremex.swing.components.uploader.gui.FileInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Uploads one file: POSTs its bytes to the upload URL with the file name added as the "name"
 * parameter, and reports start, progress, and the end to the uploader panel. A 409 answer
 * means the server has the file already.
 */
public class AbstractHttpUploader {

    private final Base listener;
    private final FileInfo fileInfo;
    private final String url;

    public AbstractHttpUploader(Base listener, FileInfo fileInfo, String url) {
        this.listener = listener;
        this.fileInfo = fileInfo;
        this.url = url;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    // true when the server took the file or had it already
    public boolean upload() {
        HttpURLConnection connection = null;
        long total = fileInfo.getFileLength();
        try {
            connection = (HttpURLConnection) new URL(url + (url.indexOf('?') < 0 ? "?" : "&") + "name=" + URLEncoder.encode(fileInfo.getFileName(), StandardCharsets.UTF_8)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The file is streamed rather than buffered in memory, so the body must then be
            // exactly total bytes. A file whose length changes during the send ends in an
            // IOException.
            connection.setFixedLengthStreamingMode(total);
            listener.httpUploaderUploadStarted(this, 0);
            try (InputStream in = new FileInputStream(fileInfo.getFile()); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    listener.httpUploaderProgressChanged(this, sent, total);
                }
            }
            // The response is read only after try-with-resources has closed the output stream.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_CONFLICT) {
                listener.httpUploaderDuplicateFile(this);
                return true;
            }
            // Any 2xx passes, for example 201 / 100 = 2. A 302 or 500 fails.
            if (code / 100 != 2)
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " for " + fileInfo.getFileName());
            listener.httpUploaderUploadFinished(this);
            return true;
        } catch (Exception e) {
            listener.httpUploaderUploadFailed(this, e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
