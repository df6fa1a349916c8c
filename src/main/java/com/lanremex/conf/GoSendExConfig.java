package com.lanremex.conf;

import java.awt.Color;

/**
 * The configuration of one scope: 0 live, 1 beta, 2 local (as in GoSendExWSManager). Each scope's
 * server comes from the system property gosendex.server.live, .beta or .local; the local scope
 * points at this machine unless that property says otherwise.
 */
public class GoSendExConfig extends ConfigBase {

    private static final String[] SCOPES = {"live", "beta", "local"};

    public GoSendExConfig(int scope) {
        String name = SCOPES[scope >= 0 && scope < SCOPES.length ? scope : 0];
        serverUrl = System.getProperty("gosendex.server." + name, name.equals("local") ? "http://localhost:8080" : "");
        themeDefaultFileBg = new Color(245, 248, 250);
    }
}
