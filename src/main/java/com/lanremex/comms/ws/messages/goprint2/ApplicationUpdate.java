package com.lanremex.comms.ws.messages.goprint2;

/**
 * What the service answers on an update check: the version to run, the command that fetches it,
 * and "true" or "false" for whether to update.
 */
public class ApplicationUpdate {

    private String _versionNumber;
    private String _updateCommand;
    private String _doUpdate;

    public ApplicationUpdate(String versionNumber, String updateCommand, String doUpdate) {
        this._versionNumber = versionNumber;
        this._updateCommand = updateCommand;
        this._doUpdate = doUpdate;
    }

    public String getVersionNumber() {
        return _versionNumber;
    }

    public String getUpdateCommand() {
        return _updateCommand;
    }

    public String getDoUpdate() {
        return _doUpdate;
    }
}
