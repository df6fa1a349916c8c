/*
 * Swing form that collects files and mail fields and runs an upload through its Base superclass.
 * addFilesToQueue walks folders, checks each file against Base's limits, and adds a FileInfo with
 * its FilePanel to Base's fileList. The upload button calls Base's startThread. The uploader
 * callbacks at the end of the class arrive on the upload thread, move progress onto the event
 * thread, and record a failure in uploadError. applicationFinished copies the form into
 * UploadFormParams and hands it to the listener on the event thread. reopenUploadForm empties the
 * queue and the message fields for another send.
 */
package com.lanremex.swing.components.gosendex;

import com.lanremex.comms.http.AbstractHttpUploader;
import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;
import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.swing.components.uploader.gui.ApplicationListener;
import com.lanremex.swing.components.uploader.gui.Base;
import com.lanremex.swing.components.uploader.gui.FileInfo;
import com.lanremex.swing.components.uploader.gui.skins.gosendexpress.FilePanel;
import com.lanremex.util.io.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The upload form of the main window: the file queue, the recipient with AutoFill suggestions,
 * the sender, subject, message, password and options, and a status line. Its upload button sends
 * the queue and then hands the filled form to the UploadApplicationListener.
 */
public class UploadPanel extends Base implements ApplicationListener, AutofillListener {

    private static final long serialVersionUID = 1L;

    private final JTextField toField = new JTextField(30);
    private final JComboBox fromBox = new JComboBox();
    private final JTextField nameField = new JTextField(30);
    private final JTextField subjectField = new JTextField(30);
    private final JTextArea messageArea = new JTextArea(4, 30);
    private final JPasswordField passwordField = new JPasswordField(30);
    private final JCheckBox sendReceiptBox = new JCheckBox("Send me a receipt");
    private final JCheckBox certifiedBox = new JCheckBox("Certified delivery");
    private final JCheckBox confirmBox = new JCheckBox("Ask the recipient to confirm");
    private final JCheckBox pdfBox = new JCheckBox("Convert to PDF");
    private final JCheckBox pdfOriginalsBox = new JCheckBox("Send the originals too");
    /**
     * This order is both the grid order of the check boxes and the order in which
     * applyPreferenceCheckboxes maps flags to boxes.
     */
    private final JCheckBox[] optionBoxes = {sendReceiptBox, certifiedBox, confirmBox, pdfBox, pdfOriginalsBox};
    private final JPanel filesPanel = new JPanel();
    private final JScrollPane filesScroll = new JScrollPane(filesPanel);
    private final JButton addButton = new JButton("Add files...");
    private final JButton uploadButton = new JButton("Upload");
    private final JLabel statusLabel = new JLabel(" ");

    private UploadApplicationListener listener = null;
    /**
     * This stays null until setScopeOfUploadPanel or getConfig creates it.
     */
    private ConfigBase config = null;
    private int scope = 0;
    private String userKey = "";
    private String emailList = "";
    /**
     * Built on the first key release in the To field. setEmailList sets it back to null, so the
     * next key release builds it again with the new contacts.
     */
    private AutoFill autoFill = null;
    /**
     * Holds the mask from the last plain keystroke. The arrow keys reuse it, and applyAutoFill
     * needs its _start and _end.
     */
    private AutoFill.MaskObj autoFillMask = null;

