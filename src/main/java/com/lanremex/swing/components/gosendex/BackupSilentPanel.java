/*
 * Queues one folder's files for upload as a Base subclass, skipping files the server already
 * holds, and also lists the folders of a tree that directly hold files. BackupTasks calls
 * getSubFoldersList once per task, then uses a fresh panel per folder: setServerFiles, setConfig,
 * addFolderFilesToQueue, then startMainThread. setServerFiles must come before queuing, because
 * isNotOnServer compares against the stored list and treats every file as new while it is null.
 * Adding stops early when free memory stays below 50000 plus preservedMemory, or when checkLimits
 * reports a full lot. Most upload callbacks only log; a failure is kept in uploadError.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;
import com.lanremex.comms.http.AbstractHttpUploader;
import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.swing.components.uploader.gui.Base;
import com.lanremex.swing.components.uploader.gui.FileInfo;
import com.lanremex.swing.components.uploader.gui.skins.gosendexpress.FilePanel;
import com.lanremex.util.io.StringUtils;

import java.io.File;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class BackupSilentPanel extends Base {

  private static final long serialVersionUID = 5398256851888069871L;
  private ConfigBase m_config = null;
  /**
   * Keys are the same prefix expression plus a running count from 0, which is how BackupTasks
   * reads the folders back in order.
   */
  private Hashtable m_hSubFolders = null;
  private int m_iSubFolderCount = 0;
  private GoSendExWSManager.jGseFile[] m_gseFiles = null;
  private boolean m_bCanceled = false;

  public void addFolderFilesToQueue(String _sFolderPath) {
    Base.AddingFolderStatistic _afs = new Base.AddingFolderStatistic();
    // A new map on every call, so it lists only the files added from this folder.
    hAddedFileList = new Hashtable();
    addFolderFiles(new File(_sFolderPath), _afs);
  }

  public void setServerFiles(GoSendExWSManager.jGseFile[] _list) {
    m_gseFiles = _list;
  }

  public Hashtable getSubFoldersList(String _sRootFolder) {
    m_hSubFolders = new Hashtable();
    m_iSubFolderCount = 0;
    collectSubFolders(new File(_sRootFolder));
    return m_hSubFolders;
  }

  /**
   * Post-order walk: subfolders are numbered before their parent, and a folder holding only
   * subfolders gets no entry. Example: a root with file a and subfolder s holding b gives 0 for s
   * and 1 for the root.
   */
  private final void collectSubFolders(File _flFolder) {
    int c = 0;
    if (_flFolder.listFiles() == null) return; // a deleted or unreadable folder
    for (int i = 0; i < _flFolder.listFiles().length; i++) {
      File _f1 = _flFolder.listFiles()[i];
      if (_f1.isDirectory()) {
        collectSubFolders(_f1);
      } else {
        c++;
      }
    }
    if (c > 0) {
      m_hSubFolders.put(IFrame.DefaultBorder.A_B_C_D("") + m_iSubFolderCount, _flFolder.getPath());
      m_iSubFolderCount++;
    }
  }

  private final boolean isNotOnServer(File _flFile) {
    Boolean _bNotOnServer = true;
    for (int i=0; _bNotOnServer && m_gseFiles != null && i<m_gseFiles.length; i++) {
      // Only name and byte size are compared, so a file whose size changed is sent again;
      // BackupTasks fetches the server list for each folder separately.
      if (m_gseFiles[i].name.equals(_flFile.getName()) && m_gseFiles[i].size == _flFile.length()) {
        _bNotOnServer = false;
      }
    }
    return _bNotOnServer;
  }

  private final Base.AddingFolderStatistic addFolderFiles(File _flFolder, Base.AddingFolderStatistic _afs) {
       AddFileResponse  _afr;
       FileInfo _fi;
       if (_flFolder.listFiles() == null) return _afs; // a deleted or unreadable folder
       for (int i = 0; i < _flFolder.listFiles().length; i++) {
         if(_afs.addedLotFull || m_bCanceled)
            break;
         File _f1 = _flFolder.listFiles()[i];
         if (_f1.isDirectory()) {
           // Only direct files are queued; BackupTasks gives every subfolder a panel of its own.
           continue; // sub folders are not added here
         } else { // is a file
           if (!isNotOnServer(_f1)) 
             continue;
           // checkLimits decides whether this file may be added and whether the lot is now full; a
           // refused file shows its errMsg and the loop goes on.
           _afr= checkLimits(_f1);
           if(_afr.allowAdd)
           {
              try
              {
                 int cnt=0;
                 // Up to 5 checks, about a second apart, for free memory above 50000 plus
                 // preservedMemory; with preservedMemory 10000, more than 60000 is needed.
                 long availableMem=getAvailableMemory();
                 // give GC a while
                 while((cnt < 5) && ((availableMem < 50000 + preservedMemory)))
                 {
                    availableMem=getAvailableMemory();
                    if(availableMem < 50000 + preservedMemory)
                       try { Thread.sleep(1000); } catch(InterruptedException ignored) {}
                    cnt++;
                    logger.debug(IFrame.DefaultBorder.A_B_C_D("") + cnt + IFrame.DefaultBorder.A_B_C_D("") + availableMem);
                 }
                 if ((availableMem < 50000 + preservedMemory))
                 {
                      return(stopOnLowMemory(_afs)); // current memory is not enough for another add ... forget it
                 }
                 else
                 {
                    _fi= createFileInfo(_f1);
                    _fi.setPanel(new FilePanel(_fi,getConfig().getThemeDefaultFileBg()));
                    fileList.add(_fi);
                    // The file's index in fileList becomes the id stored in its hAddedFileList
                    // entry.
                    int _uniqueFileID = fileList.indexOf(_fi);
                    int _i = estimateMemoryUsage(_fi.getFileName(), _fi.getFileLength());
                    // Reserves twice the estimate plus 210 per added file, so each later file
                    // needs more free memory; an estimate of 1000 raises preservedMemory by 2210.
                    preservedMemory = preservedMemory + 2*_i + 210;    //-- update preserved memory counter              
                    _afs.iAddedFiles++;
                    // Keyed by the added count starting at 1; the value joins name, readable size
                    // and id.
                    hAddedFileList.put(IFrame.DefaultBorder.A_B_C_D("") + _afs.iAddedFiles, _f1.getName() + IFrame.DefaultBorder.A_B_C_D("") + StringUtils.getAppropriateSize(_f1.length()) + IFrame.DefaultBorder.A_B_C_D("") + _uniqueFileID);
                    _afs.lAddedFilesSize += _f1.length();
                    availableMem=getAvailableMemory();
                    logger.debug(IFrame.DefaultBorder.A_B_C_D("") + availableMem + IFrame.DefaultBorder.A_B_C_D("") + preservedMemory + IFrame.DefaultBorder.A_B_C_D("") + _afs.iAddedFiles + IFrame.DefaultBorder.A_B_C_D("") + _f1.getName());
                 }
              }
              catch(OutOfMemoryError merr)
              { 
                 return(stopOnLowMemory(_afs));  // forget it ... we're running out of memory   
              }   
           }
           else
           {
              showDialog(JOptionPane.WARNING_MESSAGE,IFrame.DefaultBorder.A_B_C_D(""),_afr.errMsg);
           }
           // The file is handled first; the loop stops before the next file once the lot is full.
           if(_afr.addLotFull)
              _afs.addedLotFull = true;
         }
       }
       if(m_bCanceled)
       {
          _afs.canceled=true;
       }
       return _afs;
  }


  public void setConfig(int iUserScope) {
      m_config = new GoSendExConfig(iUserScope);
      logger.info(IFrame.DefaultBorder.A_B_C_D("") + iUserScope);
  }

  public ConfigBase getConfig() {
    // Falls back to the LIVE scope when setConfig was never called.
    if (m_config == null)
      m_config = new GoSendExConfig(GoSendExWSManager.LIVE);

    return m_config;
  }


  public void addFilesToQueue(File aFiles[]) {
    logger.debug(IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void updateFolderProgeress(FileInfo _fileInfo,String _folderPath) {
    logger.debug(IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void httpUploaderProgressChanged(AbstractHttpUploader uploader, long sent, long total){
  }

  public void httpUploaderUploadFailed(AbstractHttpUploader uploader, Exception error){
    // Kept in uploadError so the failure outlives this callback.
    uploadError = error;
    logger.debug(IFrame.DefaultBorder.A_B_C_D("") + error.getMessage());
  }

  public void httpUploaderUploadFinished(AbstractHttpUploader uploader){
    logger.debug(IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void httpUploaderUploadStarted(AbstractHttpUploader uploader, long startPos){
    logger.debug(IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void httpUploaderDuplicateFile(AbstractHttpUploader uploader) {
    logger.debug(IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void startMainThread(){
    // BackupTasks sets its listener before this, so it can receive the finish notice for this
    // folder.
    startThread();
  }
}
