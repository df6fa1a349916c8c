package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.util.log.ConsoleLogger;

import org.junit.jupiter.api.Test;

public class DownloadTasksTest {

	@Test
	public void killTrEndsTheCheckLoop() throws Exception {
		DownloadTasks tasks = new DownloadTasks(GoSendExWSManager.LOCAL, "7", new ConsoleLogger(1), null);
		Thread thread = new Thread(tasks);
		thread.start();
		tasks.forceImmediateCheck();
		tasks.killTr();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
