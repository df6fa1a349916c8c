/*
 * Main Swing window of a desktop upload client. Startup runs in this order: refuse to start while
 * another instance holds a lock file, build the login form, restore persisted settings through
 * ApplicationConfig, ask the web-service manager for release files, then either log in
 * automatically or show the login panel. A successful login swaps the login panel for an
 * UploadPanel and starts a DownloadTasks thread and a BackupTasks thread. Finished uploads come
 * back through UploadComplete, and child frames (preferences, PDF preview, download tasks) report
 * back through FrameClosed, which is keyed by frame id. Every menu item shares one
 * MenuItemListener that dispatches on the item's text. When the platform supports a system tray,
 * iconifying moves the window to a tray icon.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;
import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.comms.ws.messages.gosendex.Authenticate;
import com.lanremex.comms.ws.messages.gosendex.ProcessUploadResponse;
import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;
import com.lanremex.comms.ws.messages.gosendex.UserDbDetails;
import com.lanremex.util.io.StringUtils;
import com.lanremex.util.log.ConsoleLogger;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The frame is both the upload panel's listener and the listener for its child frames, so all
 * callbacks return here and act on the shared fields below.
 */
public class GSE_Application extends javax.swing.JFrame implements UploadApplicationListener, ModalFrameListener
{
	private static final long	serialVersionUID	= -6622644571962526341L;
	/**
	 * Sent to the release check in the constructor and shown in the confirm and About dialogs.
	 */
	private String				productName			= IFrame.DefaultBorder.A_B_C_D("");
	private String				productVersion		= IFrame.DefaultBorder.A_B_C_D("");
	/**
	 * Session key returned by authentication. It stays null until performLogin succeeds. It is
	 * passed to user-detail, preference and upload-form calls, and it is enciphered into one help
	 * URL.
	 */
	private String				sessionUserKey;
	/**
	 * Replaced on login by lUserId from the user's database details. readBackupTaskList sends it
	 * to the web service as text.
	 */
	private long				userId				= -2;					//DEFAULT VALUE IS INVALID

	/**
	 * Index of the second of the two backup items that initMenu adds disabled. That item and the
	 * one before it are enabled on login and disabled on logout. Example: an empty backup menu
	 * gets two items, so the count is 2 and the index is 1, and items 0 and 1 form the pair.
	 */
	private int backupMenuIndex = 0;

	/**
	 * Base for every openURL call. Menu handlers append fixed suffixes or an enciphered user key.
	 */
	private String		websiteUrl		= IFrame.DefaultBorder.A_B_C_D("");
	/**
	 * Set by any of the three remember checkboxes. performLogin rewrites the stored remember
	 * option only when this is true.
	 */
	private boolean		settingsChanged	= false;
	/**
	 * Interval handed to DownloadTasks. It starts at 5 and can be overridden by config at startup
	 * and by the preferences frame later.
	 */
	private int			checkPeriod		= 5;
	/**
	 * Delimited lists of remembered logins. onUserNameKeyReleased pairs entries by position, so
	 * the n-th user name goes with the n-th password.
	 */
	private String		savedUserNames	= IFrame.DefaultBorder.A_B_C_D("");
	private String		savedPasswords	= IFrame.DefaultBorder.A_B_C_D("");

	/**
	 * Each successful performLogin creates a fresh pair of tasks and threads. showLoginScreen
	 * stops only the download tasks.
	 */
	private Thread			downloadThread	= null;
	private Thread			backupThread	= null;
	private DownloadTasks	downloadTasks	= null;
	private BackupTasks		backupTasks		= null;

	/**
	 * Environment selector read from config and compared with the manager's BETA and LOCAL
	 * constants. It is given to wsManager and to the upload panel.
	 */
	private int	scope	= 0;
	/**
	 * Set to this in the constructor so the move-debounce thread can read the frame's location.
	 */
	public GSE_Application pointer2itself = null;

	/**
	 * Starts as the frame's initial location and is then overwritten from config. setBounds and
	 * the PDF preview use it, and WindowMoveListener updates it in place while the window moves.
	 */
	private Point savedLocation = null;

	/**
	 * Null means no update is offered: the last help item is created disabled and startUpdate
	 * returns at once.
	 */
	private GoSendExWSManager.jGseFile[]	releaseFiles	= null;
	private GoSendExWSManager	wsManager		= null;

	private ApplicationConfig appConfig = new ApplicationConfig(ConsoleLogger.INFO);
	/**
	 * Created by showPdfPreview and hidden by FrameClosed when the preview reports back.
	 */
	private PdfPreview			pdfPreview	= null;
	/**
	 * Set only when exactly one argument is passed and its lowercased name passes the suffix test
	 * in the constructor.
	 */
	private boolean				openPdfOnStart	= false;

	/**
	 * Counts debounced position saves. It is only logged.
	 */
	private int moveCounter = 0;

	/**
	 * Used for the initial bounds and again after login. pack() then resizes the window from its
	 * content's preferred sizes.
	 */
	private int	defaultWidth	= 652;
	private int	defaultHeight	= 549;

	/**
	 * Backup tasks keyed by a fixed prefix plus the index in the server's list. It is null when
	 * the server returns none and after logout, so readers must check for null.
	 */
	public Hashtable hBackupTaskList = null;

	/**
	 * Stays null when SystemTray is unsupported; showTrayMessage checks it.
	 */
	public TrayIcon trayIcon = null;

	public ConsoleLogger lg = new ConsoleLogger(ConsoleLogger.INFO);

