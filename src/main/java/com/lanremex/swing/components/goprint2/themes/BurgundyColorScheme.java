package com.lanremex.swing.components.goprint2.themes;

import java.awt.Color;

import org.jvnet.substance.color.BaseColorScheme;

public class BurgundyColorScheme extends BaseColorScheme {

    private static final Color ultraLightColor;

    private static final Color extraLightColor;

    private static final Color lightColor;

    private static final Color midColor;

    private static final Color darkColor;

    private static final Color ultraDarkColor;

    private static final Color foregroundColor;

    static {
        ultraLightColor = new Color(220, 185, 185);
        extraLightColor = new Color(173, 71, 70);
        lightColor = new Color(173, 71, 70);
        midColor = new Color(173, 71, 70);
        darkColor = new Color(143, 1, 0);
        ultraDarkColor = new Color(143, 1, 0);
        foregroundColor = Color.black;
    }

    public BurgundyColorScheme() {
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getUltraLightColor() {
        return ultraLightColor;
    }

    public Color getExtraLightColor() {
        return extraLightColor;
    }

    public Color getLightColor() {
        return lightColor;
    }

    public Color getMidColor() {
        return midColor;
    }

    public Color getDarkColor() {
        return darkColor;
    }

    public Color getUltraDarkColor() {
        return ultraDarkColor;
    }
}