    public UploadPanel() {
        setLayout(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, "To:", toField);
        addRow(form, 1, "From:", fromBox);
        addRow(form, 2, "Your name:", nameField);
        addRow(form, 3, "Subject:", subjectField);
        addRow(form, 4, "Message:", new JScrollPane(messageArea));
        addRow(form, 5, "Password:", passwordField);
        // Zero rows means rows are added as needed, so the five boxes fill two columns over three
        // rows.
        JPanel options = new JPanel(new GridLayout(0, 2));
        for (JCheckBox box : optionBoxes)
            options.add(box);
        addRow(form, 6, "Options:", options);
        // The box is editable so that a sender who is not in the list can be typed in.
        fromBox.setEditable(true);
        add(form, BorderLayout.NORTH);

        filesPanel.setLayout(new BoxLayout(filesPanel, BoxLayout.Y_AXIS));
        filesScroll.setPreferredSize(new Dimension(600, 160));
        add(filesScroll, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel();
        buttons.add(addButton);
        buttons.add(uploadButton);
        bottom.add(buttons, BorderLayout.EAST);
        bottom.add(statusLabel, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setMultiSelectionEnabled(true);
                // Folders can be chosen as well as files; queueFiles expands each folder into its
                // files.
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                if (chooser.showOpenDialog(UploadPanel.this) == JFileChooser.APPROVE_OPTION)
                    addFilesToQueue(chooser.getSelectedFiles());
            }
        });
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startUpload();
            }
        });
        // Key release is used so the field's text and caret already include the typed key when the
        // mask is taken.
        toField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                onRecipientKey(e);
            }
        });
        // Passes itself to Base's setApplicationListener. applicationFinished below is this
        // panel's ApplicationListener method.
        setApplicationListener(this);
    }

    /**
     * The label goes in the first column, aligned to its end. The field goes in column 1,
     * stretched horizontally.
     */
    private static void addRow(JPanel form, int row, String label, Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.LINE_END;
        c.insets = new Insets(2, 2, 2, 6);
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column has weight, so it takes all the extra width when the form grows.
        c.weightx = 1;
        form.add(field, c);
    }

    public void setUploadApplicationListener(UploadApplicationListener listener) {
        this.listener = listener;
    }

    public void setScopeOfUploadPanel(int scope) {
        this.scope = scope;
        // Replaces any earlier config. File panels already queued keep the background colour they
        // were built with.
        config = new GoSendExConfig(scope);
    }

    public int getScopeOfUploadPanel() {
        return scope;
    }

    public ConfigBase getConfig() {
        // Without a prior setScopeOfUploadPanel, scope is still 0, so a live configuration is
        // built here.
        if (config == null)
            config = new GoSendExConfig(scope);
        return config;
    }

    public void setStatusLine(String statusText) {
        statusLabel.setText(statusText);
    }

    public void setFormBackgroundColor(Color color) {
        paintBackground(this, color);
    }

    /**
     * Each child that is a Container gets the colour through the recursive call's first line. That
     * covers every Swing component, including the labels and text fields.
     */
    private static void paintBackground(Container container, Color color) {
        container.setBackground(color);
        for (Component child : container.getComponents()) {
            if (child instanceof JPanel || child instanceof JCheckBox || child instanceof JScrollPane)
                child.setBackground(color);
            if (child instanceof Container)
                paintBackground((Container) child, color);
        }
    }

    // flat buttons on the form's own background
    public void changeButtonsView() {
        for (JButton button : new JButton[] {addButton, uploadButton}) {
            // The background is read at call time, so this must run after setFormBackgroundColor
            // for the buttons to match the form.
            button.setBackground(getBackground());
            button.setFocusPainted(false);
        }
    }

    public UploadPanel getMainPanel() {
        return this;
    }

    public void setFilepanleBorderColor(Color color) {
        filesScroll.setBorder(BorderFactory.createLineBorder(color));
    }

    // queues each file, and the files of each folder, within the configuration's limits
    public void addFilesToQueue(File aFiles[]) {
        queueFiles(aFiles);
        filesPanel.revalidate();
        filesPanel.repaint();
        // The total covers the whole queue, not just this batch. Example: two queued files of 1 MB
        // and a new one of 3 MB give a count of 3 and 5 MB of bytes.
        long total = 0;
        for (Object queued : fileList)
            total += ((FileInfo) queued).getFileLength();
        setStatusLine(fileList.size() + " files queued, " + StringUtils.getAppropriateSize(total));
        // Ready is reported whenever the queue holds anything, even when every file in this batch
        // was rejected.
        if (listener != null)
            listener.UploadSetReadyStatus(!fileList.isEmpty());
    }

    private void queueFiles(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                // listFiles gives null for a folder that cannot be read; that folder adds nothing.
                // The recursion goes as deep as the folders are nested.
                File[] children = file.listFiles();
                if (children != null)
                    queueFiles(children);
                continue;
            }
            AddFileResponse response = checkLimits(file);
            if (!response.allowAdd) {
                // The message stays on screen only until addFilesToQueue writes the queue summary
                // after the walk.
                setStatusLine(response.errMsg);
                continue;
            }
            FileInfo fileInfo = createFileInfo(file);
            fileInfo.setPanel(new FilePanel(fileInfo, getConfig().getThemeDefaultFileBg()));
            fileList.add(fileInfo);
            // The key is the file's 1-based position in the queue, so the third file queued gets
            // "3".
            hAddedFileList.put("" + fileList.size(), file.getName());
            // The layout is not refreshed per file; addFilesToQueue revalidates once after the
            // whole walk.
            filesPanel.add(fileInfo.getPanel());
        }
    }

    private void startUpload() {
        // The recipient is only checked for being non-blank; its format is not checked.
        if (fileList.isEmpty() || toField.getText().trim().length() == 0) {
            setStatusLine("Add files and a recipient first.");
            return;
        }
        // The buttons stay disabled after the upload ends, whether it succeeded or not; only
        // reopenUploadForm enables them again.
        uploadButton.setEnabled(false);
        addButton.setEnabled(false);
        hideAutoFillPanel();
        if (listener != null)
            listener.UploadButtonPressed();
        setStatusLine("Uploading...");
        startThread();
    }

    public void applicationFinished(String folderPath) {
        final UploadFormParams params = new UploadFormParams();
        // The upload id is sent only when no failure was recorded; after any failed file it is
        // empty.
        params.sUploadId = uploadError == null ? uploadId : "";
        params.sToEmail = toField.getText().trim();
        params.sFromEmail = fromBox.getSelectedItem() == null ? "" : fromBox.getSelectedItem().toString();
        params.sName = nameField.getText();
        params.sEmailSubject = subjectField.getText();
        params.sEmailBody = messageArea.getText();
        // getPassword returns a char array, which is copied into a String here.
        params.sPassword = new String(passwordField.getPassword());
        params.bSendReceipt = sendReceiptBox.isSelected();
        params.bCertifiedDelivery = certifiedBox.isSelected();
        params.bSendRecipiencyConfirmation = confirmBox.isSelected();
        params.bConcertToPdf = pdfBox.isSelected();
        params.bConcertToPdfSendOriginals = pdfOriginalsBox.isSelected();
        // The fields are read on the thread that calls applicationFinished. Only the status line
        // and the listener call are moved to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // uploadError is read when the Runnable runs, not when it was queued.
                setStatusLine(uploadError == null ? "Upload complete." : "Upload failed: " + uploadError.getMessage());
                if (listener != null)
                    listener.UploadComplete(params);
            }
        });
    }

    // empties the form for the next send
    public void reopenUploadForm(String sessionUserKey) {
        userKey = sessionUserKey;
        // The sender, name and option boxes are left as they are, so they carry over into the next
        // send.
        fileList.clear();
        hAddedFileList.clear();
        filesPanel.removeAll();
        filesPanel.revalidate();
        filesPanel.repaint();
        toField.setText("");
        subjectField.setText("");
        messageArea.setText("");
        passwordField.setText("");
        // Cleared so the next applicationFinished reports success unless a new failure is
        // recorded.
        uploadError = null;
        uploadButton.setEnabled(true);
        addButton.setEnabled(true);
        setStatusLine(" ");
    }

    public void initUserPreferences(String sessionUserKey) {
        userKey = sessionUserKey;
    }

    // contacts offered by AutoFill
    public void setEmailList(String emailList) {
        this.emailList = emailList == null ? "" : emailList;
        // Dropped so the next key release in the To field builds it again with the new contacts.
        autoFill = null;
    }

    // sender addresses, separated by commas, semicolons or line breaks
    public void setFromEmailList(String fromList) {
        fromBox.removeAllItems();
        for (String address : (fromList == null ? "" : fromList).split("[,;\\n]")) {
            if (address.trim().length() > 0)
                fromBox.addItem(address.trim());
        }
    }

    // one flag a check box, in the form's order, separated by commas or semicolons: 1 or true sets it
    public void applyPreferenceCheckboxes(String preferences) {
        // Example: "1,0,true" turns on the receipt and confirmation boxes and turns off certified
        // delivery. The PDF boxes have no flag, so they are turned off. Any other text, such as
        // "yes", also counts as off.
        String[] flags = (preferences == null ? "" : preferences).split("[,;]");
        for (int i = 0; i < optionBoxes.length; i++)
            optionBoxes[i].setSelected(i < flags.length && (flags[i].trim().equals("1") || flags[i].trim().equalsIgnoreCase("true")));
    }

    public void hideAutoFillPanel() {
        if (autoFill != null)
            autoFill.setVisible(false);
    }

    private void onRecipientKey(KeyEvent e) {
        if (autoFill == null) {
            autoFill = new AutoFill("", emailList);
            autoFill.setAutofillListener(this);
        }
        // The arrow keys move the selection and redraw the list with the last mask; before any
        // other key it is the empty string.
        if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
            if (e.getKeyCode() == KeyEvent.VK_DOWN)
                autoFill.incSelectedIndex();
            else
                autoFill.decSelectedIndex();
            autoFill.refreshList(autoFillMask == null ? "" : autoFillMask._mask);
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter changes the To field only while the suggestion list is showing.
            if (autoFill.isVisible())
                applyAutoFill();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            hideAutoFillPanel();
        } else {
            autoFillMask = AutoFill.extractMask(toField.getText(), toField.getCaretPosition());
            autoFill.refreshList(autoFillMask._mask);
            // The list is shown only when the mask is non-empty, at least one entry matches and
            // the field is on screen. getLocationOnScreen throws when the field is not showing.
            if (autoFillMask._mask.length() > 0 && autoFill.getListSize() > 0 && toField.isShowing()) {
                Point at = toField.getLocationOnScreen();
                // The list is placed directly under the To field, at the field's width and 100
                // pixels high.
                autoFill.setBounds(at.x, at.y + toField.getHeight(), toField.getWidth(), 100);
                autoFill.setVisible(true);
            } else {
                hideAutoFillPanel();
            }
        }
    }

    // puts the chosen suggestion in place of the address being typed
    private void applyAutoFill() {
        if (autoFillMask == null)
            return;
        String text = toField.getText();
        toField.setText(text.substring(0, autoFillMask._start) + autoFill.getFormSelectedValue() + text.substring(Math.min(autoFillMask._end, text.length())));
        hideAutoFillPanel();
    }

    public void FrameUpdated(int event) {
        // autoFill is set whenever this runs, since only the AutoFill built in onRecipientKey is
        // given this panel as its listener.
        if (event == 1 && autoFill.getListSize() == 0)
            hideAutoFillPanel();
        else if (event == 2)
            toField.requestFocus();
        else if (event == 3)
            applyAutoFill();
    }

    public void updateFolderProgeress(FileInfo _fileInfo, String _folderPath) {
        logger.debug("Sent " + _fileInfo.getFileName());
    }

    /**
     * Called on the upload thread once per chunk. Each call queues one Runnable that updates the
     * file's panel on the event thread.
     */
    public void httpUploaderProgressChanged(final AbstractHttpUploader uploader, final long sent, final long total) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                uploader.getFileInfo().getPanel().setProgress(sent, total);
            }
        });
    }

    public void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception error) {
        // Only the latest failure is kept; applicationFinished reads it to choose the result.
        uploadError = error;
        logger.error("Upload of " + uploader.getFileInfo().getFileName() + " failed: " + error.getMessage());
    }

    public void httpUploaderUploadFinished(AbstractHttpUploader uploader) {
        logger.info("Uploaded " + uploader.getFileInfo().getFileName());
    }

    public void httpUploaderUploadStarted(AbstractHttpUploader uploader, long startPos) {
        logger.debug("Uploading " + uploader.getFileInfo().getFileName());
    }

    public void httpUploaderDuplicateFile(AbstractHttpUploader uploader) {
        // The uploader counts a 409 as success, so the file is only logged here and no error is
        // recorded.
        logger.info("The server has " + uploader.getFileInfo().getFileName() + " already");
    }
}