	/**
	 * One listener for every menu item. It passes a null tray icon because its actionPerformed
	 * override never uses the inherited trayIcon.
	 */
	private ActionListener menuListener = new MenuItemListener(null, this);


	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void setStatusLine(String statusText)
	{
		// Forwards to the upload panel. FrameClosed uses it to report download activity.
		uploadPanel.setStatusLine(statusText);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public int getScope()
	{
		return scope;
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void loadSavedLogins()
	{
		// Both lists are read in one try block. A missing key is logged and leaves the earlier
		// values, and if only the second lookup throws, the user-name list has already been
		// replaced.
		try
		{
			savedUserNames = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""));
			savedPasswords = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""));
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void showTrayMessage(String message)
	{
		// Silently does nothing when no tray icon exists.
		if (trayIcon!=null)
		{
			trayIcon.displayMessage(IFrame.DefaultBorder.A_B_C_D(""), message, TrayIcon.MessageType.INFO);
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private static void writeTextFile(String message)
	{
		// Overwrites a file at a fixed path with the message and a line break. Every exception is
		// swallowed.
		try
		{
			FileWriter		fw	= new FileWriter  (IFrame.DefaultBorder.A_B_C_D(""));
			PrintWriter		pw	= new PrintWriter (fw);

			pw.println(message);
			pw.close();
		}
		catch(Exception e) {}
	}


	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public GoSendExWSManager getWS()
	{
		return wsManager;
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public long getUserId()
	{
		return userId;
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final boolean isAnotherInstanceRunning()
	{
		// Single-instance guard built on an OS file lock in the config directory. An existing lock
		// file is deleted first, and deleteOnExit marks the file for removal when the JVM ends. A
		// null from tryLock means another process holds the lock, so the method returns true. Any
		// exception is also reported as true, which sends the constructor into its
		// confirm-and-retry loop.
		FileChannel channel = null;
		try
		{
			lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
			File file = new File(ApplicationConfig.getApplicationConfigDir()+IFrame.DefaultBorder.A_B_C_D(""));
			file.deleteOnExit();
			if (file.exists())
			{
				lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
				if (file.delete()) { lg.debug(IFrame.DefaultBorder.A_B_C_D("")); }
				else { lg.debug(IFrame.DefaultBorder.A_B_C_D("")); }
			}
			lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
			// The channel is opened with a fixed access mode; tryLock below needs a channel that
			// allows writing.
			channel = new RandomAccessFile(file, IFrame.DefaultBorder.A_B_C_D("")).getChannel();
			lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
			if (channel.tryLock()==null)
			{
				channel.close();
				lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
				return true;
			}
			lg.debug(IFrame.DefaultBorder.A_B_C_D(""));
		}
		catch(Exception ex)
		{
			lg.debug(IFrame.DefaultBorder.A_B_C_D("")+ex.getMessage());
			return true;
		}
		return false;
	}


	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void showPdfPreview(String pdfPath)
	{
		// Disables the frame's top-level parent so that only the always-on-top preview takes
		// input. FrameClosed enables it again when the preview reports back with changes.
		getRootPane().getParent().setEnabled(false);
		pdfPreview = new PdfPreview(pdfPath);
		pdfPreview.setTitle(IFrame.DefaultBorder.A_B_C_D(""));
		pdfPreview.setSize(600,500);
		pdfPreview.setLocation(savedLocation);
		pdfPreview.setAlwaysOnTop(true);
		pdfPreview.setListener(this);
		pdfPreview.setVisible(true);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public static void showInfoDialog(java.awt.Component parent, String header, String message)
	{
		// Modal dialog with info styling. A null parent centers it on screen.
		JOptionPane.showMessageDialog(parent, message, header, JOptionPane.INFORMATION_MESSAGE);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public static int showConfirm(java.awt.Component parent, String header, String message)
	{
		// Returns YES_OPTION, NO_OPTION or CLOSED_OPTION. The constructor continues only on YES,
		// while startUpdate stops only on NO.
		return JOptionPane.showConfirmDialog(parent, message, header, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void showLoginScreen()
	{
		// Logout path. If the output panel is visible, showUploadPanel first swaps it back, so
		// removeMainPanel removes the upload panel and leaves the content pane empty for the login
		// panel. The method expects a prior successful login, because it stops and drops
		// downloadTasks.
		if (jFilesOutPanel.isShowing()) { showUploadPanel(); }
		removeMainPanel();
		getContentPane().add(jLoginDetailsPanel);
		backupMenu.getItem(backupMenuIndex  ).setEnabled(false);
		backupMenu.getItem(backupMenuIndex-1).setEnabled(false);
		hBackupTaskList = null;
		pack();
		repaint();
		downloadTasks.killTr();
		downloadTasks = null;
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void disableWindow()
	{
		// Used with enableWindow to block the main frame while the preferences frame is open
		// (FrameOpened and FrameClosed).
		setEnabled(false);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void enableWindow()
	{
		setEnabled(true);
	}


	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public GSE_Application(java.lang.String[] args)
	{
		//GET LOGGING LEVEL
		try
		{
			// Looked up through the static config accessor before anything else, so that every
			// later log call uses the chosen level. A matching value switches to DEBUG; a missing
			// value or an exception keeps INFO.
			String iLevel = ApplicationConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false);
			if (IFrame.DefaultBorder.A_B_C_D("").equals(iLevel)) { lg.setLoggingLevel(ConsoleLogger.DEBUG); }
		}
		catch(Exception exc) {}

		// Runs before initComponents, so no window is built when startup is refused.
		boolean isRunning = isAnotherInstanceRunning();
		if (isRunning)
		{
			// Each YES re-runs the lock check. NO or closing the dialog leaves isRunning true, and
			// the process then exits with status 1.
			while (isRunning && (JOptionPane.YES_OPTION == showConfirm (null, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""))) ) { isRunning = isAnotherInstanceRunning(); }
			if (isRunning) { System.exit(1); }
		}

		//INIT GUI COMPONENTS
		initComponents();

		// Runs after initComponents, which creates uploadPanel.
		uploadPanel.setFormBackgroundColor(Color.WHITE);
		uploadPanel.changeButtonsView();
		uploadPanel.getMainPanel().setFilepanleBorderColor(new Color(139,141,144));

		//QUEUE FILES PASSED AS ARGUMENTS
		if (args.length>0)
		{
			// fi counts the argument files that exist, and sl adds each one's path length plus
			// one. Both are only logged. Example: existing paths of 5 and 6 characters give fi=2
			// and sl=6+7=13.
			long fi=0;
			long sl=0;

			for(int i=0;i<args.length;i++)
			{
				// A missing path is logged and skipped. Each existing file is queued on its own as
				// a one-element array.
				if (!(new File(args[i])).exists())
				{
					lg.error(IFrame.DefaultBorder.A_B_C_D("")+args[i]+IFrame.DefaultBorder.A_B_C_D(""));
					continue;
				}
				fi++;
				sl+=(args[i].length()+1);
				File[] files = new File[1];
				lg.info(IFrame.DefaultBorder.A_B_C_D("")+fi+IFrame.DefaultBorder.A_B_C_D("")+args[i]+IFrame.DefaultBorder.A_B_C_D(""));
				files[0] = new File(args[i]);
				uploadPanel.addFilesToQueue(files);
			}
			lg.info(IFrame.DefaultBorder.A_B_C_D("")+fi+IFrame.DefaultBorder.A_B_C_D("")+sl);

			// Taken from args[0] even if that file did not exist. One leading and one trailing
			// character are stripped when they match fixed text, and the result is then checked
			// for a fixed suffix.
			String mName = args[0].toLowerCase().trim();
			if (mName.startsWith(IFrame.DefaultBorder.A_B_C_D(""))) { mName = mName.substring(1); }
			if (mName.endsWith  (IFrame.DefaultBorder.A_B_C_D(""))) { mName = mName.substring(0,mName.length()-1); }

			if ((args.length==1) && mName.endsWith(IFrame.DefaultBorder.A_B_C_D("")))
			{
				openPdfOnStart = true;
			}
		}

		// Window icon loaded from a class-path resource.
		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));

		// Fallback position, used when config has no saved position or it cannot be parsed.
		savedLocation = new Point(getLocation());
		try
		{
			// The first field of a config entry decides the shell-integration state. If its first
			// subfield matches, integration is switched on and, on success, the entry is
			// rewritten. If the whole field differs from another fixed value, integration is
			// switched off. A missing key or a short array aborts the step silently.
			String[] iStr = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false).split(IFrame.DefaultBorder.A_B_C_D(""));
			if (IFrame.DefaultBorder.A_B_C_D("").equals(iStr[0].split(IFrame.DefaultBorder.A_B_C_D(""))[0]))
			{
				if ( setContextMenuEnabled(true) ) { appConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), false); }
			}
			else if (!IFrame.DefaultBorder.A_B_C_D("").equals(iStr[0])) { setContextMenuEnabled(false); }
		}
		catch (Exception exc) {}

		//SET SCREEN STARTUP POSITION
		try
		{
			// Reads the pair written by MoveFinish (x, separator, y). Any parse or index failure
			// keeps the fallback location.
			String[] iStr = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false).split(IFrame.DefaultBorder.A_B_C_D(""));
			savedLocation.setLocation(Integer.parseInt(iStr[0]), Integer.parseInt(iStr[1]));
		}
		catch(Exception e) {}

		//GET DOWNLOAD CHECK PERIOD
		try
		{
			// A failure here is logged and checkPeriod keeps its default of 5.
			checkPeriod = Integer.parseInt(appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false));
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
		}

		//GET SCOPE
		try
		{
			// A failure here is logged and scope stays 0.
			scope = Integer.parseInt(appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false));
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
		}

		// pack() at the end of the constructor recomputes the size, so these calls mainly fix the
		// position.
		setBounds(savedLocation.x, savedLocation.y, defaultWidth, defaultHeight);
		setSize(defaultWidth, defaultHeight);
		pointer2itself = this;

		// Must run before the auto-login test below, because it sets the checkboxes and fills the
		// user name and password fields that performLogin reads.
		readRememberOption();
		loadSavedLogins();

		if (scope==GoSendExWSManager.BETA) { lg.info(IFrame.DefaultBorder.A_B_C_D("")); }
		if (scope==GoSendExWSManager.LOCAL) { lg.info(IFrame.DefaultBorder.A_B_C_D("")); }

		//NEW RELEASES CHECK
		wsManager = new GoSendExWSManager(scope);
		wsManager.setLoggingLevel(lg.getLoggingLevel());
		releaseFiles = wsManager.getNewReleaseFileList(productName);
		initMenu();

		// Registered so that UploadComplete and the other callbacks reach this frame.
		uploadPanel.setUploadApplicationListener(this);
		uploadPanel.setScopeOfUploadPanel(scope);

		//TRAY ICON
		URL imageURL = getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""));
		Image image  = Toolkit.getDefaultToolkit().getImage(imageURL);
		// Without tray support trayIcon stays null, no minimize-to-tray listener is added, and
		// iconifying behaves as usual.
		if (java.awt.SystemTray.isSupported())
		{
	        trayIcon = new TrayIcon(image);
	        trayIcon.setToolTip(IFrame.DefaultBorder.A_B_C_D(""));
	        trayIcon.addActionListener( new TrayIconListener(trayIcon, this) );
	        addWindowListener( new MinimizeToTrayListener(trayIcon, this) );
		}

		//TAKE ACTION DEPENDING ON REMEMBER ME OPTION
		if (autoLoginCheckBox.isSelected())
		{
			performLogin();
		}
		else
		{
			// Both password-help panels start hidden; forgotPasswordLabel and retrievePassword
			// reveal them.
			jRetrieveResultPanel.setVisible(false);
			jReqHintPanel       .setVisible(false);
			getContentPane().add(jLoginDetailsPanel);
		}

		// Saves the window position after it stops moving; see WindowMoveListener.
		this.addComponentListener
		(
			new WindowMoveListener()
		);
		// args[0] was already queued for upload above and is also opened in the preview.
		if (openPdfOnStart) { showPdfPreview(args[0]); }
		pack();
		repaint();
	}

	
	/**
	 * Debounces moves: at most one MoveFinish thread exists at a time, and each move to a new
	 * place resets its countdown to 5 seconds. Example: moves at t=0 and t=3 reset the count at
	 * t=3, the next five one-second sleeps reach 0, and the position is saved at about t=8.
	 */
	private class WindowMoveListener extends ComponentAdapter
	{
		/**
		 * Guarded by this listener's monitor. componentMoved sets it and MoveFinish clears it.
		 */
		private MoveFinish moveFinisher = null;
		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
		public class MoveFinish implements Runnable
		{
			/**
			 * Seconds left before saving. It counts down once per sleep and is reset by
			 * componentMoved.
			 */
			public int secWait = 5;
			public void run()
			{
				do
				{
					try
					{
						// An interrupt is caught; that pass then skips the decrement and the loop
						// sleeps again.
						java.lang.Thread.sleep(1000);
						secWait--;
					}
					catch(Exception exc) {}
				}
				while (secWait!=0);

				moveCounter++;
				lg.debug(IFrame.DefaultBorder.A_B_C_D("")+moveCounter+IFrame.DefaultBorder.A_B_C_D("")+pointer2itself.getLocation());
				Point l = pointer2itself.getLocation();
				// Stored without the second flag argument and read back by the constructor's
				// startup-position step.
				appConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), l.x+IFrame.DefaultBorder.A_B_C_D("")+l.y, false);
				// Cleared under the same monitor that componentMoved holds, so the next move
				// starts a fresh thread instead of resetting one that has finished.
				synchronized (WindowMoveListener.this) { moveFinisher = null; }
			}//run()
		}//class MoveFinish

		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
		public synchronized void componentMoved(ComponentEvent e)
		{
			// Starts a countdown thread only when none is running.
			if (moveFinisher==null)
			{
				moveFinisher = new MoveFinish();
				new Thread(moveFinisher).start();
			}
			// Only a real position change resets the timer. savedLocation is updated in place, so
			// the PDF preview also opens at the latest position.
			if (!pointer2itself.getLocation().equals(savedLocation))
			{
				savedLocation.setLocation(pointer2itself.getLocation());
				moveFinisher.secWait=5;
			}
		}
	}//class WindowMoveListener

	
	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void initMenu()
	{
		// The order of these calls sets the menu indices that other code relies on. The item texts
		// must match the comparisons in MenuItemListener.
		addMenuItem(fileMenu, IFrame.DefaultBorder.A_B_C_D("")  , true);
		addMenuItem(backupMenu,IFrame.DefaultBorder.A_B_C_D(""), false);
		addMenuItem(backupMenu,IFrame.DefaultBorder.A_B_C_D(""), false);
		// Records the second disabled backup item, taken before the third, always-enabled item is
		// added.
		backupMenuIndex = backupMenu.getItemCount()-1;
		addMenuItem(backupMenu,IFrame.DefaultBorder.A_B_C_D(""), true);

		addMenuItem(helpMenu, IFrame.DefaultBorder.A_B_C_D(""), true);
		addMenuItem(helpMenu, IFrame.DefaultBorder.A_B_C_D(""), true);
		addMenuItem(helpMenu, IFrame.DefaultBorder.A_B_C_D(""), true);
		// The last help item is enabled only when the release check returned files.
		addMenuItem(helpMenu, IFrame.DefaultBorder.A_B_C_D(""), (null!=releaseFiles));
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void    addMenuItem(JMenuItem parentMenu, String itemName, boolean val)
	{
		// Every item gets the shared menuListener, which identifies the item by its text.
		JMenuItem menuItem = new JMenuItem(itemName);
		menuItem.setEnabled(val);
		menuItem.addActionListener(this.menuListener);
		parentMenu.add(menuItem);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public boolean setContextMenuEnabled(Boolean is2Enable)
	{
		// javaHome is resolved here but is used only in the error message below; LOCAL scope
		// replaces it with fixed text.
		String javaHome = System.getProperty(IFrame.DefaultBorder.A_B_C_D(""));
		if (scope==GoSendExWSManager.LOCAL) { javaHome = IFrame.DefaultBorder.A_B_C_D(""); }

		//CHECK IF FILE EXISTS
		String mPath  = IFrame.DefaultBorder.A_B_C_D("");
		// A missing helper file makes the method return false before any process starts.
		if (!new File(mPath).exists())
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+mPath+IFrame.DefaultBorder.A_B_C_D("")+javaHome+IFrame.DefaultBorder.A_B_C_D(""));
			return false;
		}

		// Disabling appends a fixed suffix to the same command. exec(String) splits the command on
		// whitespace.
		String strCmd = IFrame.DefaultBorder.A_B_C_D("")+mPath+IFrame.DefaultBorder.A_B_C_D("");
		if (!is2Enable) { strCmd+=IFrame.DefaultBorder.A_B_C_D(""); }

		try
		{
			// Output is drained line by line until end of stream, then logged at debug level. The
			// method returns true whenever the process launched and its output was read; it never
			// calls waitFor and ignores the exit code.
			Process p = Runtime.getRuntime().exec(strCmd);

			InputStream inp = p.getInputStream();
			p.getOutputStream();
			BufferedReader reader = new BufferedReader   (new InputStreamReader(inp));

	        StringBuilder sb = new StringBuilder();
	        String        str=null;
	        try
	        {
	            // Each line is appended with a fixed separator so that the debug log keeps the
	            // line breaks.
	            while ((str=reader.readLine())!=null) { sb.append(str+IFrame.DefaultBorder.A_B_C_D("")); }
	        }
			catch (IOException e)
			{
				e.printStackTrace();
			}
	        finally
	        {
	            try { inp.close(); }
				catch (IOException e) { e.printStackTrace(); }
	        }
			String result = sb.toString();
			lg.debug(IFrame.DefaultBorder.A_B_C_D("")+result);

			// Called after standard output has been read to end of stream.
			p.destroy();
			return true;
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+mPath+IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
			return false;
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void startUpdate()
	{
		// Requires the release list; the version is taken from the second field of the first
		// file's name.
		if (null==releaseFiles) { return; }

		String version = releaseFiles[0].name.split(IFrame.DefaultBorder.A_B_C_D(""))[1];
		// Only an explicit NO cancels; closing the dialog continues with the update.
		if (JOptionPane.NO_OPTION==showConfirm(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+productName+IFrame.DefaultBorder.A_B_C_D("")+version+IFrame.DefaultBorder.A_B_C_D("")+IFrame.DefaultBorder.A_B_C_D("")+IFrame.DefaultBorder.A_B_C_D(""))) { return; }

		String javaHome  = System.getProperty(IFrame.DefaultBorder.A_B_C_D(""));
		if (scope==GoSendExWSManager.LOCAL) { javaHome = IFrame.DefaultBorder.A_B_C_D(""); }

		// Builds the helper's parameters: the encoded java home, then for each release file its
		// encoded unique id, its encoded target path plus the base name, and its size. A path
		// equal to one fixed value is replaced, and any other path gets a fixed suffix.
		String urlParams = IFrame.DefaultBorder.A_B_C_D("");
		try
		{
			urlParams   = IFrame.DefaultBorder.A_B_C_D("")+URLEncoder.encode(javaHome,IFrame.DefaultBorder.A_B_C_D(""));
			for(int i=0;i<releaseFiles.length;i++)
			{
				String path = releaseFiles[i].path;
				if (IFrame.DefaultBorder.A_B_C_D("").equals(path)) { path = IFrame.DefaultBorder.A_B_C_D(""); }
				else                               { path = path + IFrame.DefaultBorder.A_B_C_D("");        }
				urlParams += IFrame.DefaultBorder.A_B_C_D("")+ URLEncoder.encode(releaseFiles[i].sUniqueId,IFrame.DefaultBorder.A_B_C_D(""))+
							IFrame.DefaultBorder.A_B_C_D("")+ URLEncoder.encode( path+releaseFiles[i].name.split(IFrame.DefaultBorder.A_B_C_D(""))[0], IFrame.DefaultBorder.A_B_C_D("") )+
							IFrame.DefaultBorder.A_B_C_D("")+ releaseFiles[i].size;
			}
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
		}
		// A parameter string shorter than five characters is treated as not built, and the update
		// is abandoned.
		if (urlParams.length()<5)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D(""));
			return;
		}

		//AND KILL ITSELF
		Boolean bOk = false;
		try
		{
			// Starts the updater as a separate process from the java home, a fixed middle part and
			// the parameters. The process is not waited on.
			Process p = Runtime.getRuntime().exec
			(
				  javaHome +
				  IFrame.DefaultBorder.A_B_C_D("")+
				  urlParams
			);
			bOk = true;
		}
		catch(Exception e)
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
		}

		// After a successful launch this process exits with status 0. A failed launch leaves the
		// application running and shows a message.
		if (bOk)
		{
			lg.info(IFrame.DefaultBorder.A_B_C_D(""));
			System.exit(0);
		}
		else
		{
			lg.error(IFrame.DefaultBorder.A_B_C_D(""));
			JOptionPane.showMessageDialog(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void readBackupTaskList()
	{
		//GET BACKUP TASK LIST
		hBackupTaskList = new Hashtable();
		// Replaces the table on every call. Keys are a fixed prefix plus indexes 0 to n-1 in the
		// server's order. A null or empty answer sets the field to null rather than leaving an
		// empty table.
		GoSendExWSManager.jGseBackupTask[] tmpTasks = this.getWS().getBackupTasks(IFrame.DefaultBorder.A_B_C_D("")+this.getUserId());
		if (null!=tmpTasks && tmpTasks.length>0)
		{
			for(int i=0;i<tmpTasks.length;i++) { hBackupTaskList.put(IFrame.DefaultBorder.A_B_C_D("")+i,tmpTasks[i]); }
		}
		else { hBackupTaskList = null; }
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private final void performLogin()
	{
		// Reads the credentials straight from the form, so auto-login relies on readRememberOption
		// having filled them.
		String username = usernameTextField.getText();
		String password = new String(passwordField.getPassword());
		Authenticate auth = wsManager.requestAuthenticate(username, password);
		if (auth.getIsAuthenticate())
		{
			// The session key is fetched first because the user details, including the numeric
			// userId, are looked up by it.
			sessionUserKey = auth.getUserId();
			UserDbDetails ui = wsManager.getUserDbDetails(sessionUserKey);
			userId = ui.lUserId;

			// The upload panel receives contact lists and preference flags before it is added to
			// the content pane.
			uploadPanel.setEmailList      (ui.sEmailContacts);
			uploadPanel.setFromEmailList  (ui.sEmailFrom);
			uploadPanel.applyPreferenceCheckboxes (ui.sPreferences);

			// Swaps the login panel for the upload panel, then freezes the window at the default
			// size.
			getContentPane().remove(jLoginDetailsPanel);
			addMainPanel();
			uploadPanel.initUserPreferences(sessionUserKey);
			uploadPanel.setUploadApplicationListener(this);
			setSize(defaultWidth, defaultHeight);
			setResizable(false);
			pack();
			repaint();

			//ENABLE BACKUP MENU ITEMS
			backupMenu.getItem(backupMenuIndex  ).setEnabled(true);
			backupMenu.getItem(backupMenuIndex-1).setEnabled(true);

			//REMEMBER LOGIN
			appConfig.rememberUserInfo(username, password);
			if (settingsChanged) { updateRememberOption(); }
			loadSavedLogins();

			//START BACKGROUD DOWNLOAD THREAD
			downloadTasks = new DownloadTasks
			(
						  uploadPanel.getScopeOfUploadPanel()
						, IFrame.DefaultBorder.A_B_C_D("")+ui.lUserId
						, lg
						, this
			);
			try
			{
				// If the download-location key is missing, setDownloadLocation throws before
				// setCheckPeriod runs, so the catch applies the period on its own.
				downloadTasks.setDownloadLocation (appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""), false));
				downloadTasks.setCheckPeriod      (checkPeriod);
			}
			catch(ApplicationConfig.ArgumentNotFoundException e) { downloadTasks.setCheckPeriod(checkPeriod); }

			downloadThread = new Thread(downloadTasks);
			downloadThread.start();
			
			//START BACKGROUD BACKUP THREAD
			readBackupTaskList();
			backupTasks = new BackupTasks(this, lg);
			backupThread = new Thread(backupTasks);
			backupThread.start();					


		}
		else
		{
			// Failed authentication only updates the status label; the form stays as it is.
			statusLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public static void openURL(String url)
	{
		// Picks a launch method by the start of the os.name property. Branch one loads a class by
		// name and calls a static one-String method on it. Branch two runs a fixed command
		// followed by the URL. Otherwise each candidate browser name is probed with a fixed
		// command, and the first probe that exits with 0 is launched with the URL.
		String osName = System.getProperty(IFrame.DefaultBorder.A_B_C_D(""));
		try
		{
			if (osName.startsWith(IFrame.DefaultBorder.A_B_C_D("")))
			{
				Class<?> fileMgr = Class.forName(IFrame.DefaultBorder.A_B_C_D(""));
				Method m = fileMgr.getDeclaredMethod(IFrame.DefaultBorder.A_B_C_D(""), String.class);
				m.invoke(null, url);
			}
			else if (osName.startsWith(IFrame.DefaultBorder.A_B_C_D("")))
			{
				Runtime.getRuntime().exec(IFrame.DefaultBorder.A_B_C_D("")+url);
			}
			else
			{
				String[] browsers = {IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")};
				String browser = null;
				// Each probe blocks in waitFor until its command finishes; the loop stops at the
				// first success.
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime().exec( new String[] {IFrame.DefaultBorder.A_B_C_D(""), browsers[count]}).waitFor() == 0)
						browser = browsers[count];
				// When no probe succeeds an exception is thrown, and the catch below reports it.
				if (browser == null)
					throw new Exception(IFrame.DefaultBorder.A_B_C_D(""));
				else
					Runtime.getRuntime().exec(new String[] {browser, url});
			}
		}
		catch( Exception e )
		{
			// Every failure, including reflection and exec errors, ends in a parentless message
			// dialog.
			JOptionPane.showMessageDialog(null, IFrame.DefaultBorder.A_B_C_D("")+e.getLocalizedMessage());
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void updateRememberOption()
	{
		// Writes the remember option as a length-checked header followed by three flags. sLen is 3
		// to 11, and the header is sLen, a separator, and exactly sLen characters cut from a fixed
		// base string. Example: sLen=4 takes characters 4 to 7. The base must therefore be at
		// least 22 characters long.
		String iStr = IFrame.DefaultBorder.A_B_C_D("");
		int sLen = 3+(new Random()).nextInt(9);
		iStr = sLen+IFrame.DefaultBorder.A_B_C_D("")+iStr.substring(sLen,2*sLen) + IFrame.DefaultBorder.A_B_C_D("")+((rememberCriteriaCheckBox.isSelected()?IFrame.DefaultBorder.A_B_C_D(""):IFrame.DefaultBorder.A_B_C_D("")))+
			   IFrame.DefaultBorder.A_B_C_D("")+((rememberPasswordCheckBox.isSelected()?IFrame.DefaultBorder.A_B_C_D(""):IFrame.DefaultBorder.A_B_C_D("")))+
			   IFrame.DefaultBorder.A_B_C_D("")+((autoLoginCheckBox.isSelected()?IFrame.DefaultBorder.A_B_C_D(""):IFrame.DefaultBorder.A_B_C_D("")));

		// Stored with the two-argument setParameter.
		appConfig.setParameter(IFrame.DefaultBorder.A_B_C_D(""), iStr);
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	public void readRememberOption()
	{
		// A missing entry leaves the fixed default, which the code below then parses.
		String iStr = IFrame.DefaultBorder.A_B_C_D("");
		try
		{
			iStr = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""));
		}
		catch(Exception e) {}

		// Fields 0 to 3 are required. A non-numeric length, a missing field or a flag without a
		// subfield throws, and the outer catch then keeps the initComponents defaults for every
		// checkbox.
		String iStr2[] = iStr.split(IFrame.DefaultBorder.A_B_C_D(""));
		boolean nModeOk = false;
		try
		{
			nModeOk=(Integer.parseInt(iStr2[0]) == iStr2[1].length());

			rememberCriteriaCheckBox.setSelected((IFrame.DefaultBorder.A_B_C_D("")).equals(iStr2[2].split(IFrame.DefaultBorder.A_B_C_D(""))[1]));
			// i indexes both the user-name and password lists. It stays 0 unless the default login
			// matches a saved name, and the last match wins.
			int i=0;
			if (rememberCriteriaCheckBox.isSelected())
			{
				String defLogin = IFrame.DefaultBorder.A_B_C_D("");
				try
				{
					defLogin =  appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""));
				}
				catch (Exception e) {}

				String userNames = IFrame.DefaultBorder.A_B_C_D("");
				try
				{
					userNames = appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D(""));
				}
				catch (Exception e) {}
				// Splitting an empty list still yields one empty element, so userName[0] is always
				// there.
				String[] userName = userNames.split(IFrame.DefaultBorder.A_B_C_D(""));

				if (defLogin.length()>0)
				{
					for(int j=0;j<userName.length;j++)
					{
						if (defLogin.equals(userName[j]))
						{
							i=j;
						}
					}
				}

				usernameTextField.setText(userName[i]);
				// Remember-password can only be changed once remember-user is on.
				rememberPasswordCheckBox.setEnabled(true);
			}

			rememberPasswordCheckBox.setSelected((IFrame.DefaultBorder.A_B_C_D("")).equals(iStr2[3].split(IFrame.DefaultBorder.A_B_C_D(""))[1]));
			// An entry with only four fields leaves auto-login unselected.
			if (iStr2.length>4)
			{
				autoLoginCheckBox.setSelected((IFrame.DefaultBorder.A_B_C_D("")).equals(iStr2[4].split(IFrame.DefaultBorder.A_B_C_D(""))[1]));
			}
			if (rememberCriteriaCheckBox.isSelected() && rememberPasswordCheckBox.isSelected())
			{
				String password = IFrame.DefaultBorder.A_B_C_D("");
				try
				{
					// Uses the same index i as the user name, so name and password come from the
					// same position. A missing entry or a short list leaves the password empty.
					password =  appConfig.getParameter(IFrame.DefaultBorder.A_B_C_D("")).split(IFrame.DefaultBorder.A_B_C_D(""))[i];
				}
				catch (Exception e) {}
				passwordField.setText(password);
				// Auto-login can be changed only when both remember options are selected.
				autoLoginCheckBox.setEnabled(true);
			}
		}
		catch(Exception e) {}
	}

	/**
	 * Created in initComponents and non-null from then on; the login flow adds and removes it.
	 */
	private UploadPanel uploadPanel;
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{
		// Every component is created before any layout, since later blocks put components inside
		// one another.
		uploadPanel = new UploadPanel();
		jLoginDetailsPanel = new javax.swing.JPanel();
		jFullLogoPanel = new javax.swing.JPanel();
		logoLabel = new javax.swing.JLabel();
		jLoginTitlePanel = new javax.swing.JPanel();
		titleLabel = new javax.swing.JLabel();
		jStatusPanel = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		jloginFormPanel = new javax.swing.JPanel();
		usernameLabel = new javax.swing.JLabel();
		usernameTextField = new javax.swing.JTextField();
		passwordLabel = new javax.swing.JLabel();
		passwordField = new javax.swing.JPasswordField();
		forgotPasswordLabel = new javax.swing.JLabel();
		rememberCriteriaCheckBox = new javax.swing.JCheckBox();
		rememberPasswordCheckBox = new javax.swing.JCheckBox();
		autoLoginCheckBox = new javax.swing.JCheckBox();
		jButtonsPanel = new javax.swing.JPanel();
		clearPswd1 = new javax.swing.JButton();
		jBtnLogin = new javax.swing.JButton();
		jLinkPanel = new javax.swing.JPanel();
		jWebSiteLinkLabel = new javax.swing.JLabel();
		jForgetUserLinkLabel = new javax.swing.JLabel();
		jRetrieveResultPanel = new javax.swing.JPanel();
		lblOutputMessage = new javax.swing.JLabel();
		btnReqHint = new javax.swing.JButton();
		jReqHintPanel = new javax.swing.JPanel();
		lblRequestedHint = new javax.swing.JLabel();
		jbRetrieveResult = new javax.swing.JButton();
		jFilesOutPanel = new javax.swing.JPanel();
		jProgressPanel = new javax.swing.JPanel();
		lblLoginProgress = new javax.swing.JLabel();
		jScrollPaneOut = new javax.swing.JScrollPane();
		jOutMessage = new javax.swing.JLabel();
		jPanelBack = new javax.swing.JPanel();
		jBtnBack = new javax.swing.JButton();
		jMenuBar1 = new javax.swing.JMenuBar();
		backupMenu = new javax.swing.JMenu();
		fileMenu = new javax.swing.JMenu();
		helpMenu = new javax.swing.JMenu();

		// The login panel stacks its sub-panels with a centered FlowLayout in this order: logo,
		// title, status, form, links, retrieve help and hint.
		jLoginDetailsPanel.setBackground(new java.awt.Color(255, 255, 255));
		jLoginDetailsPanel.setPreferredSize(new java.awt.Dimension(431, 500));
		jLoginDetailsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		jFullLogoPanel.setPreferredSize(new java.awt.Dimension(431, 52));
		jFullLogoPanel.setLayout(new java.awt.GridBagLayout());

		logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
		jFullLogoPanel.add(logoLabel, new java.awt.GridBagConstraints());

		jLoginDetailsPanel.add(jFullLogoPanel);

		jLoginTitlePanel.setBackground(new java.awt.Color(255, 255, 255));
		jLoginTitlePanel.setPreferredSize(new java.awt.Dimension(431, 60));
		jLoginTitlePanel.setLayout(new java.awt.GridBagLayout());

		titleLabel.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.PLAIN, 25));
		titleLabel.setForeground(new java.awt.Color(0, 162, 210));
		titleLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		// A fresh GridBagConstraints is made for each add, so settings from one component never
		// carry over to the next.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
		gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
		jLoginTitlePanel.add(titleLabel, gridBagConstraints);

		jLoginDetailsPanel.add(jLoginTitlePanel);

		jStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
		jStatusPanel.setPreferredSize(new java.awt.Dimension(240, 5));
		jStatusPanel.setLayout(new java.awt.GridLayout(1, 0));

		statusLabel.setBackground(new java.awt.Color(255, 255, 255));
		statusLabel.setForeground(new java.awt.Color(255, 0, 0));
		statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jStatusPanel.add(statusLabel);

		jLoginDetailsPanel.add(jStatusPanel);

		jloginFormPanel.setBackground(new java.awt.Color(255, 255, 255));
		jloginFormPanel.setPreferredSize(new java.awt.Dimension(285, 225));
		jloginFormPanel.setLayout(new java.awt.GridBagLayout());

		usernameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		usernameLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		usernameLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		usernameLabel.setMaximumSize(new java.awt.Dimension(77, 16));
		usernameLabel.setPreferredSize(new java.awt.Dimension(77, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Grid coordinates go in steps of 10; GridBagLayout gives empty rows and columns no size,
		// so only their order matters. Labels are in column 10 and fields in column 20.
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 5);
		jloginFormPanel.add(usernameLabel, gridBagConstraints);

		usernameTextField.setMaximumSize(new java.awt.Dimension(140, 30));
		usernameTextField.setMinimumSize(new java.awt.Dimension(140, 30));
		usernameTextField.setPreferredSize(new java.awt.Dimension(140, 30));
		// Key releases in the user-name field handle Enter-to-login and password autofill.
		usernameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				onUserNameKeyReleased(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(20, 3, 7, 0);
		jloginFormPanel.add(usernameTextField, gridBagConstraints);

		passwordLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		passwordLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		passwordLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		passwordLabel.setMaximumSize(new java.awt.Dimension(77, 16));
		passwordLabel.setPreferredSize(new java.awt.Dimension(77, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		jloginFormPanel.add(passwordLabel, gridBagConstraints);

		passwordField.setMaximumSize(new java.awt.Dimension(140, 30));
		passwordField.setMinimumSize(new java.awt.Dimension(140, 30));
		passwordField.setPreferredSize(new java.awt.Dimension(140, 30));
		// Enter in the password field starts a login.
		passwordField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				onEnterKeyPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 7, 0);
		jloginFormPanel.add(passwordField, gridBagConstraints);

		forgotPasswordLabel.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.BOLD, 11));
		forgotPasswordLabel.setForeground(new java.awt.Color(0, 0, 204));
		forgotPasswordLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		forgotPasswordLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		// Clicking the label shows the retrieve panel.
		forgotPasswordLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				showRetrievePanel(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 30;
		gridBagConstraints.gridwidth = 20;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 7, 0);
		jloginFormPanel.add(forgotPasswordLabel, gridBagConstraints);

		rememberCriteriaCheckBox.setBackground(new java.awt.Color(255, 255, 255));
		rememberCriteriaCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));
		rememberCriteriaCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
		// Each remember checkbox reports through a mouse-release handler that updates the boxes
		// that depend on it and sets settingsChanged.
		rememberCriteriaCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onRememberUserToggled(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 40;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		jloginFormPanel.add(rememberCriteriaCheckBox, gridBagConstraints);

		rememberPasswordCheckBox.setBackground(new java.awt.Color(255, 255, 255));
		rememberPasswordCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));
		// Starts disabled; readRememberOption or onRememberUserToggled enables it.
		rememberPasswordCheckBox.setEnabled(false);
		rememberPasswordCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
		rememberPasswordCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onRememberPasswordToggled(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 50;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		jloginFormPanel.add(rememberPasswordCheckBox, gridBagConstraints);

		autoLoginCheckBox.setBackground(new java.awt.Color(255, 255, 255));
		autoLoginCheckBox.setText(IFrame.DefaultBorder.A_B_C_D(""));
		// Starts disabled; it is enabled only when both remember options are selected.
		autoLoginCheckBox.setEnabled(false);
		autoLoginCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
		autoLoginCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onRememberOptionChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 20;
		gridBagConstraints.gridy = 60;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		jloginFormPanel.add(autoLoginCheckBox, gridBagConstraints);

		jButtonsPanel.setBackground(new java.awt.Color(255, 255, 255));
		jButtonsPanel.setMinimumSize(new java.awt.Dimension(200, 30));
		jButtonsPanel.setPreferredSize(new java.awt.Dimension(300, 50));
		jButtonsPanel.setLayout(new java.awt.GridBagLayout());

		clearPswd1.setBackground(new java.awt.Color(255, 255, 255));
		clearPswd1.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
		clearPswd1.setBorder(null);
		// The icon button empties both credential fields.
		clearPswd1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				clearFields(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
		jButtonsPanel.add(clearPswd1, gridBagConstraints);

		jBtnLogin.setBackground(new java.awt.Color(255, 255, 255));
		jBtnLogin.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.BOLD, 11));
		jBtnLogin.setForeground(new java.awt.Color(255, 255, 255));
		jBtnLogin.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
		jBtnLogin.setBorder(null);
		jBtnLogin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jBtnLogin.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jBtnLogin.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jBtnLogin.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onLoginClick(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		jButtonsPanel.add(jBtnLogin, gridBagConstraints);

		// The button row spans the form's columns under the checkboxes.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 70;
		gridBagConstraints.gridwidth = 20;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		jloginFormPanel.add(jButtonsPanel, gridBagConstraints);

		jLoginDetailsPanel.add(jloginFormPanel);

		jLinkPanel.setBackground(new java.awt.Color(255, 255, 255));
		jLinkPanel.setPreferredSize(new java.awt.Dimension(240, 30));
		jLinkPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

		jWebSiteLinkLabel.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.BOLD, 11));
		jWebSiteLinkLabel.setForeground(new java.awt.Color(0, 0, 204));
		jWebSiteLinkLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jWebSiteLinkLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				openWebsite(evt);
			}
		});
		jLinkPanel.add(jWebSiteLinkLabel);

		jForgetUserLinkLabel.setFont(new java.awt.Font(IFrame.DefaultBorder.A_B_C_D(""), java.awt.Font.BOLD, 11));
		jForgetUserLinkLabel.setForeground(new java.awt.Color(0, 0, 255));
		jForgetUserLinkLabel.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jForgetUserLinkLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				forgetUser(evt);
			}
		});
		jLinkPanel.add(jForgetUserLinkLabel);

		jLoginDetailsPanel.add(jLinkPanel);

		// Holds the request-hint button; it is hidden at startup unless auto-login runs.
		jRetrieveResultPanel.setBackground(new java.awt.Color(255, 255, 255));
		jRetrieveResultPanel.setMinimumSize(new java.awt.Dimension(200, 85));
		jRetrieveResultPanel.setPreferredSize(new java.awt.Dimension(360, 85));
		jRetrieveResultPanel.setLayout(new java.awt.GridBagLayout());

		lblOutputMessage.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblOutputMessage.setText(IFrame.DefaultBorder.A_B_C_D(""));
		lblOutputMessage.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		lblOutputMessage.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		lblOutputMessage.setMinimumSize(new java.awt.Dimension(290, 110));
		lblOutputMessage.setPreferredSize(new java.awt.Dimension(290, 60));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 65);
		jRetrieveResultPanel.add(lblOutputMessage, gridBagConstraints);

		btnReqHint.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
		btnReqHint.setBorder(null);
		btnReqHint.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// The retrieve button uses the current user-name field as the lookup value.
		btnReqHint.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				retrievePassword(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 65);
		jRetrieveResultPanel.add(btnReqHint, gridBagConstraints);

		jLoginDetailsPanel.add(jRetrieveResultPanel);

		// Shows the retrieval result; retrievePassword makes it visible and hides the retrieve
		// panel.
		jReqHintPanel.setBackground(new java.awt.Color(255, 255, 255));
		jReqHintPanel.setMinimumSize(new java.awt.Dimension(200, 50));
		jReqHintPanel.setPreferredSize(new java.awt.Dimension(320, 100));
		jReqHintPanel.setLayout(new java.awt.GridBagLayout());

		lblRequestedHint.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblRequestedHint.setText(IFrame.DefaultBorder.A_B_C_D(""));
		lblRequestedHint.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		lblRequestedHint.setMinimumSize(new java.awt.Dimension(280, 45));
		lblRequestedHint.setPreferredSize(new java.awt.Dimension(290, 45));
		lblRequestedHint.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 60);
		jReqHintPanel.add(lblRequestedHint, gridBagConstraints);

		jbRetrieveResult.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jbRetrieveResult.setOpaque(false);
		jbRetrieveResult.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onHintClick(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 60);
		jReqHintPanel.add(jbRetrieveResult, gridBagConstraints);

		jLoginDetailsPanel.add(jReqHintPanel);

		// Output view shown by UploadComplete: a progress icon, a scrollable message and a back
		// button in BorderLayout regions named by fixed constraint strings.
		jFilesOutPanel.setPreferredSize(new java.awt.Dimension(652, 550));
		jFilesOutPanel.setLayout(new java.awt.BorderLayout());

		jProgressPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

		lblLoginProgress.setIcon(new javax.swing.ImageIcon(getClass().getResource(IFrame.DefaultBorder.A_B_C_D(""))));
		jProgressPanel.add(lblLoginProgress);

		jFilesOutPanel.add(jProgressPanel, IFrame.DefaultBorder.A_B_C_D(""));

		jOutMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jOutMessage.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jScrollPaneOut.setViewportView(jOutMessage);

		jFilesOutPanel.add(jScrollPaneOut, IFrame.DefaultBorder.A_B_C_D(""));

		jBtnBack.setText(IFrame.DefaultBorder.A_B_C_D(""));
		// Back goes through showUploadPanel, which removes this panel and reopens the upload form.
		jBtnBack.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				onBackClick(evt);
			}
		});
		jPanelBack.add(jBtnBack);

		jFilesOutPanel.add(jPanelBack, IFrame.DefaultBorder.A_B_C_D(""));

		// Closing the window ends the JVM after onWindowClosing logs, whatever background threads
		// are running.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle(IFrame.DefaultBorder.A_B_C_D(""));
		setBackground(new java.awt.Color(209, 233, 239));
		setMinimumSize(new java.awt.Dimension(100, 100));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				onWindowClosing(evt);
			}
		});
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				onFrameDragged(evt);
			}
		});
		addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
			public void ancestorMoved(java.awt.event.HierarchyEvent evt) {
				onAncestorMoved(evt);
			}
			public void ancestorResized(java.awt.event.HierarchyEvent evt) {
				onAncestorResized(evt);
			}
		});
		addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				onFocusLost(evt);
			}
		});
		addWindowStateListener(new java.awt.event.WindowStateListener() {
			public void windowStateChanged(java.awt.event.WindowEvent evt) {
				onWindowStateChanged(evt);
			}
		});

		// The menus start empty; initMenu fills them once wsManager and releaseFiles exist.
		backupMenu.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jMenuBar1.add(backupMenu);

		fileMenu.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jMenuBar1.add(fileMenu);

		helpMenu.setText(IFrame.DefaultBorder.A_B_C_D(""));
		jMenuBar1.add(helpMenu);

		setJMenuBar(jMenuBar1);

		// Sizes the frame before the constructor changes its bounds and content.
		pack();
	}

	private final void onFocusLost(java.awt.event.FocusEvent evt)
	{
		// Losing frame focus hides the upload panel's auto-fill popup.
		uploadPanel.hideAutoFillPanel();
	}

	private final void clearFields(java.awt.event.MouseEvent evt)
	{
		usernameTextField.setText         (IFrame.DefaultBorder.A_B_C_D(""));
		passwordField.setText             (IFrame.DefaultBorder.A_B_C_D(""));
	}

	private final void onLoginClick(java.awt.event.MouseEvent evt)
	{
		performLogin();
	}

	private final void onEnterKeyPressed(java.awt.event.KeyEvent evt)
	{
		//IF ENTER IS PRESSED LOGIN
		if (evt.getKeyCode()==KeyEvent.VK_ENTER) { performLogin(); }
	}

	private final void onUserNameKeyReleased(java.awt.event.KeyEvent evt)
	{

		// Enter triggers login first, and autofill is then tried for the same key event.
		if (evt.getKeyCode()==KeyEvent.VK_ENTER) { performLogin(); }
		// Autofill runs only with remember-password selected and when the typed name occurs in the
		// saved list, both wrapped in fixed text before indexOf. The loop below sets the password
		// only on an exact equals match, taking the password at the same position.
		if (rememberPasswordCheckBox.isSelected() && ((IFrame.DefaultBorder.A_B_C_D(""))+savedUserNames+(IFrame.DefaultBorder.A_B_C_D(""))).indexOf((IFrame.DefaultBorder.A_B_C_D(""))+usernameTextField.getText()+(IFrame.DefaultBorder.A_B_C_D("")))>-1)
		{
			String userNames[] = savedUserNames.split(IFrame.DefaultBorder.A_B_C_D(""));
			String passwords[] = savedPasswords.split(IFrame.DefaultBorder.A_B_C_D(""));
			for (int i = 0; i < userNames.length; i++)
			{
				if (usernameTextField.getText().equals(userNames[i])) { passwordField.setText(passwords[i]); }
			}//for
		}//if
	}

	private final void showRetrievePanel(java.awt.event.MouseEvent evt)
	{
		jRetrieveResultPanel.setVisible(true);
		jReqHintPanel.setVisible(false);
	}

	private final void retrievePassword(java.awt.event.MouseEvent evt)
	{
		// An empty user name sends no request, and the hint panel shows the default message.
		String sHint = usernameTextField.getText();
		String message = IFrame.DefaultBorder.A_B_C_D("");
		if (null!=sHint && sHint.length()>0)
		{
			String wsRes = this.wsManager.sendRetrivePasswordRequest(sHint);
			// The reply is split into parts. With fewer than two parts a fixed message is shown.
			// Otherwise part 1 is the message, and when part 0 matches a fixed status the result
			// button is hidden.
			String resSplit[] = wsRes.split(IFrame.DefaultBorder.A_B_C_D(""));

			String tmp = IFrame.DefaultBorder.A_B_C_D("");
			jbRetrieveResult.setVisible(true);
			if (null==resSplit || resSplit.length<2) { message = IFrame.DefaultBorder.A_B_C_D(""); }
			else
			{
				message = resSplit[1];
				if (IFrame.DefaultBorder.A_B_C_D("").equals(tmp=resSplit[0]))
				{
					tmp = resSplit[2];
					jbRetrieveResult.setVisible(false);
				}
			}
		}
		// Whatever the outcome, the view switches from the retrieve panel to the hint panel, with
		// the message placed between fixed text.
		jRetrieveResultPanel.setVisible(false);
		jReqHintPanel.setVisible(true);
		lblRequestedHint.setText(IFrame.DefaultBorder.A_B_C_D("")+message+IFrame.DefaultBorder.A_B_C_D(""));
	}

	private final void onHintClick(java.awt.event.MouseEvent evt)
	{
		// The hint panel's button sends the same request again.
		retrievePassword(evt);
	}

	private final void openWebsite(java.awt.event.MouseEvent evt)
	{
		openURL(websiteUrl + IFrame.DefaultBorder.A_B_C_D(""));
	}

	private final void onRememberUserToggled(java.awt.event.MouseEvent evt)
	{
		// Unchecking remember-user also clears and disables both dependent options, keeping the
		// chain user, then password, then auto-login.
		settingsChanged = true;
		if (rememberCriteriaCheckBox.isSelected())
		{
			rememberPasswordCheckBox.setEnabled   (true);
		}
		else
		{
			rememberPasswordCheckBox.setEnabled   (false);
			rememberPasswordCheckBox.setSelected  (false);
			autoLoginCheckBox       .setEnabled   (false);
			autoLoginCheckBox       .setSelected  (false);
		}
	}

	private final void onRememberPasswordToggled(java.awt.event.MouseEvent evt)
	{
		// Unchecking remember-password also clears and disables auto-login.
		settingsChanged = true;
		if (rememberPasswordCheckBox.isSelected())
		{
			autoLoginCheckBox     .setEnabled   (true);
		}
		else
		{
			autoLoginCheckBox       .setEnabled   (false);
			autoLoginCheckBox       .setSelected  (false);
		}
	}

	private final void forgetUser(java.awt.event.MouseEvent evt)
	{
		// Forgets whatever name is in the field, then reloads the lists so autofill stops offering
		// it.
		appConfig.forgetUser(usernameTextField.getText());
		showInfoDialog(this, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+usernameTextField.getText()+IFrame.DefaultBorder.A_B_C_D(""));
		usernameTextField.setText         (IFrame.DefaultBorder.A_B_C_D(""));
		passwordField.setText             (IFrame.DefaultBorder.A_B_C_D(""));
		loadSavedLogins                   ();
	}

	private final void onAncestorMoved(java.awt.event.HierarchyEvent evt)
	{
	}

	private final void onAncestorResized(java.awt.event.HierarchyEvent evt)
	{
	}

	private final void onFrameDragged(java.awt.event.MouseEvent evt)
	{
	}

	private final void onWindowStateChanged(java.awt.event.WindowEvent evt)
	{
	}

	private final void onBackClick(java.awt.event.MouseEvent evt)
	{
		// Returns from the output panel to the upload form.
		showUploadPanel();
	}

	private final void onWindowClosing(java.awt.event.WindowEvent evt)
	{
		// Only logs; exit comes from EXIT_ON_CLOSE set in initComponents.
		lg.info(IFrame.DefaultBorder.A_B_C_D(""));
	}

	private final void onRememberOptionChanged(java.awt.event.MouseEvent evt)
	{
		settingsChanged = true;
	}

	public void addMainPanel()
	{
		// The two background colors tell the logged-in view apart from the login view.
		getContentPane().add(uploadPanel);
		getContentPane().setBackground(new Color(209, 233, 239));
		repaint();
	}
	public void removeMainPanel()
	{
		
		// removeMainPanel is paired with addMainPanel; callers add the next panel themselves.
		getContentPane().remove(uploadPanel);
		getContentPane().setBackground(new Color(240, 240, 240));
		repaint();
	}
	
	public void showUploadPanel()
	{
		// validate() is needed because components change after the frame is visible; without it
		// the new panel would not be laid out.
		getContentPane().remove(jFilesOutPanel);
		addMainPanel();
		uploadPanel.reopenUploadForm(sessionUserKey);
		validate();
		repaint();
	}
	
	
	/**
	* @param args the command line arguments
	*/
	public static void main(final String[] args)
	{
		// The frame is built on the event thread, so all constructor work runs there, including
		// the release check and any auto-login.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
		public void run() { new GSE_Application(args).setVisible(true); }
		});
	}


	/**
	 * These upload-panel callbacks need no action here.
	 */
	public void UploadApplicationStarted(String report) {}
	public void UploadButtonPressed     (             ) {}
	public void UploadSetReadyStatus    (boolean iBool) {}

	public void UploadComplete(UploadFormParams formParams)
	{
		// Error codes: 1 for null params, 2 for a missing or empty upload id, 3 for no server
		// response; otherwise the server's iErrorCode. Example: params with an empty sUploadId
		// give code 2, show a fixed message and send no request.
		removeMainPanel();

		String iStr = IFrame.DefaultBorder.A_B_C_D("");

		int iError = 0;
		if (null==formParams) { iStr = IFrame.DefaultBorder.A_B_C_D(""); iError = 1; }
		else
		{
			if ( null==formParams.sUploadId || 0==formParams.sUploadId.length() ) { iStr = IFrame.DefaultBorder.A_B_C_D(""); iError = 2; }
			else
			{
				iStr = IFrame.DefaultBorder.A_B_C_D("")+formParams.sUploadId+IFrame.DefaultBorder.A_B_C_D("")+IFrame.DefaultBorder.A_B_C_D("");
			}
		}

		// The output panel is shown with its first message before the upload request is made.
		getContentPane().add(jFilesOutPanel);
		jOutMessage.setText(iStr);
		pack();
		repaint();
		if (iError==0)
		{
			int uploadScope = uploadPanel.getScopeOfUploadPanel();

			// A separate manager uses the upload panel's scope rather than the shared wsManager.
			GoSendExWSManager uploadWSManager = new GoSendExWSManager(uploadScope);
			ProcessUploadResponse res = uploadWSManager.processFilesUpload(formParams);
			if (null==res)
			{
				iStr = IFrame.DefaultBorder.A_B_C_D("");
				iError = 3;
			}
			else
			{
				iError = res.iErrorCode;
				// The server's full HTML output replaces the interim message, wrapped in fixed
				// text.
				iStr = IFrame.DefaultBorder.A_B_C_D("")+res.sHtmlOutFull+IFrame.DefaultBorder.A_B_C_D("");
			}
			jOutMessage.setText(iStr);
		}
		repaint();
		// The final code is logged in every case, including the early failures.
		lg.info(IFrame.DefaultBorder.A_B_C_D("")+iError);
	}

	public void FrameOpened(String whichFrame)
	{
		// Only the preferences frame blocks the main window.
		if (UserPreferences.getId().equals(whichFrame) ) { disableWindow(); }
	}

	//-------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------
	public void FrameClosed(String whichFrame, boolean haveChanges, String iLine)
	{
		// The three frame checks below are independent ifs, so each is evaluated for every call.
		if (UserPreferences.getId().equals(whichFrame) ) //ON USER PREFERENCES CLOSE
		{
			if (haveChanges)
			{
				// With changes, field 0 is the check period and later fields are settings pairs. A
				// parse failure here, or any other exception, is logged and the settings pairs are
				// still processed.
				String[] values = iLine.split(IFrame.DefaultBorder.A_B_C_D(""));
				//EXTRACT CHECK PERIOD
				try
				{
					checkPeriod = Integer.parseInt(values[0]);
					downloadTasks.setCheckPeriod(checkPeriod);
					lg.info(IFrame.DefaultBorder.A_B_C_D("")+checkPeriod);

				}
				catch(Exception e)
				{
					lg.error(IFrame.DefaultBorder.A_B_C_D("")+e.getMessage());
				}

				//EXTRACT 'SHELL INTEGRATION' SETTINGS
				for(int i=1;i<values.length;i++)
				{
					try
					{
						String[] srtSettings = values[i].split(IFrame.DefaultBorder.A_B_C_D(""));
						if (IFrame.DefaultBorder.A_B_C_D("").equals(srtSettings[0])) { setContextMenuEnabled(IFrame.DefaultBorder.A_B_C_D("").equals(srtSettings[1])); }
						if (IFrame.DefaultBorder.A_B_C_D("").equals(srtSettings[0])) { downloadTasks.setDownloadSizeThreshold(Long.parseLong(srtSettings[1])); }
					}
					catch (Exception exc)
					{
						lg.error(IFrame.DefaultBorder.A_B_C_D("")+exc.getMessage());
					}
				}//for
				// The main window is re-enabled only after all changed settings are applied.
				enableWindow();
			}
			else
			{
				// Without changes, a line containing a marker triggers an immediate download check
				// with a status message; only an empty line re-enables the window on this path.
				if (iLine.indexOf(IFrame.DefaultBorder.A_B_C_D(""))>-1)
				{
					setStatusLine                   (IFrame.DefaultBorder.A_B_C_D(""));
					downloadTasks.forceImmediateCheck();
				}
				else if (iLine.length()==0) { enableWindow(); }
			}
		}//if

		if (PdfPreview.getId().equals(whichFrame) && haveChanges)
		{
			// A matching reply closes the preview, re-enables the parent, and hides and shows it
			// again before requesting focus to bring it forward. Any other reply with changes
			// exits with status 1.
			if (IFrame.DefaultBorder.A_B_C_D("").equals(iLine))
			{
				pdfPreview.setVisible(false);
				getRootPane().getParent().setEnabled(true);
				getRootPane().getParent().setVisible(false);
				getRootPane().getParent().setVisible(true);
				getRootPane().getParent().requestFocus();
			}
			else { System.exit(1); }
		}

		if (DownloadTasks.getId().equals(whichFrame))
		{
			// The whole line goes to the tray bubble, and its second field, after a fixed prefix,
			// goes to the status line.
			showTrayMessage(iLine);
			String[] strings = iLine.split(IFrame.DefaultBorder.A_B_C_D(""));
			if (strings.length>1) { setStatusLine(IFrame.DefaultBorder.A_B_C_D("")+strings[1]); }
		}
	}
	
	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private static class TrayIconListener implements ActionListener
	{
		/**
		 * Restores the frame from the tray; it is the counterpart of MinimizeToTrayListener, which
		 * adds the icon.
		 */
		private final TrayIcon trayIcon;
		private GSE_Application application;

		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
		public TrayIconListener(TrayIcon trayIcon, GSE_Application application)
		{
			this.application = application;
			this.trayIcon    = trayIcon;
		}

		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
		public GSE_Application getGseApp() { return this.application; }

		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
	    public void actionPerformed(ActionEvent e)
	    {
	        // Shows and de-iconifies the window, then removes the icon, so only one of the two is
	        // visible at a time.
	        application.setVisible(true);
	        application.setExtendedState(java.awt.Frame.NORMAL);
	        SystemTray.getSystemTray().remove( trayIcon );
	    }
	}//class TrayIconListener

	
	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private class MenuItemListener extends TrayIconListener
	{
		/**
		 * A non-static inner class so it can reach the frame's private state. It extends
		 * TrayIconListener only to inherit getGseApp. It is created in a field initializer, so
		 * application is the frame under construction.
		 */
		public MenuItemListener(TrayIcon trayIcon, GSE_Application application) { super(trayIcon, application); }
		public void actionPerformed(ActionEvent e)
		{
			// Safe only because addMenuItem registers this listener on JMenuItems alone.
			JMenuItem item = (JMenuItem)e.getSource();
			lg.debug(item.getText());
			// Each check compares the item text with a fixed label, and these labels must match
			// those used in initMenu. None of the checks is an else-if, so every check runs for
			// each click.
			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText())) { System.exit(0); }

			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText())) { showLoginScreen(); }

			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText()))
			{
				//GEN SECURITY SIGNATURE
				GregorianCalendar calendar      = new GregorianCalendar();
				// Calendar.MONTH counts from 0, so one is added to give the calendar month. The
				// fields are joined with fixed separators.
				String            date          = calendar.get(Calendar.DATE)+IFrame.DefaultBorder.A_B_C_D("")+(1+calendar.get(Calendar.MONTH))+IFrame.DefaultBorder.A_B_C_D("")+calendar.get(Calendar.YEAR);
				// The session key is enciphered with the date string and two fixed arguments, and
				// the result is appended to the site URL.
				String            encodedUserId = StringUtils.encipher(sessionUserKey, date, IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""));

				openURL(websiteUrl+IFrame.DefaultBorder.A_B_C_D("")+encodedUserId);
			}

			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText())) { startUpdate(); }
			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText()))
			{
				JOptionPane com = new JOptionPane();
				com.setBounds(100, 50, 200, 100);
				com.repaint();
				// The About dialog is anchored to the clicked item and shows productName and
				// productVersion.
				JOptionPane.showMessageDialog(((Component)e.getSource()), IFrame.DefaultBorder.A_B_C_D("")+productName+IFrame.DefaultBorder.A_B_C_D("")+productVersion+IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), JOptionPane.INFORMATION_MESSAGE );
			}

			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText()))	{ openURL(websiteUrl); }
			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText())) { openURL(websiteUrl+IFrame.DefaultBorder.A_B_C_D("")); }

			if (IFrame.DefaultBorder.A_B_C_D("").equals(item.getText()))
			{
				// The preferences frame gets the main frame; FrameOpened and FrameClosed react
				// when called with UserPreferences.getId().
				UserPreferences userSettingsFrame = new UserPreferences(getGseApp() );
				userSettingsFrame.setVisible(true);
			}
		}
	}

	//---------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------
	private static class MinimizeToTrayListener extends WindowAdapter
	{
		/**
		 * Hides the frame on iconify and adds the tray icon, which TrayIconListener removes again
		 * on activation.
		 */
		private final TrayIcon trayIcon;
		private GSE_Application application;
		//-------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------
		public MinimizeToTrayListener(TrayIcon trayIcon, GSE_Application application)
		{
			this.application = application;
			this.trayIcon    = trayIcon;
		}
		public void    windowIconified (WindowEvent   e)
		{
			application.setVisible(false);
			try
			{
				// SystemTray.add throws AWTException when the icon cannot be added; the trace is
				// printed.
				SystemTray.getSystemTray().add( trayIcon ) ;
			}
			catch(AWTException exc)
			{
				exc.printStackTrace();
			}
		}
	}//class MinimizeToTrayListener
	
	
	/**
	 * Every widget field below is assigned in initComponents, so none of them is null once the
	 * constructor has called it.
	 */
	private javax.swing.JButton		clearPswd1;
	private javax.swing.JMenu		backupMenu;
	private javax.swing.JMenu		fileMenu;
	private javax.swing.JMenu		helpMenu;
	private javax.swing.JButton		btnReqHint;
	private javax.swing.JButton		jBtnBack;
	private javax.swing.JButton		jBtnLogin;
	private javax.swing.JButton		jbRetrieveResult;
	private javax.swing.JCheckBox	autoLoginCheckBox;
	private javax.swing.JCheckBox	rememberCriteriaCheckBox;
	private javax.swing.JCheckBox	rememberPasswordCheckBox;
	private javax.swing.JLabel		logoLabel;
	private javax.swing.JLabel		forgotPasswordLabel;
	private javax.swing.JLabel		jOutMessage;
	private javax.swing.JLabel		jForgetUserLinkLabel;
	private javax.swing.JLabel		jWebSiteLinkLabel;
	private javax.swing.JLabel		lblLoginProgress;
	private javax.swing.JLabel		lblOutputMessage;
	private javax.swing.JLabel		lblRequestedHint;
	private javax.swing.JLabel		passwordLabel;
	private javax.swing.JLabel		statusLabel;
	private javax.swing.JLabel		titleLabel;
	private javax.swing.JLabel		usernameLabel;
	private javax.swing.JMenuBar	jMenuBar1;
	private javax.swing.JPanel		jButtonsPanel;
	private javax.swing.JPanel		jFilesOutPanel;
	private javax.swing.JPanel		jFullLogoPanel;
	private javax.swing.JPanel		jLinkPanel;
	private javax.swing.JPanel		jLoginDetailsPanel;
	private javax.swing.JPanel		jLoginTitlePanel;
	private javax.swing.JPanel		jPanelBack;
	private javax.swing.JPanel		jProgressPanel;
	private javax.swing.JPanel		jReqHintPanel;
	private javax.swing.JPanel		jRetrieveResultPanel;
	private javax.swing.JPanel		jStatusPanel;
	private javax.swing.JPanel		jloginFormPanel;
	private javax.swing.JPasswordField passwordField;
	private javax.swing.JScrollPane jScrollPaneOut;
	private javax.swing.JTextField	usernameTextField;
}
