package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UploadPanelTest {

	@TempDir
	File folder;

	private UploadServer server;
	private final BlockingQueue<UploadFormParams> completed = new ArrayBlockingQueue<UploadFormParams>(1);
	private final List<Boolean> ready = new ArrayList<Boolean>();

	@BeforeEach
	public void startServer() throws Exception {
		server = new UploadServer();
	}

	@AfterEach
	public void stopServer() {
		server.stop();
	}

	// a form queued with two files and filled in, as the main window sets it up after a login
	private UploadPanel filledForm() throws Exception {
		File a = new File(folder, "a.txt");
		Files.write(a.toPath(), "first".getBytes("UTF-8"));
		File b = new File(folder, "b.txt");
		Files.write(b.toPath(), "second".getBytes("UTF-8"));

		UploadPanel panel = new UploadPanel();
		panel.setUploadApplicationListener(new UploadApplicationListener() {
			public void UploadApplicationStarted(String report) {}
			public void UploadButtonPressed() {}
			public void UploadSetReadyStatus(boolean isReady) { ready.add(isReady); }
			public void UploadComplete(UploadFormParams formParams) { completed.add(formParams); }
		});
		panel.setScopeOfUploadPanel(GoSendExWSManager.LOCAL);
		panel.setFromEmailList("me@home.example, work@office.example");
		panel.applyPreferenceCheckboxes("1,0,true,0,0");
		panel.addFilesToQueue(new File[] {folder});
		ConfirmFormTest.find(panel, JTextField.class).setText("friend@else.example");
		return panel;
	}

	@Test
	public void uploadsTheQueueAndHandsOnTheFilledForm() throws Exception {
		UploadPanel panel = filledForm();
		SwingUtilities.invokeAndWait(() -> ConfirmFormTest.button(panel, "Upload").doClick());

		UploadFormParams params = completed.poll(10, TimeUnit.SECONDS);
		assertEquals(List.of(true), ready);
		assertEquals(2, server.uploads.size());
		assertEquals(params.sUploadId, server.uploads.get(0).get("uploadId"));
		assertTrue(params.sUploadId.length() > 0);
		assertEquals("friend@else.example", params.sToEmail);
		assertEquals("me@home.example", params.sFromEmail);
		assertTrue(params.bSendReceipt && params.bSendRecipiencyConfirmation);
		assertFalse(params.bCertifiedDelivery || params.bConcertToPdf || params.bConcertToPdfSendOriginals);
		assertEquals(java.util.Set.of("a.txt first", "b.txt second"), java.util.Set.of(server.uploads.get(0).get("name") + " " + server.uploads.get(0).get("body"),
				server.uploads.get(1).get("name") + " " + server.uploads.get(1).get("body")));
	}

	@Test
	public void aRefusedUploadHandsOnNoUploadId() throws Exception {
		server.status = 500;
		UploadPanel panel = filledForm();
		SwingUtilities.invokeAndWait(() -> ConfirmFormTest.button(panel, "Upload").doClick());

		assertEquals("", completed.poll(10, TimeUnit.SECONDS).sUploadId);
	}
}
