/*
 * Calls several print web-service operations in a row and prints each result. The store and mail
 * details it reads are used in later calls: the mail goes to the store's address, and the job is
 * filed under the store's id.
 */
package com.lanremex.comms.ws.adapter;

import com.lanremex.comms.ws.messages.goprint2.ApplicationUpdate;
import com.lanremex.comms.ws.messages.goprint2.EmailSettings;
import com.lanremex.comms.ws.messages.goprint2.JobFiles;
import com.lanremex.comms.ws.messages.goprint2.PrintDriverInterface;

// Example: a few calls of the print web-service client against a running service.
// Arguments: the service URL (default http://localhost:8089/print/) and an activation id (default ACT-1001).
public class GoPrint2Example
{
	public static void main(String[] args)
	{
		String url = args.length > 0 ? args[0] : "http://localhost:8089/print/";
		String activationId = args.length > 1 ? args[1] : "ACT-1001";
		// The same URL is given twice, and the service page is named separately from it.
		GoPrint2WSManager manager = new GoPrint2WSManager(activationId, "Corner", "1001", url, url, "PrintService.asmx", null);

		PrintDriverInterface store = manager.getPrintDriverInterface();
		System.out.println("Store " + store.getStoreId() + ": " + store.getCompanyName() + ", " + store.getCompanyAddress());
		EmailSettings mail = manager.getEmailSettings();
		System.out.println("Mail to " + mail.getEmailAddress() + ", attachments up to " + mail.getAttachmentSize() + " MB");
		ApplicationUpdate update = manager.getApplicationUpdate("2.0.0");
		System.out.println("Update from 2.0.0: " + update.getDoUpdate() + " -> " + update.getVersionNumber());
		System.out.println("Mail sent: " + manager.sendMailWithNoAttachment(mail.getEmailAddress(), "customer@home.example", "Your prints", "They are ready."));
		// The job's file names are passed as one string separated by '|'.
		JobFiles job = manager.insertNewJobFiles("42", "a.pdf|b.pdf", "true", "false", "copies=2", store.getStoreId());
		System.out.println("Job id: " + job.getJobId());
		// Prints the result of the licence check.
		System.out.println("Licence accepted: " + manager.getAuthentication());
	}
}
