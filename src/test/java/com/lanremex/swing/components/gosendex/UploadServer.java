package com.lanremex.swing.components.gosendex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A test HTTP server on this machine that records each upload it is sent and answers a set status.
public class UploadServer {

	public final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();
	public volatile int status = 200;
	private final HttpServer server;

	public UploadServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/upload", exchange -> {
			Map<String, String> upload = new LinkedHashMap<String, String>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				upload.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			upload.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (uploads) {
				uploads.add(upload);
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		// the local scope's server is this one
		System.setProperty("gosendex.server.local", "http://localhost:" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}
}
