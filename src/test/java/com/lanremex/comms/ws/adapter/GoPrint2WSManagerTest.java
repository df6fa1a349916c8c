/*
 * Runs GoPrint2WSManager against a local print service started fresh for each test in a temporary
 * folder. The tests check what the service receives through the files it leaves there:
 * outbox/mail-N.txt with copied attachments, and jobs/job-N.txt. N counts up from 1 within each
 * service instance. They also check the defaults returned for an unknown store or an unreachable
 * service, the version comparison for updates, and the refused licence.
 */
package com.lanremex.comms.ws.adapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanremex.comms.ws.messages.goprint2.ApplicationUpdate;
import com.lanremex.comms.ws.messages.goprint2.EmailSettings;
import com.lanremex.comms.ws.messages.goprint2.JobFiles;
import com.lanremex.comms.ws.messages.goprint2.PrintDriverInterface;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import printservice.PrintServiceStandIn;

public class GoPrint2WSManagerTest {

	@TempDir
	File tempDir;

	private PrintServiceStandIn service;

	@BeforeEach
	public void startService() throws Exception {
		// Each test gets a new service, so mail and job numbering restarts at 1.
		service = new PrintServiceStandIn(0, tempDir, null);
	}

	@AfterEach
	public void stopService() {
		service.stop();
	}

	private GoPrint2WSManager manager(String activationId) {
		// the service folder ends in a slash; some calls add another before the service name
		String url = "http://localhost:" + service.getPort() + "/print/";
		return new GoPrint2WSManager(activationId, "Corner", "1001", url, url, "PrintService.asmx", null);
	}

	private String read(String path) throws Exception {
		// Reads a file the service wrote, as UTF-8, from the temporary folder.
		return new String(Files.readAllBytes(new File(tempDir, path).toPath()), "UTF-8");
	}

	@Test
	public void sendsMailWithAndWithoutAnAttachment() throws Exception {
		File scan = new File(tempDir, "scan.pdf");
		byte[] bytes = {37, 80, 68, 70, 0, -1, 10};
		Files.write(scan.toPath(), bytes);

		// The attachment is copied next to the mail under its mail's number as a prefix, and the
		// mail text names that copy.
		assertTrue(manager("ACT-1001").sendMail("shop@corner.example", "me@home.example", "Your <scan>", "Two pages & a cover", scan.getPath()));
		assertEquals("From: shop@corner.example\nTo: me@home.example\nSubject: Your <scan>\nAttachment: mail-1-scan.pdf\n\nTwo pages & a cover", read("outbox/mail-1.txt"));
		// The copy must match the source byte for byte.
		assertArrayEquals(bytes, Files.readAllBytes(new File(tempDir, "outbox/mail-1-scan.pdf").toPath()));

		// the request is sent as UTF-8 whatever the platform's charset (the tests run under windows-1252)
		assertTrue(manager("ACT-1001").sendMailWithNoAttachment("shop@corner.example", "me@home.example", "Prêt à retirer", "Pick it up"));
		assertEquals("From: shop@corner.example\nTo: me@home.example\nSubject: Prêt à retirer\nAttachment: \n\nPick it up", read("outbox/mail-2.txt"));
	}

	@Test
	public void refusesMailWithoutRecipientOrWithoutItsFile() throws Exception {
		// An empty recipient and a missing attachment file are both refused, and neither leaves
		// anything in the outbox.
		assertFalse(manager("ACT-1001").sendMailWithNoAttachment("shop@corner.example", "", "Ready", "Pick it up"));
		assertFalse(manager("ACT-1001").sendMail("shop@corner.example", "me@home.example", "Scan", "text", new File(tempDir, "missing.pdf").getPath()));
		assertEquals(0, new File(tempDir, "outbox").list().length);
	}

