package com.lanremex.swing.components.gosendex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PdfPreviewTest {

	@TempDir
	File folder;

	@Test
	public void showsTheFirstPageAndReportsTheChoice() throws Exception {
		File pdf = new File(folder, "scan.pdf");
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.save(pdf);
		}
		final List<String> closed = new ArrayList<String>();
		PdfPreview preview = new PdfPreview(pdf.getPath());
		preview.setListener(new ModalFrameListener() {
			public void FrameOpened(String whichFrame) {}
			public void FrameClosed(String whichFrame, boolean haveChanges, String iLine) { closed.add(whichFrame + " " + haveChanges + " " + iLine); }
		});

		assertNotNull(ConfirmFormTest.find(preview.getContentPane(), JLabel.class).getIcon());
		ConfirmFormTest.button(preview.getContentPane(), "Continue").doClick();
		assertEquals(List.of(PdfPreview.getId() + " true continue"), closed);
		preview.dispose();
	}
}
