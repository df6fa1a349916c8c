/*
 * Tests BackupSilentPanel with the local scope's upload server. getSubFoldersList lists the
 * folders that directly hold files. A missing folder is tolerated. A folder upload skips files the
 * server already lists and reports the folder path to the listener.
 */
package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BackupSilentPanelTest {

	@TempDir
	File root;

	/**
	 * Creates the parent folders as needed and writes the text as UTF-8.
	 */
	private File write(File folder, String name, String text) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	// queues the folder's files, sends them to the local scope's server and answers the folder reported
	private static String sendFolder(BackupSilentPanel panel, File folder) throws Exception {
		panel.setConfig(GoSendExWSManager.LOCAL);
		panel.addFolderFilesToQueue(folder.getPath());
		BlockingQueue<String> finished = new ArrayBlockingQueue<String>(1);
		// The listener is set before the thread starts, so the finish notice can't be missed; the
		// capacity-1 queue hands it to this thread.
		panel.setApplicationListener(finished::add);
		panel.startMainThread();
		// Waits up to ten seconds; null means no finish notice arrived.
		return finished.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void collectsEverySubFolderThatHoldsFiles() throws Exception {
		write(root, "a.txt", "a");
		write(new File(root, "sub1"), "b.txt", "b");
		new File(root, "empty").mkdirs();
		write(new File(root, "sub2/deep"), "c.txt", "c");

		Hashtable folders = new BackupSilentPanel().getSubFoldersList(root.getPath());
		assertEquals(new HashSet<Object>(java.util.Arrays.asList(root.getPath(), new File(root, "sub1").getPath(), new File(root, "sub2/deep").getPath())),
				new HashSet<Object>(folders.values()));
		// Keys are the strings "0" to "2"; empty and sub2 hold no files directly, so they are left
		// out.
		assertEquals(Set.of("0", "1", "2"), folders.keySet());
	}

	@Test
	public void aMissingFolderHoldsNothingAndNoServerListSendsEveryFile() throws Exception {
		File gone = new File(root, "gone");
		assertEquals(0, new BackupSilentPanel().getSubFoldersList(gone.getPath()).size());
		// Queueing a missing folder must not throw.
		new BackupSilentPanel().addFolderFilesToQueue(gone.getPath());

		UploadServer server = new UploadServer();
		try {
			write(root, "a.txt", "a");
			write(root, "b.txt", "b");
			// the server lists no files for a folder it has never been sent
			BackupSilentPanel panel = new BackupSilentPanel();
			// A null server list counts as nothing on the server, so both files are sent.
			panel.setServerFiles(null);
			assertEquals(root.getPath(), sendFolder(panel, root));
			assertEquals(2, server.uploads.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void uploadsTheFolderFilesTheServerLacksAndReportsTheFolder() throws Exception {
		UploadServer server = new UploadServer();
		try {
			write(root, "new.txt", "fresh");
			write(root, "old.txt", "known");
			write(new File(root, "sub"), "skip.txt", "sub folders are sent on their own");
			// jGseFile is an inner class, so it is created through a GoSendExWSManager instance.
			GoSendExWSManager.jGseFile known = new GoSendExWSManager().new jGseFile();
			known.name = "old.txt";
			// The name and size match old.txt, whose content is 5 bytes, so that file counts as
			// already on the server.
			known.size = 5;

			BackupSilentPanel panel = new BackupSilentPanel();
			panel.setServerFiles(new GoSendExWSManager.jGseFile[] {known});
			assertEquals(root.getPath(), sendFolder(panel, root));
			// Only new.txt is sent; the file in the sub folder is not part of this folder's queue.
			assertEquals(1, server.uploads.size());
			assertEquals("new.txt", server.uploads.get(0).get("name"));
			assertEquals(root.getPath(), server.uploads.get(0).get("folder"));
			assertEquals("fresh", server.uploads.get(0).get("body"));
			// Every upload carries the non-empty id that startThread created.
			assertTrue(server.uploads.get(0).get("uploadId").length() > 0);
		} finally {
			server.stop();
		}
	}
}
