/*
 * Exercises XmlPostParser against a local print service, an echo server and files in a temporary
 * folder. Results are flat Hashtables keyed by element name, or by full path when asked; numbered
 * keys hold repeated elements. Failures come back as empty tables rather than exceptions. A
 * row-collecting mode and the helpers that join text and look up keys are also covered.
 */
package com.lanremex.comms.ws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import printservice.PrintServiceStandIn;

public class XmlPostParserTest {

	@TempDir
	File tempDir;

	@Test
	public void postsToTheServiceAndKeysByNameOrByPath() throws Exception {
		// Port 0 lets the service take a free port, which getPort then reports.
		PrintServiceStandIn service = new PrintServiceStandIn(0, tempDir, null);
		try {
			String uri = "http://localhost:" + service.getPort() + "/PrintService.asmx";
			WSMethod method = new WSMethod("GetPrintDriverInterface", "http://tempuri.org/");
			method.addParameter("_activationId", "ACT-1001");

			// With false, values are keyed by their leaf element name; empty ProxySettings and
			// null are both accepted.
			Hashtable plain = XmlPostParser.process(uri, method.getSoapRequest(), false, new ProxySettings());
			assertEquals("Corner Print Shop", plain.get("CompanyName"));
			assertEquals("1001", plain.get("StoreID"));

			// With true, the key is the element path from the envelope root joined by '>', so the
			// bare leaf name is absent.
			Hashtable full = XmlPostParser.process(uri, method.getSoapRequest(), true, null);
			assertEquals("Corner Print Shop", full.get("soap:Envelope>soap:Body>GetPrintDriverInterfaceResponse>GetPrintDriverInterfaceResult>CompanyName"));
			assertEquals(null, full.get("CompanyName"));
		} finally {
			service.stop();
		}
	}

	@Test
	public void answersAnEmptyTableWhenTheServiceOrTheDocumentFails() throws Exception {
		PrintServiceStandIn service = new PrintServiceStandIn(0, tempDir, null);
		try {
			// an unknown operation is answered with a SOAP fault and status 500
			String uri = "http://localhost:" + service.getPort() + "/PrintService.asmx";
			// The fault and error status produce an empty table, not an exception.
			assertEquals(0, XmlPostParser.process(uri, new WSMethod("NoSuchOperation", "http://tempuri.org/").getSoapRequest(), false, null).size());
		} finally {
			service.stop();
		}
		// A file URI that doesn't exist also gives an empty table.
		assertEquals(0, XmlPostParser.process(new File(tempDir, "missing.xml").toURI().toString(), false).size());
	}

	@Test
	public void readsADocumentFromAUriAndNumbersDuplicates() throws Exception {
		File doc = new File(tempDir, "files.xml");
		// Three same-named Items, a CDATA section holding '<', and an element mixing plain text
		// with CDATA.
		Files.write(doc.toPath(), "<Files><Item>a.pdf</Item><Item>b.pdf</Item><Item>c.pdf</Item><Note><![CDATA[1 < 2]]></Note><Mixed>a <![CDATA[& b]]></Mixed></Files>".getBytes("UTF-8"));

		Hashtable table = XmlPostParser.process(doc.toURI().toString(), false);
		assertEquals("a.pdf", table.get("Item"));
		// The first occurrence keeps the plain name and later ones get "[" and a count from 1, so
		// five keys in all.
		assertEquals("b.pdf", table.get("Item[1"));
		assertEquals("c.pdf", table.get("Item[2"));
		assertEquals("1 < 2", table.get("Note"));
		// Plain text and CDATA inside one element are joined into a single value.
		assertEquals("a & b", table.get("Mixed"));
		assertEquals(5, table.size());
	}

	@Test
	public void collectsRowsBetweenTheBeginAndEndNodes() throws Exception {
		// a server that answers each request with its own body
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		echo.start();
		try {
			String rows = "<Rows><Skip>x</Skip><Row><Id>1</Id><Name>a</Name></Row><Row><Id>2</Id><Name>b</Name></Row></Rows>";
			XmlPostParser parser = new XmlPostParser();
			String uri = "http://localhost:" + echo.getAddress().getPort() + "/";
			// The echo server returns the posted rows, so the parser reads them back; Skip lies
			// outside any Id..Name span and is left out.
			assertArrayEquals(new Object[][] {{"1", "a"}, {"2", "b"}}, parser.process(uri, rows, "Id", "Name", 2, 2));
			// the same parser again starts at the first row
			assertArrayEquals(new Object[][] {{"1", "a"}, {"2", "b"}}, parser.process(uri, rows, "Id", "Name", 2, 2));
		} finally {
			echo.stop(0);
		}
	}

	@Test
	public void joinsTextContentAndAnswersASpaceForAMissingKey() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<a>x<b>y</b>z<!-- note --></a>")));
		// Text descendants are joined in document order and the comment node is skipped.
		assertEquals("xyz", XmlPostParser.getTextContent(doc.getDocumentElement()));
		// The root's first child is the text x, so its next sibling is the b element.
		assertEquals("y", XmlPostParser.getTextContent(doc.getDocumentElement().getFirstChild().getNextSibling()));

		Hashtable table = new Hashtable();
		table.put("StoreID", "1001");
		assertEquals("1001", XmlPostParser.getResponse(table, "StoreID"));
		// A missing key gives a single space, not null.
		assertEquals(" ", XmlPostParser.getResponse(table, "EmailAddress"));
	}
}
