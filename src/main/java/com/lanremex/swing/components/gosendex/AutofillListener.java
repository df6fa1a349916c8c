package com.lanremex.swing.components.gosendex;

/**
 * Told by an AutoFill list what happened: 1 the list was refreshed, 2 it took the focus,
 * 3 an entry was clicked.
 */
public interface AutofillListener {

    public void FrameUpdated(int event);
}
