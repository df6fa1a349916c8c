/*
 * A Swing preferences window with three tabs: a "remember" checkbox, general settings (working
 * folder, interval slider, global size limit), and a backup-task editor. The constructor builds
 * the widgets, centers the window over the owning GSE_Application, fills the fields from
 * ApplicationConfig.getParameter, and drops the backup tab unless a config parameter matches.
 * onSave writes the values back with ApplicationConfig.setParameter and passes a result string to
 * the listener through FrameClosed(frameId, true, ...). Cancel, close and window events call
 * FrameClosed with false instead. Backup tasks live in app.hBackupTaskList, keyed by a prefix plus
 * a list index. Adding or removing one fills a jGseBackupTask from the fields, sends it through
 * app.getWS().saveBackupTask, then rereads the table and rebuilds the JList.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;
import com.lanremex.comms.ws.adapter.GoSendExWSManager.jGseBackupTask;
import com.lanremex.util.io.StringUtils;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class UserPreferences extends JFrame
{
	private static final long serialVersionUID = -6305795032167321843L;
	
	/**
	 * Receives FrameOpened and FrameClosed callbacks. The constructor sets it to the owning
	 * application; it stays null when there is no owner, and then no callbacks are made.
	 */
	public ModalFrameListener listener = null;
	/**
	 * Static, so every instance reports the same id; getId exposes it and every listener callback
	 * passes it.
	 */
	private static String frameId = IFrame.DefaultBorder.A_B_C_D("");
	
	/**
	 * Interval chosen on the slider. 15 is kept when the stored parameter cannot be parsed.
	 * onSliderChanged keeps it in step with the slider, and onSave writes it out and puts it at
	 * the start of the result string.
	 */
	private int sliderValue = 15;
	/**
	 * Set by any action on the remember checkbox, even one that toggles it back. onSave writes the
	 * remember parameter only when this is true.
	 */
	private boolean rememberChanged = false;
	/**
	 * Remember state as loaded from config. onSave compares the final checkbox state against it to
	 * decide whether the result string gets a remember suffix.
	 */
	private boolean rememberInitial = false;
	
	/**
	 * Owning application; null when started from main. Backup-task handlers and the constructor's
	 * positioning check it before use.
	 */
	private GSE_Application app = null;
	/**
	 * List index of the last clicked task, or -1 for none. It is joined to the same key prefix as
	 * hBackupTaskList keys to find the task again on removal.
	 */
	private long selectedTaskIndex = -1;
	
	/**
	 * Defaults to false, so any failure while loading config removes the backup tab.
	 */
	private boolean backupTabEnabled = false;
	/**
	 * Global size limit in bytes. Values at or below zero mean no limit, and applySizeLimit uses
	 * -1 for that. Config stores the limit in megabytes, so it is converted on load and on save.
	 */
	private long sizeLimitBytes = -1;
	
    // Variables declaration
    private JCheckBox rememberCheckBox;
    /**
     * Removed from tabbedPane in the constructor when backup features are off.
     */
    private JPanel backupPanel;
    private JButton addButton;
    private JCheckBox autoDeleteCheckBox;
    private JTextField taskFolderField;
    private JTextField taskMaskField;
    private JTextField countLimitField;
    private JButton removeButton;
    private JTextField maxFileSizeField;
    /**
     * Its model is replaced wholesale by refreshTaskList each time the table is reread.
     */
    private JList taskList;
    private JTextField taskNameField;
    private JScrollPane scrollPane;
    
    private JCheckBox sizeLimitCheckBox;
    
    private JButton saveButton;
    private JButton cancelButton;
    private JButton browseButton;
    private JButton openButton;
    private JButton browseTaskButton;
    private JButton closeSettingsButton;
    private JLabel pathLabel;
    private JLabel taskNameLabel;
    private JLabel sizeLimitLabel;
    private JLabel logoLabel;
    private JLabel titleLabel;
    private JLabel intervalLabel;
    private JLabel sliderLabel;
    private JLabel sliderValueLabel;
    private JLabel taskFolderLabel;
    private JLabel taskListLabel;
    private JLabel taskMaskLabel;
    private JLabel countLimitLabel;
    private JLabel maxSizeLabel;
    private JPanel rootPanel;
    private JPanel settingsPanel;
    private JPanel intervalPanel;
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private JPanel logoPanel;
    private JPanel titlePanel;
    private JSeparator separator;
    private JSlider intervalSlider;
    private JTabbedPane tabbedPane;
    private JTextField pathField;
    private JPanel rememberPanel;
    private JTextField sizeLimitField;
    // End of variables declaration
    
    
    public static String getId()
    {
    	// Returns the static id that this class also passes to every listener callback.
    	return frameId;
    }
    
    /** Creates new form UserPreferences */
    public UserPreferences(GSE_Application app)
    {
        // Must run first: every later step writes into widgets that initComponents creates.
        initComponents();
        
        // Without an owner, positioning and the listener are skipped, so the window keeps its
        // packed size at the default location and reports nothing.
        if (app != null)
        {
        	// Keep reference to form's creator
        	this.app = app;
        	
        	// The owner doubles as the listener, so GSE_Application has to be a
        	// ModalFrameListener.
        	this.listener = app;       	
        	
        	// Centralize on the same screen as the form
        	int w = 620;
        	// These match the fixed 620x350 size of rootPanel set in initComponents.
        	int h = 350;
        	// Centers on the owner. For an owner at x=100, width 800, the left edge is
        	// 100+400-310=190. For y=50, height 600, the top is 50+300-175=175.
        	this.setBounds(app.getX()+(app.getWidth()/2) - w/2, app.getY()+(app.getHeight()/2) - h/2, w, h);
          
        	// Tabs are added in the order remember, settings, backup, so index 1 opens the
        	// settings tab.
        	this.tabbedPane.setSelectedIndex(1);
          
            this.repaint();
        }
        
        // Load params into UI
        try	{
        	// Load working path
        	try { pathField.setText(ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false)); } catch (Exception e) { }
      
        	// Load "Remember me" checkbox default value
        	try { this.rememberInitial = IFrame.DefaultBorder.A_B_C_D("").
        			equals(ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false)); } catch (Exception e) { }
        	
        	// Shows the loaded state; it stays unchecked if reading the parameter failed.
        	this.rememberCheckBox.setSelected(rememberInitial);
        	// JSlider clamps to its 2..180 range. An out-of-range stored value is pulled in, and
        	// the resulting change event sets sliderValue to the clamped number, overwriting the
        	// label text set just before. A stored 500, for example, ends as 180.
        	try { sliderValue = Integer.parseInt(ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false)); } catch (Exception e) { }
        	sliderValueLabel.setText(sliderValue+IFrame.DefaultBorder.A_B_C_D(""));
        	intervalSlider.setValue(sliderValue);
        	
        	// Load global size limit
        	try { this.sizeLimitBytes = Long.parseLong(ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false)); } catch (Exception e) { }
        	// Only positive megabyte values are scaled. A stored 50 becomes 50*1024*1024 =
        	// 52,428,800 bytes, while 0 or -1 pass through unchanged and mean no limit.
        	if (this.sizeLimitBytes > 0)
        		this.sizeLimitBytes *= 1024 * 1024;
        	// Syncs the checkbox, field and label with the limit just loaded; the field starts
        	// disabled from initComponents.
        	updateSizeLimitFields();
        	System.out.println(IFrame.DefaultBorder.A_B_C_D("")+this.sizeLimitBytes);
        	
        	// Determine if backup features are available
        	this.backupTabEnabled = IFrame.DefaultBorder.A_B_C_D("").
        			equals(ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false));
        }
        catch (Exception e)
        {
        }
        
        // Set "Backup" tab availability
        if (!this.backupTabEnabled)
        	tabbedPane.remove(backupPanel);
                
        // Fires at the end of construction, before any caller makes the window visible.
        if (listener != null)
			listener.FrameOpened(frameId);
    }
    
    /**
     * Shows a modal directory-only chooser. It always starts from the working-path field's text,
     * also when picking a task folder. Returns the chosen directory, or null when the dialog is
     * cancelled or closed.
     */
    public File openFolderChooser(Component parent)
    {
        // Create a file chooser
        final JFileChooser fc = new JFileChooser();
        // Preselecting a file built from the current path makes the chooser open near the folder
        // already entered.
        fc.setSelectedFile(new File(pathField.getText()+IFrame.DefaultBorder.A_B_C_D("")));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
        
        // Pop up a dialog
        if (fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
        	return fc.getSelectedFile();
        }
        
        return null;
    }
    
    /**
     * Modal information dialog; the calling handler waits until it is dismissed.
     */
    private final void showMessage(Component parent, String title, String msg)
	{
		JOptionPane.showMessageDialog(
				parent,
				msg,
				title,
				JOptionPane.INFORMATION_MESSAGE);
	}
    
	/**
	 * Joins the names of all tasks in app.hBackupTaskList into one string with a separator between
	 * them. It looks up keys built from index 0 up to size-1, so it relies on the table being
	 * keyed by consecutive indexes. With no owner or no table, it returns just the initial string.
	 */
	private final String getTaskNames()
	{
		String tasks = IFrame.DefaultBorder.A_B_C_D("");
		
		if (app != null)
		{
			if (app.hBackupTaskList != null)
			{
				Hashtable<String,jGseBackupTask> l = app.hBackupTaskList;
		        int l_size = l.size();
		        jGseBackupTask task;
		        
		        for (int i = 0; i < l_size; i++)
				{
		        	task = l.get(IFrame.DefaultBorder.A_B_C_D("")+i);
					// The first name gets a different prefix than the rest, so the separator
					// appears only between names. refreshTaskList splits on it again.
					tasks += (i == 0 ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D(""));
					tasks += task.sTaskName;
				}
			}
		}
		
		return tasks;
	}
	
	/**
	 * Builds a fresh list model from getTaskNames. The items array is computed once when the model
	 * is created, so later changes to the table show only after the next call.
	 */
	private final void refreshTaskList()
	{
		// Fill list with task titles
    	taskList.setModel(new javax.swing.AbstractListModel() {
            String[] items = getTaskNames().split(IFrame.DefaultBorder.A_B_C_D(""));
            public int getSize() { return items.length; }
            public Object getElementAt(int i) { return items[i]; }
        });
	}
	
	/**
	 * Copies the backup-tab fields into the given task and sends it to the service, reporting the
	 * outcome in addingErrorCode: 1 for a missing folder, 2 for a name clash on a new task, 3 when
	 * the service refuses. Codes 1 and 2 already show their own message here, so callers only add
	 * a message for 3 and above. The same task object is returned in every case.
	 */
	private final jGseBackupTask saveTask(jGseBackupTask task)
	{
		// Set properties
		task.sFolderPath = taskFolderField.getText();
			// Check folder
			if (!new File(task.sFolderPath).exists())
			{
				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+task.sFolderPath+IFrame.DefaultBorder.A_B_C_D(""));
				// Returns before the name and other fields are copied, so on this error the task
				// holds only the new folder path.
				task.addingErrorCode = 1;
				return task;
			}
		
		task.sTaskName = taskNameField.getText();
			// Check name
			if (this.getTaskNames().indexOf(task.sTaskName) > -1 && task.id == 0)
			{
				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+task.sTaskName+IFrame.DefaultBorder.A_B_C_D(""));
				task.addingErrorCode = 2;
				return task;
			}
		task.sMask = taskMaskField.getText();
		// Check period and copies to keep are fixed here rather than taken from the form.
		task.lCheckPeriod = 5;
		task.iCopiesToKeep = 2;
		
		// A non-numeric count leaves the task's previous lCountLimit unchanged.
		try { task.lCountLimit = Long.parseLong(countLimitField.getText()); } catch (Exception e) { }
		// The text is passed with 10*1024*1024 = 10,485,760 as the second argument. onTaskSelected
		// fills this field with StringUtils.getAppropriateSize, so the two calls convert between
		// bytes and display text.
		task.lSingleFileMaxSize = StringUtils.getLongBytesValue(maxFileSizeField.getText(), 10*1024*1024);
		try { task.user_id = this.app.getUserId(); } catch (Exception e) { }
		try { task.bAutoDelete = this.autoDeleteCheckBox.isSelected(); } catch (Exception e) { }
		
		// Send command to the service
		if (!app.getWS().saveBackupTask(task))
			task.addingErrorCode = 3;
				
		return task;
	}
  
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
    	rootPanel = new javax.swing.JPanel();
    	logoPanel = new javax.swing.JPanel();
    	logoLabel = new javax.swing.JLabel();
    	titlePanel = new javax.swing.JPanel();
    	titleLabel = new javax.swing.JLabel();
    	contentPanel = new javax.swing.JPanel();
    	tabbedPane = new javax.swing.JTabbedPane();
    	rememberPanel = new javax.swing.JPanel();
    	rememberCheckBox = new javax.swing.JCheckBox();
    	settingsPanel = new javax.swing.JPanel();
    	intervalPanel = new javax.swing.JPanel();
    	pathLabel = new javax.swing.JLabel();
    	pathField = new javax.swing.JTextField();
    	intervalLabel = new javax.swing.JLabel();
    	intervalSlider = new javax.swing.JSlider();
    	sliderLabel = new javax.swing.JLabel();
    	sliderValueLabel = new javax.swing.JLabel();
    	browseButton = new javax.swing.JButton();
    	openButton = new javax.swing.JButton();
    	closeSettingsButton = new javax.swing.JButton();
    	sizeLimitCheckBox = new javax.swing.JCheckBox();
    	sizeLimitField = new javax.swing.JTextField();
    	sizeLimitLabel = new javax.swing.JLabel();
    	separator = new javax.swing.JSeparator();
    	backupPanel = new javax.swing.JPanel();
    	scrollPane = new javax.swing.JScrollPane();
    	taskList = new javax.swing.JList();
    	taskFolderLabel = new javax.swing.JLabel();
    	taskFolderField = new javax.swing.JTextField();
    	browseTaskButton = new javax.swing.JButton();
    	taskListLabel = new javax.swing.JLabel();
    	taskMaskLabel = new javax.swing.JLabel();
    	taskMaskField = new javax.swing.JTextField();
    	countLimitLabel = new javax.swing.JLabel();
    	countLimitField = new javax.swing.JTextField();
    	maxSizeLabel = new javax.swing.JLabel();
    	maxFileSizeField = new javax.swing.JTextField();
    	autoDeleteCheckBox = new javax.swing.JCheckBox();
    	taskNameLabel = new javax.swing.JLabel();
    	taskNameField = new javax.swing.JTextField();
    	addButton = new javax.swing.JButton();
    	removeButton = new javax.swing.JButton();
    	buttonPanel = new javax.swing.JPanel();
    	saveButton = new javax.swing.JButton();
    	cancelButton = new javax.swing.JButton();

    	setTitle(IFrame.DefaultBorder.A_B_C_D(""));
    	setBackground(new java.awt.Color(255, 255, 255));
    	setMinimumSize(new java.awt.Dimension(510, 53));
    	// No title bar, so the window is closed only through its own buttons or programmatic
    	// calls.
    	setUndecorated(true);
    	// Both close events go to handlers that report an unsaved close to the listener.
    	addWindowListener(new java.awt.event.WindowAdapter() {
    		public void windowClosed(java.awt.event.WindowEvent evt) {
    			onWindowClosed(evt);
    		}
    		public void windowClosing(java.awt.event.WindowEvent evt) {
    			onWindowClosing(evt);
    		}
    	});

    	// Zero gaps let the fixed-size rootPanel fill the content pane exactly.
    	getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

    	rootPanel.setBackground(new java.awt.Color(255, 255, 255));
    	rootPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204), 2));
    	// The fixed 620x350 size is what the constructor's centering arithmetic assumes.
    	rootPanel.setMaximumSize(new java.awt.Dimension(620, 350));
    	rootPanel.setMinimumSize(new java.awt.Dimension(620, 350));
    	rootPanel.setPreferredSize(new java.awt.Dimension(620, 350));
    	rootPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

    	logoPanel.setBackground(new java.awt.Color(255, 255, 255));
    	logoPanel.setMaximumSize(new java.awt.Dimension(620, 53));
    	logoPanel.setMinimumSize(new java.awt.Dimension(620, 53));
    	logoPanel.setOpaque(false);
    	logoPanel.setPreferredSize(new java.awt.Dimension(620, 53));
    	logoPanel.setLayout(new java.awt.GridBagLayout());

    	// The icon is read from the classpath relative to this class.
    	logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
    	logoPanel.add(logoLabel, new java.awt.GridBagConstraints());

    	rootPanel.add(logoPanel);

    	titlePanel.setBackground(new java.awt.Color(255, 255, 255));
    	titlePanel.setMaximumSize(new java.awt.Dimension(610, 40));
    	titlePanel.setMinimumSize(new java.awt.Dimension(610, 40));
    	titlePanel.setPreferredSize(new java.awt.Dimension(610, 40));

    	titleLabel.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.PLAIN, 25));
    	titleLabel.setForeground(new java.awt.Color(0, 162, 210));
    	titleLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	javax.swing.GroupLayout titlePanelLayout = new javax.swing.GroupLayout(titlePanel);
    	titlePanel.setLayout(titlePanelLayout);
    	titlePanelLayout.setHorizontalGroup(
    			titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
    					.addContainerGap(456, Short.MAX_VALUE)
    					.addComponent(titleLabel)
    					.addContainerGap())
    	);
    	titlePanelLayout.setVerticalGroup(
    			titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
    					.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    					.addComponent(titleLabel))
    	);

    	rootPanel.add(titlePanel);

    	contentPanel.setBackground(new java.awt.Color(255, 255, 255));
    	contentPanel.setMaximumSize(new java.awt.Dimension(610, 210));
    	contentPanel.setMinimumSize(new java.awt.Dimension(610, 210));
    	contentPanel.setPreferredSize(new java.awt.Dimension(610, 210));

    	tabbedPane.setBackground(new java.awt.Color(255, 255, 255));
    	tabbedPane.setPreferredSize(new java.awt.Dimension(600, 200));

    	rememberPanel.setBackground(new java.awt.Color(255, 255, 255));

    	rememberCheckBox.setBackground(new java.awt.Color(255, 255, 255));
    	rememberCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	// An ActionListener fires for mouse and keyboard toggles alike, so every change marks
    	// rememberChanged.
    	rememberCheckBox.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			onRememberCheckReleased(evt);
    		}
    	});

    	javax.swing.GroupLayout rememberPanelLayout = new javax.swing.GroupLayout(rememberPanel);
    	rememberPanel.setLayout(rememberPanelLayout);
    	rememberPanelLayout.setHorizontalGroup(
    			rememberPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(rememberPanelLayout.createSequentialGroup()
    					.addContainerGap()
    					.addComponent(rememberCheckBox)
    					.addContainerGap(470, Short.MAX_VALUE))
    	);
    	rememberPanelLayout.setVerticalGroup(
    			rememberPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(rememberPanelLayout.createSequentialGroup()
    					.addContainerGap()
    					.addComponent(rememberCheckBox)
    					.addContainerGap(142, Short.MAX_VALUE))
    	);

    	tabbedPane.addTab(IFrame.DefaultBorder.A_B_C_D(""), rememberPanel);

    	settingsPanel.setBackground(new java.awt.Color(255, 255, 255));
    	settingsPanel.setLayout(new java.awt.BorderLayout());

    	intervalPanel.setBackground(new java.awt.Color(255, 255, 255));
    	intervalPanel.setMinimumSize(new java.awt.Dimension(198, 150));
    	intervalPanel.setPreferredSize(new java.awt.Dimension(490, 150));

    	pathLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    	pathLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	pathLabel.setIconTextGap(0);

    	pathField.setPreferredSize(new java.awt.Dimension(200, 20));

    	intervalLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    	intervalLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	intervalSlider.setBackground(new java.awt.Color(255, 255, 255));
    	// The interval can be 2 to 180. The initial 10 is replaced by the configured or default
    	// value in the constructor.
    	intervalSlider.setMaximum(180);
    	intervalSlider.setMinimum(2);
    	intervalSlider.setValue(10);
    	// The change listener is the only place sliderValue is updated from the UI.
    	intervalSlider.addChangeListener(new javax.swing.event.ChangeListener() {
    		public void stateChanged(javax.swing.event.ChangeEvent evt) {
    			onSliderChanged(evt);
    		}
    	});
    	intervalSlider.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
    		public void mouseDragged(java.awt.event.MouseEvent evt) {
    			onSliderDragged(evt);
    		}
    	});

    	sliderLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    	sliderLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

    	sliderValueLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	browseButton.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	browseButton.setToolTipText(IFrame.DefaultBorder.A_B_C_D(""));
    	browseButton.setMaximumSize(new java.awt.Dimension(40, 23));
    	browseButton.setMinimumSize(new java.awt.Dimension(40, 23));
    	browseButton.setPreferredSize(new java.awt.Dimension(40, 23));
    	// These buttons react to mouseReleased instead of ActionListener, so they respond only to
    	// the mouse, not to keyboard activation.
    	browseButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onBrowseClick(evt);
    		}
    	});

    	openButton.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	openButton.setIconTextGap(2);
    	openButton.setMargin(new java.awt.Insets(1, 5, 1, 5));
    	openButton.setMaximumSize(new java.awt.Dimension(90, 23));
    	openButton.setMinimumSize(new java.awt.Dimension(90, 23));
    	openButton.setPreferredSize(new java.awt.Dimension(90, 23));
    	openButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onOpenFolder(evt);
    		}
    	});

    	closeSettingsButton.setLabel(IFrame.DefaultBorder.A_B_C_D(""));
    	closeSettingsButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onCloseClick(evt);
    		}
    	});

    	sizeLimitCheckBox.setBackground(new java.awt.Color(255, 255, 255));
    	sizeLimitCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	// mousePressed runs before the checkbox flips its selected state on release, which is why
    	// onSizeLimitToggled negates isSelected.
    	sizeLimitCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mousePressed(java.awt.event.MouseEvent evt) {
    			onSizeLimitToggled(evt);
    		}
    	});

    	sizeLimitField.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	// Starts disabled; updateSizeLimitFields in the constructor sets the real state.
    	sizeLimitField.setEnabled(false);

    	sizeLimitLabel.setBackground(new java.awt.Color(255, 255, 255));
    	sizeLimitLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	sizeLimitLabel.setEnabled(false);

    	javax.swing.GroupLayout intervalPanelLayout = new javax.swing.GroupLayout(intervalPanel);
    	intervalPanel.setLayout(intervalPanelLayout);
    	intervalPanelLayout.setHorizontalGroup(
    			intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(intervalPanelLayout.createSequentialGroup()
    					.addGap(4, 4, 4)
    					.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    							.addGroup(intervalPanelLayout.createSequentialGroup()
    									.addComponent(intervalLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
    									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    									.addComponent(intervalSlider, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE))
    									.addGroup(intervalPanelLayout.createSequentialGroup()
    											.addComponent(pathLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
    											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    											.addComponent(pathField, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
    											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    											.addComponent(browseButton, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
    											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    											.addComponent(openButton, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)))
    											.addContainerGap())
    											.addGroup(intervalPanelLayout.createSequentialGroup()
    													.addComponent(sliderLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
    													.addGap(10, 10, 10)
    													.addComponent(sliderValueLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 270, javax.swing.GroupLayout.PREFERRED_SIZE)
    													.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 110, Short.MAX_VALUE)
    													.addComponent(closeSettingsButton)
    													.addContainerGap(10, Short.MAX_VALUE))
    													.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, intervalPanelLayout.createSequentialGroup()
    			.addContainerGap()
    			.addComponent(separator, javax.swing.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
    			.addGap(10, 10, 10))
    			.addGroup(intervalPanelLayout.createSequentialGroup()
    					.addGap(20, 20, 20)
    					.addComponent(sizeLimitCheckBox)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    					.addComponent(sizeLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    					.addComponent(sizeLimitLabel)
    					.addContainerGap(166, Short.MAX_VALUE))
    	);
    	intervalPanelLayout.setVerticalGroup(
    			intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(intervalPanelLayout.createSequentialGroup()
    					.addContainerGap()
    					.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    							.addComponent(pathField, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
    							.addComponent(openButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    							.addComponent(browseButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    							.addComponent(pathLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
    							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    							.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    									.addComponent(intervalSlider, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
    									.addComponent(intervalLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
    									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    									.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
    											.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    													.addComponent(sliderLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
    													.addComponent(sliderValueLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
    													.addComponent(closeSettingsButton))
    													.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    													.addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
    													.addGap(1, 1, 1)
    													.addGroup(intervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    															.addComponent(sizeLimitCheckBox)
    															.addComponent(sizeLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    															.addComponent(sizeLimitLabel))
    															.addContainerGap(41, Short.MAX_VALUE))
    	);

    	settingsPanel.add(intervalPanel, IFrame.DefaultBorder.A_B_C_D(""));

    	// The settings tab sits at index 1, the one the constructor selects.
    	tabbedPane.addTab(IFrame.DefaultBorder.A_B_C_D(""), settingsPanel);

    	backupPanel.setBackground(new java.awt.Color(255, 255, 255));
    	// JTabbedPane shows and hides tab components on selection, so componentShown runs each
    	// time the backup tab is opened and reloads the task list.
    	backupPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
    		public void componentShown(java.awt.event.ComponentEvent evt) {
    			onComponentShown(evt);
    		}
    	});
    	backupPanel.addFocusListener(new java.awt.event.FocusAdapter() {
    		public void focusGained(java.awt.event.FocusEvent evt) {
    			onFocusGained(evt);
    		}
    	});

    	// Initial single-item model; refreshTaskList replaces it once the tab is shown.
    	taskList.setModel(new javax.swing.AbstractListModel() {
    		String[] items = {IFrame.DefaultBorder.A_B_C_D("")};
    		public int getSize() { return items.length; }
    		public Object getElementAt(int i) { return items[i]; }
    	});
    	taskList.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseClicked(java.awt.event.MouseEvent evt) {
    			onTaskSelected(evt);
    		}
    	});
    	// Losing focus schedules a delayed disable of the remove button rather than disabling it
    	// at once.
    	taskList.addFocusListener(new java.awt.event.FocusAdapter() {
    		public void focusLost(java.awt.event.FocusEvent evt) {
    			onTaskListFocusLost(evt);
    		}
    	});
    	scrollPane.setViewportView(taskList);

    	taskFolderLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	browseTaskButton.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	browseTaskButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onBrowseTaskFolder(evt);
    		}
    	});

    	taskListLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	taskMaskLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	taskMaskField.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	countLimitLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	countLimitField.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	maxSizeLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	maxFileSizeField.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	autoDeleteCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	taskNameLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	taskNameField.setText(IFrame.DefaultBorder.A_B_C_D(""));

    	addButton.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	addButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onAddTaskClick(evt);
    		}
    	});

    	removeButton.setText(IFrame.DefaultBorder.A_B_C_D(""));
    	// Stays disabled until a task is clicked in the list.
    	removeButton.setEnabled(false);
    	removeButton.addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseReleased(java.awt.event.MouseEvent evt) {
    			onRemoveTaskClick(evt);
    		}
    	});

    	javax.swing.GroupLayout backupPanelLayout = new javax.swing.GroupLayout(backupPanel);
    	backupPanel.setLayout(backupPanelLayout);
    	backupPanelLayout.setHorizontalGroup(
    			backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(backupPanelLayout.createSequentialGroup()
    					.addContainerGap()
    					.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    							.addComponent(taskListLabel)
    							.addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
    							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    							.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
    									.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    											.addGroup(backupPanelLayout.createSequentialGroup()
    													.addGap(6, 6, 6)
    													.addComponent(taskMaskLabel))
    													.addComponent(taskFolderLabel))
    													.addComponent(taskNameLabel))
    													.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    													.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    															.addComponent(taskNameField, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
    															.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
    																	.addGroup(backupPanelLayout.createSequentialGroup()
    																			.addComponent(autoDeleteCheckBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    																			.addComponent(removeButton)
    																			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    																			.addComponent(addButton))
    																			.addGroup(backupPanelLayout.createSequentialGroup()
    																					.addComponent(taskFolderField)
    																					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    																					.addComponent(browseTaskButton, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
    																					.addGroup(javax.swing.GroupLayout.Alignment.LEADING, backupPanelLayout.createSequentialGroup()
    																							.addComponent(taskMaskField, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
    																							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    																							.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    																									.addGroup(backupPanelLayout.createSequentialGroup()
    																											.addComponent(countLimitLabel)
    																											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    																											.addComponent(countLimitField, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
    																											.addGroup(backupPanelLayout.createSequentialGroup()
    																													.addComponent(maxSizeLabel)
    																													.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    																													.addComponent(maxFileSizeField))))))
    																													.addGap(112, 112, 112))
    	);
    	backupPanelLayout.setVerticalGroup(
    			backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(backupPanelLayout.createSequentialGroup()
    					.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    							.addGroup(backupPanelLayout.createSequentialGroup()
    									.addGap(20, 20, 20)
    									.addComponent(taskListLabel)
    									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    									.addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
    									.addGroup(backupPanelLayout.createSequentialGroup()
    			.addContainerGap()
    			.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    					.addComponent(taskNameLabel)
    					.addComponent(taskNameField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    					.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    							.addComponent(taskFolderLabel)
    							.addComponent(taskFolderField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    							.addComponent(browseTaskButton))
    							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    							.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    									.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    											.addComponent(taskMaskLabel)
    											.addComponent(taskMaskField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    											.addGroup(backupPanelLayout.createSequentialGroup()
    													.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    															.addComponent(countLimitLabel)
    															.addComponent(countLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    															.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    															.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    																	.addComponent(maxSizeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
    																	.addComponent(maxFileSizeField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))))
    																	.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    																	.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    																			.addGroup(backupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    																					.addComponent(addButton)
    																					.addComponent(removeButton))
    																					.addComponent(autoDeleteCheckBox))))
    																					.addGap(31, 31, 31))
    	);

    	tabbedPane.addTab(IFrame.DefaultBorder.A_B_C_D(""), backupPanel);

    	contentPanel.add(tabbedPane);
    	tabbedPane.getAccessibleContext().setAccessibleName(IFrame.DefaultBorder.A_B_C_D(""));

    	rootPanel.add(contentPanel);

    	buttonPanel.setBackground(new java.awt.Color(255, 255, 255));
    	buttonPanel.setMaximumSize(new java.awt.Dimension(600, 40));
    	buttonPanel.setMinimumSize(new java.awt.Dimension(600, 40));
    	buttonPanel.setPreferredSize(new java.awt.Dimension(600, 40));
    	buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 7));

    	saveButton.setLabel(IFrame.DefaultBorder.A_B_C_D(""));
    	saveButton.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			onSave(evt);
    		}
    	});

    	buttonPanel.add(saveButton);

    	saveButton.getAccessibleContext().setAccessibleName(IFrame.DefaultBorder.A_B_C_D(""));

    	cancelButton.setLabel(IFrame.DefaultBorder.A_B_C_D(""));
    	cancelButton.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			onCancel(evt);
    		}
    	});

    	buttonPanel.add(cancelButton);

    	rootPanel.add(buttonPanel);

    	getContentPane().add(rootPanel);

    	// Sizes the window from the fixed panel sizes. The constructor then overrides the bounds
    	// when it has an owner.
    	pack();
    }//GEN-END:initComponents
  
    private final void onWindowClosed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_onWindowClosed
    {//GEN-HEADEREND:event_onWindowClosed
    	// Reports the same unsaved close as onCancel.
    	if (listener != null)
			listener.FrameClosed(frameId, false, IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onWindowClosed

    private final void onWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_onWindowClosing
    {//GEN-HEADEREND:event_onWindowClosing
    	if (listener != null)
			listener.FrameClosed(frameId, false, IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onWindowClosing

    private final void onCancel(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onCancel
    {//GEN-HEADEREND:event_onCancel
    	if (listener != null)
			listener.FrameClosed(frameId, false, IFrame.DefaultBorder.A_B_C_D(""));
    	// The listener is told before the window is hidden, while its state is still intact.
    	setVisible(false);
    }//GEN-LAST:event_onCancel

    /**
     * Writes the path, the interval and the size limit, then builds the result for the listener.
     * The parts are the interval, an optional remember suffix, and the size limit in bytes, in
     * that order.
     */
    private final void onSave(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onSave
    {//GEN-HEADEREND:event_onSave
    	// Store working path
    	ApplicationConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), pathField.getText(), false);
    	
    	// Store interval
    	ApplicationConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+sliderValue, false);
    	
    	// Store size limit in megabytes
    	applySizeLimit(sizeLimitCheckBox.isSelected());
    	// Runs after applySizeLimit so it stores the value just parsed. Integer division turns
    	// bytes back into megabytes: 52,428,800 gives 50, and the disabled value -1 gives 0, which
    	// the constructor again reads as no limit.
    	ApplicationConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+(this.sizeLimitBytes/1024/1024), false);
    	
    	// Generate result string with new params
    	String result = IFrame.DefaultBorder.A_B_C_D("")+sliderValue;
    	
    	// Process "Remember"
    	if (rememberChanged)
    	{
    		boolean newMode = rememberCheckBox.isSelected();
    		// True only when the final state differs from the loaded one. Toggling twice sets
    		// rememberChanged but adds no suffix, though the parameter below is still written.
    		if ((newMode && !rememberInitial) || (!newMode && rememberInitial))
    		{	// If "Remember me" check state is changed (not neutral)
    			// The suffix depends on the new state, so the listener can tell which way remember
    			// changed.
    			result += IFrame.DefaultBorder.A_B_C_D("")+
    				(newMode ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D(""));
    		}
    		
    		// Store remember mode
    		ApplicationConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""),
    				(newMode ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D("")), false);
    	}
    	
    	// Append size limit
    	result += IFrame.DefaultBorder.A_B_C_D("")+this.sizeLimitBytes;
    	
    	// Notify listener with new params
    	if (listener != null)
			listener.FrameClosed(frameId, true, result);
    	// Hides without disposing, so windowClosed does not fire here and the listener gets only
    	// the saved close.
    	setVisible(false);
    }//GEN-LAST:event_onSave

    private final void onSliderDragged(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onSliderDragged
    {//GEN-HEADEREND:event_onSliderDragged
    }//GEN-LAST:event_onSliderDragged

    private final void onSliderChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_onSliderChanged
    {//GEN-HEADEREND:event_onSliderChanged
    	// The cast holds because this listener is registered only on intervalSlider.
    	sliderValue = ((javax.swing.JSlider)evt.getSource()).getValue();
		sliderValueLabel.setText(sliderValue+IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onSliderChanged

    private final void onBrowseClick(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onBrowseClick
    {//GEN-HEADEREND:event_onBrowseClick
    	File path = openFolderChooser(this);
    	// A cancelled chooser returns null and leaves the field unchanged.
    	if (path != null)
    		pathField.setText(path.getPath()+IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onBrowseClick

    private final void onOpenFolder(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onOpenFolder
    {//GEN-HEADEREND:event_onOpenFolder
    	try 
		{
			// The command string is a fixed prefix followed by the working-path text.
			Runtime.getRuntime().exec(IFrame.DefaultBorder.A_B_C_D("")+pathField.getText());
		} 
		catch (Exception e1) 
		{
			// A failed launch is only printed; the user sees nothing.
			System.out.println(IFrame.DefaultBorder.A_B_C_D("")+pathField.getText());
		}
    }//GEN-LAST:event_onOpenFolder

    private final void onRememberCheckReleased(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onRememberCheckReleased
    {//GEN-HEADEREND:event_onRememberCheckReleased
		// Records only that an action happened; onSave decides from the final state whether
		// anything changed.
		this.rememberChanged = true;
    }//GEN-LAST:event_onRememberCheckReleased

    private final void onFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_onFocusGained
    {//GEN-HEADEREND:event_onFocusGained
    }//GEN-LAST:event_onFocusGained

    private final void onAddTaskClick(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onAddTaskClick
    {//GEN-HEADEREND:event_onAddTaskClick
    	// Without an owner there is no task table or service, so the click does nothing.
    	if (app != null)
    	{	// Add new task
    		jGseBackupTask task = new jGseBackupTask();
    		// Id 0 marks the task as new, which enables the name-clash check in saveTask.
    		task.id = 0;
    		
    		task = saveTask(task);
    		
    		if (task.addingErrorCode == 0)
    		{
				// Creates the table if it is missing before rereading, so the later lookups have a
				// map to work on.
				if (app.hBackupTaskList == null)
					app.hBackupTaskList = new Hashtable<String,jGseBackupTask>();
				app.readBackupTaskList();
				refreshTaskList();
				
				// Show notification
				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""));
    		}
    		else if (task.addingErrorCode >= 3)
    		{
				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""),
						IFrame.DefaultBorder.A_B_C_D(""));
    		}
    	}
    }//GEN-LAST:event_onAddTaskClick

    private final void onBrowseTaskFolder(MouseEvent evt)//GEN-FIRST:event_onBrowseTaskFolder
    {//GEN-HEADEREND:event_onBrowseTaskFolder
    	// Shares the chooser with the working-path browse, so it starts from the working path, not
    	// from the task folder.
    	File path = openFolderChooser(this);
    	if (path != null)
    		taskFolderField.setText(path.getPath()+IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onBrowseTaskFolder

    private final void onComponentShown(ComponentEvent evt)//GEN-FIRST:event_onComponentShown
    {//GEN-HEADEREND:event_onComponentShown
    	// Without an owner the list keeps its initial model.
    	if (app == null) return;
		
		// Update backup tasks list
		app.readBackupTaskList();
		refreshTaskList();
    }//GEN-LAST:event_onComponentShown

    private final void onTaskSelected(MouseEvent evt)//GEN-FIRST:event_onTaskSelected
    {//GEN-HEADEREND:event_onTaskSelected
    	// JList.locationToIndex returns the nearest cell, so a click below the last item selects
    	// the last task; it returns -1 for an empty list.
    	int index = taskList.locationToIndex(evt.getPoint());
    	
  		//Show parameters of selected task
  		System.out.println(IFrame.DefaultBorder.A_B_C_D("")+index);
  		// The index is joined to the table's key prefix, matching the keys getTaskNames reads.
  		jGseBackupTask task = app.hBackupTaskList == null ? null : (jGseBackupTask)app.hBackupTaskList.get(IFrame.DefaultBorder.A_B_C_D("")+index);
  		// Returns before touching the fields or the remove button, so a miss leaves the previous
  		// selection in place.
  		if (task == null) return; // no task under the click
  		taskNameField.setText(task.sTaskName);
  		taskMaskField.setText(task.sMask);
  		taskFolderField.setText(task.sFolderPath);
  		countLimitField.setText(IFrame.DefaultBorder.A_B_C_D("")+task.lCountLimit);
  		// Shows the byte size as display text; saveTask turns it back into bytes through
  		// StringUtils.getLongBytesValue.
  		maxFileSizeField.setText(StringUtils.getAppropriateSize(task.lSingleFileMaxSize));
  		autoDeleteCheckBox.setSelected(task.bAutoDelete);
  		
  		// Enabled only here. onTaskListFocusLost disables it again later.
  		removeButton.setEnabled(true);
  		
  		this.selectedTaskIndex = index;
    }//GEN-LAST:event_onTaskSelected

    private final void onTaskListFocusLost(FocusEvent evt)//GEN-FIRST:event_onTaskListFocusLost
    {//GEN-HEADEREND:event_onTaskListFocusLost
    	// Clicking Remove moves focus off the list before the button's mouseReleased handler runs.
    	// Disabling at once would make onRemoveTaskClick see a disabled button and skip, so the
    	// disable runs on a separate thread after a delay.
    	new Thread(new ButtonDisable(this.removeButton)).start();
    }//GEN-LAST:event_onTaskListFocusLost

    private final void onRemoveTaskClick(MouseEvent evt)//GEN-FIRST:event_onRemoveTaskClick
    {//GEN-HEADEREND:event_onRemoveTaskClick
    	// Guards against clicks after the delayed disable has fired.
    	if (removeButton.isEnabled())
    	{
    		if (this.selectedTaskIndex > -1)
    		{	// Remove existing task
    			// The key is built the same way onTaskSelected built it, so it finds the task
    			// shown in the fields.
    			jGseBackupTask task = (jGseBackupTask)app.hBackupTaskList.get(IFrame.DefaultBorder.A_B_C_D("")+this.selectedTaskIndex);
    			
    			// Mark it as removed
    			task.id = -task.id;
    			
    			// saveTask copies the current fields into the task and still runs its folder
    			// check, so removal is sent only when the folder field names an existing path.
    			task = saveTask(task);
        		
        		if (task.addingErrorCode == 0)
        		{
        			// Drops the local entry before rereading, so the list no longer shows it even
        			// before the reread completes.
        			app.hBackupTaskList.remove(IFrame.DefaultBorder.A_B_C_D("")+this.selectedTaskIndex);
    				app.readBackupTaskList();
    				refreshTaskList();
    				
    				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""),
        					IFrame.DefaultBorder.A_B_C_D(""));
        		}
        		else if (task.addingErrorCode >= 3)
        		{
    				showMessage(this, IFrame.DefaultBorder.A_B_C_D(""),
        					IFrame.DefaultBorder.A_B_C_D(""));
        		}
    			
    			// Cleared on every outcome, so another removal needs a fresh click on a task.
    			this.selectedTaskIndex = -1;
    		}
    	}
    }//GEN-LAST:event_onRemoveTaskClick
    
    /**
     * Mirrors sizeLimitBytes into the widgets: a positive limit checks the box and shows whole
     * megabytes (52,428,800 shows 50); otherwise the box is cleared and the field disabled.
     */
    private final void updateSizeLimitFields()
    {
    	if (sizeLimitBytes > 0)
    	{
    		sizeLimitCheckBox.setSelected(true);
    		
    		// Integer division drops any part of a megabyte from the shown value.
    		sizeLimitField.setText(IFrame.DefaultBorder.A_B_C_D("")+this.sizeLimitBytes/1024/1024);
    		sizeLimitField.setEnabled(true);
    		
    		sizeLimitLabel.setEnabled(true);
    	}
    	else
    	{
    		sizeLimitCheckBox.setSelected(false);
    		
    		sizeLimitField.setText(IFrame.DefaultBorder.A_B_C_D(""));
    		sizeLimitField.setEnabled(false);
    		
    		sizeLimitLabel.setEnabled(false);
    	}
    }
    
    /**
     * Reads the field as whole megabytes into sizeLimitBytes. Multiplying by 1024L keeps the
     * arithmetic in long, so 4096 becomes 4,294,967,296 instead of overflowing an int. On parse
     * failure it shows a message and resets the widgets to the unchanged sizeLimitBytes.
     */
    private final void parseSizeLimit()
    {
    	int value = -1;
		try
		{	// Try to parse size limit
			value = Integer.parseInt(sizeLimitField.getText());
			
			// Convert from megabytes to bytes
			this.sizeLimitBytes = value*1024L*1024L;
		}
		catch (Exception ex)
		{
			showMessage(this, IFrame.DefaultBorder.A_B_C_D(""),
					IFrame.DefaultBorder.A_B_C_D(""));
			// Puts back the previous value, so an invalid entry does not survive into onSave's
			// stored value.
			updateSizeLimitFields();
		}
    }
    
    /**
     * Shared by the checkbox handler and onSave. When enabled, the field is parsed and the limit
     * set; when disabled, the limit becomes -1. The field and label enable state follows the flag
     * either way.
     */
    private final void applySizeLimit(Boolean enabled)
    {
    	if (enabled)
		{	// Global size limit enabled
			parseSizeLimit();
			
			sizeLimitField.setEnabled(true);
			
			sizeLimitLabel.setEnabled(true);
		}
		else
		{	// Global size limit disabled
			this.sizeLimitBytes = -1;
			sizeLimitField.setEnabled(false);
			
			sizeLimitLabel.setEnabled(false);
		}
    	
    	System.out.println(IFrame.DefaultBorder.A_B_C_D("")+this.sizeLimitBytes);
    }
    
    private final void onSizeLimitToggled(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onSizeLimitToggled
    {//GEN-HEADEREND:event_onSizeLimitToggled
    	// Passes the state the checkbox is about to take, since mousePressed runs before the
    	// toggle. Pressing an unchecked box therefore parses the field and enables it.
    	applySizeLimit(!sizeLimitCheckBox.isSelected());
    }//GEN-LAST:event_onSizeLimitToggled
    
    private final void onCloseClick(java.awt.event.MouseEvent evt)//GEN-FIRST:event_onCloseClick
    {//GEN-HEADEREND:event_onCloseClick
    	// Unlike onCancel, this reports the unsaved close without hiding the window.
    	if (listener != null)
			listener.FrameClosed(frameId, false, IFrame.DefaultBorder.A_B_C_D(""));
    }//GEN-LAST:event_onCloseClick

    
    /**
     * Disables a button half a second after the task list loses focus, unless the list has
     * regained focus by then.
     */
    private class ButtonDisable implements Runnable
    {
    	private JButton button = null;
    	
    	public ButtonDisable(JButton button)
    	{
    		this.button = button;
    	}
    	 
		@Override
		public void run()
		{
			try {
				// An interrupt just cuts the wait short; the check below still runs.
				Thread.sleep(500);
			} catch (Exception e) { }
			
			if (button != null)
			{
				// Swing widgets must be changed on the event thread, so the disable is posted
				// there rather than done on this background thread.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					// The focus check runs on the event thread at disable time, so returning to
					// the list within the delay keeps the button enabled.
					public void run() { if (!taskList.isFocusOwner()) button.setEnabled(false); }
				});
			}
		}
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
		// Builds the window on the event thread, as Swing requires.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				// With no owner there is no listener or positioning, and the backup add and remove
				// actions do nothing.
				new UserPreferences(null).setVisible(true);
			}
		});
    }
  
}
