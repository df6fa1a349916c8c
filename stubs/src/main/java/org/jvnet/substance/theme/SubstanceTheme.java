// Stand-in for the Substance look-and-feel theme (the Substance 4 API is not served): a colour
// scheme with a display name and a kind. It paints nothing.
package org.jvnet.substance.theme;

import org.jvnet.substance.color.BaseColorScheme;

public class SubstanceTheme {

    public enum ThemeKind {
        BRIGHT
    }

    private final BaseColorScheme colorScheme;
    private final String displayName;
    private final ThemeKind kind;

    public SubstanceTheme(BaseColorScheme colorScheme, String displayName, ThemeKind kind) {
        this.colorScheme = colorScheme;
        this.displayName = displayName;
        this.kind = kind;
    }
}
