/*
 * Checks that WSMethod builds a SOAP 1.2 envelope by default and a SOAP 1.1 one on request, with
 * each parameter as a child element of the method element.
 */
package com.lanremex.comms.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class WSMethodTest {

	@Test
	public void buildsSoap11And12EnvelopesWithTheParameters() {
		WSMethod method = new WSMethod("GetEmailSettings", "http://tempuri.org/", null);
		method.addParameter("_activationId", "ACT-1001");

		String soap12 = method.getSoapRequest();
		assertTrue(soap12.contains("xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\""));
		assertTrue(soap12.contains("<soap12:Body> <GetEmailSettings xmlns=\"http://tempuri.org/\"> <_activationId>ACT-1001</_activationId> </GetEmailSettings> </soap12:Body>"));

		String soap11 = method.getSoapRequest(method.SOAP11);
		assertTrue(soap11.contains("<soap:Envelope xmlns:xsi="));
		assertTrue(soap11.contains("xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""));
		assertTrue(soap11.endsWith("</soap:Body> </soap:Envelope> "));
		// Rewriting the 1.1 prefix and namespace into their 1.2 forms must give the 1.2 text
		// exactly, which proves the envelopes differ in nothing else, spacing included.
		assertEquals(soap11.replace("soap:", "soap12:").replace("xmlns:soap=", "xmlns:soap12=")
				.replace("http://schemas.xmlsoap.org/soap/envelope/", "http://www.w3.org/2003/05/soap-envelope"), soap12);
	}
}
