/*
 * Checks that the login request appears in the debug log with its password masked. The test sends
 * System.out to a buffer for the duration of the call.
 */
package com.lanremex.comms.ws.adapter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class GoSendExWSManagerTest {

	@Test
	public void writesTheLoginRequestToTheDebugLogWithoutItsPassword() throws Exception {
		GoSendExWSManager ws = new GoSendExWSManager(GoSendExWSManager.LOCAL);
		ws.setLoggingLevel(3);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The buffer is read as UTF-8, matching how it was written; System.out is restored in
		// finally even if the call throws.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			ws.requestAuthenticate("ann@home.example", "s3cret-login");
		} finally {
			System.setOut(out);
		}
		String text = log.toString("UTF-8");
		assertTrue(text.contains("DEBUG") && text.contains("****"), text);
		assertFalse(text.contains("s3cret-login"), text);
	}
}
