// Stand-in for the Substance look-and-feel colour scheme base (the Substance 4 API is not
// served): the seven colours a scheme gives.
package org.jvnet.substance.color;

import java.awt.Color;

public abstract class BaseColorScheme {

    public abstract Color getForegroundColor();

    public abstract Color getUltraLightColor();

    public abstract Color getExtraLightColor();

    public abstract Color getLightColor();

    public abstract Color getMidColor();

    public abstract Color getDarkColor();

    public abstract Color getUltraDarkColor();
}
