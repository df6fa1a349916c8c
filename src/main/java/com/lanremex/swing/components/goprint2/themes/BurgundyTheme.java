package com.lanremex.swing.components.goprint2.themes;

import com.ibm.iwt.IFrame;

import org.jvnet.substance.theme.SubstanceTheme;

/**
 * Subclass of SubstanceTheme.<br>
 * Contains two members :<br>
 * 1. (String) DISPLAY_NAME - The theme name to display<br>
 * 2. (ThemeKind) THEME_KIND - The theme kind<br>
 * <br>
 */

public class BurgundyTheme extends SubstanceTheme {

    /** The theme name to display */
    public static final String DISPLAY_NAME;

    /** The theme kind */
    public static final SubstanceTheme.ThemeKind THEME_KIND;

    static {
        DISPLAY_NAME = "Burgandy";
        THEME_KIND = SubstanceTheme.ThemeKind.BRIGHT;
    }

    public BurgundyTheme() {
        super(new BurgundyColorScheme(), IFrame.DefaultBorder.A_B_C_D(""), THEME_KIND);
    }
}