	@Test
	public void sendsTicketEmailsWithAndWithoutAnAttachment() throws Exception {
		assertTrue(manager("ACT-1001").sendTicketEmail("me@home.example", "shop@corner.example", "Ticket 7", "42", "7", "2", "a.pdf, b.pdf", "3 MB", "true", "en"));
		// The ticket fields go into the body one per line, in argument order.
		assertEquals("From: shop@corner.example\nTo: me@home.example\nSubject: Ticket 7\nAttachment: \n\n"
				+ "Customer: 42\nJob: 7\nFiles: 2\nSubmitted: a.pdf, b.pdf\nTotal size: 3 MB\nStore: true\nLanguage: en\n", read("outbox/mail-1.txt"));

		File ticket = new File(tempDir, "ticket.txt");
		Files.write(ticket.toPath(), "job 7".getBytes("UTF-8"));
		assertTrue(manager("ACT-1001").sendTicketEmailWithAttachment("me@home.example", "shop@corner.example", "Ticket 8", "42", "8", "1", "a.pdf", "1 MB", "false", "fr", ticket.getPath()));
		assertTrue(read("outbox/mail-2.txt").startsWith("From: shop@corner.example\nTo: me@home.example\nSubject: Ticket 8\nAttachment: mail-2-ticket.txt\n\nCustomer: 42\nJob: 8\n"));
		assertEquals("job 7", read("outbox/mail-2-ticket.txt"));
	}

	@Test
	public void readsTheSettingsOfAKnownStoreAndNullForAnUnknownOne() {
		EmailSettings mail = manager("ACT-1001").getEmailSettings();
		assertEquals("1001", mail.getStoreId());
		assertEquals("orders@store1001.example", mail.getEmailAddress());
		assertEquals(10, mail.getAttachmentSize());

		PrintDriverInterface known = manager("ACT-1001").getPrintDriverInterface();
		assertEquals("Corner Print Shop", known.getCompanyName());
		assertEquals("Print to the corner shop", known.getFrameTitle());
		assertEquals("burgundy", known.getTheme());

		// An unknown activation id gives the text "null" as the store id, not a null reference,
		// and the theme falls back to "default".
		assertEquals("null", manager("ACT-9999").getEmailSettings().getStoreId());
		PrintDriverInterface unknown = manager("ACT-9999").getPrintDriverInterface();
		assertEquals("null", unknown.getStoreId());
		assertEquals("default", unknown.getTheme());

		// a service that can't be reached answers as for an unknown store
		GoPrint2WSManager unreachable = manager("ACT-1001");
		// This manager was built while the service was up, so the stopped service is reached only
		// by the calls below.
		service.stop();
		assertEquals("null", unreachable.getEmailSettings().getStoreId());
		assertEquals("default", unreachable.getPrintDriverInterface().getTheme());
	}

	@Test
	public void offersAnUpdateOnlyToAnOlderVersion() {
		ApplicationUpdate older = manager("ACT-1001").getApplicationUpdate("2.3.9");
		assertEquals("true", older.getDoUpdate());
		assertEquals("2.4.1", older.getVersionNumber());
		assertEquals("update-client --to 2.4.1", older.getUpdateCommand());

		ApplicationUpdate newest = manager("ACT-1001").getApplicationUpdate("2.4.1");
		assertEquals("false", newest.getDoUpdate());
		assertEquals("2.4.1", newest.getVersionNumber());
		assertEquals("", newest.getUpdateCommand());

		// Versions are compared part by part as numbers: 10 is greater than 4, so 2.10 is not
		// older than 2.4.1.
		assertEquals("false", manager("ACT-1001").getApplicationUpdate("2.10").getDoUpdate());
	}

	@Test
	public void insertsAJobAndSendsEachFlagUnderItsOwnName() throws Exception {
		// The job record lists each argument under its own parameter name, plus a fixed upload
		// method.
		JobFiles job = manager("ACT-1001").insertNewJobFiles("42", "a.pdf|b.pdf", "true", "false", "copies=2;duplex=on", "1001");
		assertEquals("1", job.getJobId());
		assertEquals("_customerId: 42\n_activationId: ACT-1001\n_files: a.pdf|b.pdf\n_emailSent: true\n_ftpSent: false\n"
				+ "_jobOptions: copies=2;duplex=on\n_uploadMethod: Print Driver\n", read("jobs/job-1.txt"));
		// Job ids keep counting across manager instances, so the counter belongs to the service.
		assertEquals("2", manager("ACT-1001").insertNewJobFiles("43", "c.pdf", "false", "true", "", "1001").getJobId());
	}

	@Test
	public void theLicenceCheckRefuses() {
		// The licence check refuses and reports zero days left.
		assertFalse(manager("ACT-1001").getAuthentication());
		assertEquals(0, manager("ACT-1001").getExpireDaysLeft());
	}
}
