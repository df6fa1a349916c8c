/*
 * Runs scheduled backups on its own thread: about every intervalSeconds seconds, when no earlier
 * run is active, it backs up each task in the application's hBackupTaskList. Every folder of a
 * task that holds files gets its own BackupSilentPanel, fed with the server's file list for that
 * folder. Uploads go one folder at a time: m_bwaitingForUpload is set before a panel starts and
 * cleared in applicationFinished. applicationFinished also asks the server to process the folder
 * and counts m_iTotalTaskFolders down, clearing m_running at zero so the next interval can start.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;
import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.comms.ws.messages.gosendex.ProcessUploadResponse;
import com.lanremex.swing.components.uploader.gui.ApplicationListener;
import com.lanremex.util.io.StringUtils;
import com.lanremex.util.log.ConsoleLogger;

import java.util.Hashtable;

public class BackupTasks implements Runnable, ApplicationListener{


  private static final long serialVersionUID = -4779213551426245660L;
  /**
   * Two hours. run counts one step per one-second sleep, so the first check comes after about 7200
   * seconds and later ones about 7201 seconds apart.
   */
  private int     intervalSeconds = 2 * 60 * 60;
  /**
   * True while folders of a run are pending; run skips the check while it is set.
   */
  private volatile boolean m_running = false;
  /**
   * Gate shared by the task thread and applicationFinished, allowing one folder upload at a time.
   */
  private volatile boolean m_bwaitingForUpload = false;
  private ConsoleLogger log = null;
  private int     m_iTotalTaskFolders = 0;
  private GSE_Application application = null;
  private GoSendExWSManager wss = null;

     
  public BackupTasks(GSE_Application _application, ConsoleLogger _log) {
    application = _application;
    log = _log;
    wss = new GoSendExWSManager(application.getScope()); 
  }

  private final void backupTask(GoSendExWSManager.jGseBackupTask _bt) {
    BackupSilentPanel _bsp = null;
    String _sCurrFolder = null;
    String _sCurrRelFolder = null;
    Hashtable _hSubFolders = null;

    // getSubFoldersList() collects, recursively, every folder under the selected dir that contains files.
    _bsp = new BackupSilentPanel();
    _hSubFolders = _bsp.getSubFoldersList(_bt.sFolderPath);  

    // folders still to send, with any the task before left; none clears the running flag
    synchronized (this) { m_iTotalTaskFolders += _hSubFolders.size(); m_running = m_iTotalTaskFolders > 0; }
    for (int i = 0; i < _hSubFolders.size(); i++) {
      _sCurrFolder = (String)_hSubFolders.get(IFrame.DefaultBorder.A_B_C_D("") + i);
      // Polls every second until applicationFinished clears the gate for the previous folder.
      while (m_bwaitingForUpload) {
        try { Thread.sleep(1000); } catch (Exception e) {}
      }
      m_bwaitingForUpload = true;
      _sCurrRelFolder = IFrame.DefaultBorder.A_B_C_D("");
      // The relative folder is the path with the task root removed; for the root itself it stays
      // at its initial value.
      if (_sCurrFolder.length() > _bt.sFolderPath.length()) {
        _sCurrRelFolder = StringUtils.replace(_sCurrFolder, _bt.sFolderPath, IFrame.DefaultBorder.A_B_C_D(""));
      } 

      log.info(IFrame.DefaultBorder.A_B_C_D("") + _sCurrFolder + IFrame.DefaultBorder.A_B_C_D(""));
      // The server's backup files for this folder, so the panel skips files already sent.
      GoSendExWSManager.jGseFile[] _serverFiles = this.application.getWS().getClientBackupFiles(_bt.sFolderPath, _sCurrRelFolder, IFrame.DefaultBorder.A_B_C_D("") + this.application.getUserId());
      _bsp = new BackupSilentPanel();
      _bsp.setServerFiles(_serverFiles);
      _bsp.setConfig(this.application.getScope());
      _bsp.addFolderFilesToQueue(_sCurrFolder);
      _bsp.setApplicationListener(this);
      _bsp.startMainThread();
    }    
  }

  public void run() {
    try {
      int sec_dx = 0;
      while (true) {
        // If not running the counter resets; if running it stays at intervalSeconds, so the check
        // repeats each second until the run ends.
        if (sec_dx == intervalSeconds) {
          if (!m_running) {
            if (this.application.hBackupTaskList != null) {
              log.info(IFrame.DefaultBorder.A_B_C_D(""));

              GoSendExWSManager.jGseBackupTask _bt = null;
              for (int i = 0; i < this.application.hBackupTaskList.size(); i++) {
                _bt = (GoSendExWSManager.jGseBackupTask) this.application.hBackupTaskList.get(IFrame.DefaultBorder.A_B_C_D("") + i);
                m_running = true;
                try {
                  backupTask(_bt);
                } catch (Exception e) {
                  // a failed task is dropped, and the next run starts afresh
                  log.error("Backup task failed: " + e);
                  synchronized (this) { m_iTotalTaskFolders = 0; m_running = m_bwaitingForUpload = false; }
                }
              }
            } else {
              log.info(IFrame.DefaultBorder.A_B_C_D(""));
            }
            sec_dx = 0;
          } else {
            log.info(IFrame.DefaultBorder.A_B_C_D(""));
          }
        } else {
          sec_dx++;
        }

        Thread.sleep(1000);
      }
    } catch (Exception e) {
      // An exception outside a task, such as an interrupted sleep, ends the loop for good.
      log.error(IFrame.DefaultBorder.A_B_C_D("") + e.getMessage());
    }
  }

  /**
   * Synchronized with the counter update in backupTask, so the decrement and zero check see every
   * folder added.
   */
  public synchronized void applicationFinished(String _sFolderPath) {
      --m_iTotalTaskFolders;
      log.info(IFrame.DefaultBorder.A_B_C_D("") + _sFolderPath + IFrame.DefaultBorder.A_B_C_D("") + m_iTotalTaskFolders);
      ProcessUploadResponse _pur = wss.processFiles4BackupUpload(_sFolderPath, this.application.getUserId());
      if (_pur.iErrorCode > 0) {
        log.info(IFrame.DefaultBorder.A_B_C_D("") + _sFolderPath + IFrame.DefaultBorder.A_B_C_D("") + _pur.iErrorCode + IFrame.DefaultBorder.A_B_C_D("") + _pur.sHtmlOut);
      } else {
        // lTotalSizeOfFiles is scaled by 1024 before getAppropriateSize formats it.
        log.info(IFrame.DefaultBorder.A_B_C_D("") + _sFolderPath + IFrame.DefaultBorder.A_B_C_D("") + _pur.delivery.nOfFiles + IFrame.DefaultBorder.A_B_C_D("") + StringUtils.getAppropriateSize(_pur.delivery.lTotalSizeOfFiles * 1024L) + IFrame.DefaultBorder.A_B_C_D(""));
      }
      // Clearing the gate lets backupTask start the next folder, even after an error code.
      m_bwaitingForUpload = false;
      if (m_iTotalTaskFolders == 0) {
        m_running = false;
      }
  }
}
