/*
 * Shows one queued file as a row: a label with its name and formatted size, and a percentage bar
 * on the right that setProgress moves.
 */
package com.lanremex.swing.components.uploader.gui.skins.gosendexpress;

import com.lanremex.swing.components.uploader.gui.FileInfo;
import com.lanremex.util.io.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A queued file's row: its name and size, and how much of it is sent.
 */
public class FilePanel extends JPanel {

    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public FilePanel(FileInfo fileInfo, Color background) {
        super(new BorderLayout(8, 0));
        setBackground(background);
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(new JLabel(fileInfo.getFileName() + "  (" + StringUtils.getAppropriateSize(fileInfo.getFileLength()) + ")"), BorderLayout.CENTER);
        progressBar.setStringPainted(true);
        add(progressBar, BorderLayout.EAST);
        // The width is unbounded and the height is fixed at the preferred height, so a layout that
        // honours maximum sizes stretches the row only across.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }

    public void setProgress(long sent, long total) {
        // Integer percentage: 512 of 2048 sent gives 25. A zero total shows 100 rather than
        // dividing by zero.
        progressBar.setValue(total > 0 ? (int) (sent * 100 / total) : 100);
    }
}
