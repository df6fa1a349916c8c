package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.util.log.ConsoleLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BackupTasksTest {

	@TempDir
	File root;

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	// The application as a login leaves it, without its window, whose constructor stops at a
	// hidden string: the backup thread reads only its scope, web service, user and task list.
	private static GSE_Application loggedIn() throws Exception {
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field unsafe = unsafeClass.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		GSE_Application app = (GSE_Application) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), GSE_Application.class);
		set(app, "scope", GoSendExWSManager.LOCAL);
		set(app, "wsManager", new GoSendExWSManager(GoSendExWSManager.LOCAL));
		return app;
	}

	@Test
	public void keepsRunningAfterAFailedTaskOrAnEmptyFolderAndSendsWhatTheFolderGets() throws Exception {
		UploadServer server = new UploadServer();
		Thread thread = null;
		try {
			GoSendExWSManager.jGseBackupTask task = new GoSendExWSManager.jGseBackupTask();
			task.sFolderPath = root.getPath();
			GSE_Application app = loggedIn();
			// a list with a gap, as a removal leaves it until it is read again: the task fails
			app.hBackupTaskList = new Hashtable();
			app.hBackupTaskList.put("1", task);

			BackupTasks backup = new BackupTasks(app, new ConsoleLogger(1));
			set(backup, "intervalSeconds", 0); // a run each second instead of every two hours
			thread = new Thread(backup);
			thread.setDaemon(true);
			thread.start();
			Thread.sleep(1500);

			// then the folder of the task, still empty
			Hashtable tasks = new Hashtable();
			tasks.put("0", task);
			app.hBackupTaskList = tasks;
			Thread.sleep(2000);

			Files.write(new File(root, "a.txt").toPath(), "first".getBytes("UTF-8"));
			for (int i = 0; i < 100 && server.uploads.isEmpty(); i++)
				Thread.sleep(100);
			assertTrue(server.uploads.size() > 0);
			assertEquals("a.txt", server.uploads.get(0).get("name"));
			assertEquals("first", server.uploads.get(0).get("body"));
		} finally {
			if (thread != null)
				thread.interrupt();
			server.stop();
		}
	}
}
