/*
 * Builds a window that renders page 0 of the given PDF at 72 DPI into a scrollable label, with
 * Continue and Quit buttons below it. Either button only calls the listener's FrameClosed and
 * leaves the window open. Closing the window from its title bar disposes it and calls nothing. If
 * loading or rendering throws, the label shows the file name and the error text instead of the
 * page.
 */
package com.lanremex.swing.components.gosendex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Shows the first page of a PDF, with a button to go on and one to quit; each is reported through
 * FrameClosed(getId(), true, "continue" or "quit").
 */
public class PdfPreview extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final String ID = "PdfPreview";

    private ModalFrameListener listener = null;

    public PdfPreview(String pdfPath) {
        JLabel page = new JLabel("", SwingConstants.CENTER);
        // Try-with-resources closes the document as soon as the page is rendered. The rendered
        // image is a separate BufferedImage and stays usable after that.
        try (PDDocument document = Loader.loadPDF(new File(pdfPath))) {
            // At 72 DPI one PDF point becomes one pixel, so an A4 page of 595×842 points renders
            // at about 595×842 pixels.
            page.setIcon(new ImageIcon(new PDFRenderer(document).renderImageWithDPI(0, 72)));
        } catch (Exception e) {
            page.setText("Cannot show " + new File(pdfPath).getName() + ": " + e.getMessage());
        }
        getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        buttons.add(button("Continue", "continue"));
        buttons.add(button("Quit", "quit"));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack sizes the window to the rendered page plus the buttons. The caller still has to
        // make the window visible.
        pack();
    }

    private JButton button(String text, final String result) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without a listener a click does nothing, so setListener must be called before
                // the buttons are used.
                if (listener != null)
                    listener.FrameClosed(ID, true, result);
            }
        });
        return button;
    }

    public static String getId() {
        return ID;
    }

    public void setListener(ModalFrameListener listener) {
        this.listener = listener;
    }
}
