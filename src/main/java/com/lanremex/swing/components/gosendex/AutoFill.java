/*
 * Shows an undecorated frame with a scrolling list of the entries of a stored text that contain
 * the current mask, with the first match in each entry wrapped in extra strings. The constructor
 * stores mask and text and builds the list at once. refreshList builds a new JList whenever
 * anything matches, clamps selectedIndex to it and reports to the AutofillListener. The listener
 * gets code 2 on window focus, 1 after every refresh and 3 when the mouse is released over a list.
 * extractMask is a separate static helper that picks the delimited segment of a mask string around
 * a position.
 */
package com.lanremex.swing.components.gosendex;

import com.ibm.iwt.IFrame;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class AutoFill extends javax.swing.JFrame {

  private String mask = IFrame.DefaultBorder.A_B_C_D("");
  private String text = IFrame.DefaultBorder.A_B_C_D("");
  private AutofillListener listener;
  /**
   * Kept across rebuilds: refreshList selects this row in each new list after clamping it to the
   * last row.
   */
  private int selectedIndex = 0;
  /**
   * Row count from the last refreshList; 0 when nothing matched, although the old JList is still
   * shown.
   */
  private int listSize = 0;

  public AutoFill() {
    this(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""));
  }

  public AutoFill(String mask, String text) {
    initComponents();
    setMask(mask);
    this.text = text;
    // text must be stored before this call, because the list is built from it.
    refreshList(mask);
    
    addWindowFocusListener(new WindowAdapter() {
      public void windowGainedFocus(WindowEvent e) {
        if (listener != null) {
          // Code 2 means focus gained; refreshList sends 1 and a list mouse release sends 3.
          listener.FrameUpdated(2);
        }
      }

      public void windowLostFocus(WindowEvent e) {
      }
    });
  }

  public void setAutofillListener(AutofillListener listener) {
    this.listener = listener;
  }

  public void refreshList(String mask) {
    setMask(mask);
    // Splits the stored text into entries on a delimiter; an entry is kept only if it contains the
    // mask, so an empty mask keeps every entry.
    String list[] = text.split(IFrame.DefaultBorder.A_B_C_D(""));
    String newList = IFrame.DefaultBorder.A_B_C_D("");
    String separator = IFrame.DefaultBorder.A_B_C_D("");
    for (int i=0; i<list.length; i++) {
      // Only the first occurrence is wrapped: the entry is cut at ix into before, match and after.
      // Example: entry "report.txt" with mask "port" gives ix 2 and the pieces "re", "port" and
      // ".txt".
      if (list[i].indexOf(this.mask) > -1) {
        String tmp = list[i];
        int ix = tmp.indexOf(this.mask);
        list[i] = IFrame.DefaultBorder.A_B_C_D("") + tmp.substring(0, ix)
                   + IFrame.DefaultBorder.A_B_C_D("") + tmp.substring(ix, ix + this.mask.length()) + IFrame.DefaultBorder.A_B_C_D("")
                   + tmp.substring(ix + this.mask.length()) + IFrame.DefaultBorder.A_B_C_D("");
        newList = newList + separator + list[i];
        // After the first match the separator is reassigned, so the first kept entry is joined
        // with the initial value and later ones with the second value.
        separator = IFrame.DefaultBorder.A_B_C_D("");
      }
    }

    
    if (newList.length() > 0) {
      // The joined matches are split back into rows for a fresh JList, which replaces the previous
      // one in the viewport.
      list = newList.split(IFrame.DefaultBorder.A_B_C_D(""));
      this.list = new JList(list);
      this.listSize = this.list.getModel().getSize();
      // Example: with 3 matches and selectedIndex 5, the selection becomes 2.
      if (this.selectedIndex > this.listSize - 1) {
        this.selectedIndex = this.listSize - 1;
      }
      this.scrollPane.setViewportView(this.list);
      this.list.setSelectedIndex(this.selectedIndex);
      this.list.ensureIndexIsVisible(this.selectedIndex);
      // The new JList has no listeners yet, so each rebuild attaches its own click listener.
      this.list.addMouseListener(new ListClickListener(this));
    } else {
      // With no match the old JList stays on screen; only listSize shows the empty result.
      this.listSize = 0;
    }
    if (listener != null) {
          listener.FrameUpdated(1);
        }
  }
  
  public int getListSize() {
    return this.listSize;
    
  }

  /**
   * Moves the stored index only while the list's current selection is before the last row; the
   * list shows the new index after the next refreshList.
   */
  public void incSelectedIndex() {
    if (list != null) {
      if (list.getSelectedIndex() < list.getModel().getSize() - 1) {
        selectedIndex++;
      }
    }
  }

  public void decSelectedIndex() {
    if (list != null) {
      if (list.getSelectedIndex() > 0) {
        selectedIndex--;
      }
    }
  }

  public String getFormSelectedValue() {
    if (list == null) {
      return IFrame.DefaultBorder.A_B_C_D("");
    }
    return ((String)list.getSelectedValue()).replaceAll(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""));
  }

  public void setMask(String mask) {
    this.mask = mask;
  }

  private void initComponents() {

    scrollPane = new JScrollPane();
    list = new JList();

    setUndecorated(true);

    getContentPane().setLayout(new GridLayout());

    list.setModel(new AbstractListModel() {
      String[] items = {IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")};
      public int getSize() {
        return items.length;
      }

      public Object getElementAt(int i) {
        return items[i];
      }
    });
    
    scrollPane.setViewportView(list);

    getContentPane().add(scrollPane);

    pack();
  }

  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new AutoFill().setVisible(true);
      }
    });
  }
  
  /**
   * Walks delimiter by delimiter until the next segment would reach pos. Example with a
   * one-character delimiter at indexes 3 and 7 of an 11-character mask and pos 5: i is 3 and 0+3
   * is below 5, so len becomes 4; the next i is 3 (index 7 overall) and 4+3 is not below 5, so
   * start is 4 and end is 7.
   */
  public static MaskObj extractMask(String mask, int pos) {
    MaskObj ret = new MaskObj();
    ret._mask = mask;
    int i = mask.indexOf(IFrame.DefaultBorder.A_B_C_D(""));
    // With no delimiter the whole mask is one segment from 0 to its length, returned untrimmed.
    if (i < 0) {
      ret._start = 0;
      ret._end = mask.length();
      return ret;
    }
    int len = 0;
    while (i > -1 && ret._mask.length() > 0 && len + i < pos) {
      len += i + 1;
      ret._mask = ret._mask.substring(i + 1);
      i = ret._mask.indexOf(IFrame.DefaultBorder.A_B_C_D(""));
    }
    ret._start = len;
    if (i > -1) {
      ret._mask = ret._mask.substring(0, i);
      ret._end = len + i;
    } else {
      ret._end = len + ret._mask.length();
    }
    // Trimming changes only _mask; _start and _end still bound the untrimmed segment in the
    // original mask.
    ret._mask = ret._mask.trim();
    return ret;
  }
  
  public static class MaskObj {
    public String _mask;
    /**
     * -1 marks an offset that extractMask has not set yet.
     */
    public int _start = -1;
    public int _end = -1;
  }

  private JScrollPane scrollPane;
  private javax.swing.JList list;

  // End of variables declaration                   
  private static class ListClickListener extends MouseAdapter {
    private AutoFill owner;

    public ListClickListener(AutoFill owner) {
      this.owner = owner;
    }

    public void mouseClicked(java.awt.event.MouseEvent e) {
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
    }

    /**
     * Logs click count, row and item when the release hits a row, then reports code 3 either way.
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
      JList list = (JList)e.getSource();
      int clickCount = e.getClickCount();
      int cellNumber = list.locationToIndex(e.getPoint());
      if (cellNumber > -1) {
        Object itemClicked = list.getModel().getElementAt(cellNumber);
        System.out.println(IFrame.DefaultBorder.A_B_C_D("") + clickCount + IFrame.DefaultBorder.A_B_C_D("") + cellNumber + IFrame.DefaultBorder.A_B_C_D("") + itemClicked.toString());
      }

      if (owner.listener != null) {
        owner.listener.FrameUpdated(3);
      }    	
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    public void mouseExited(java.awt.event.MouseEvent e) {
    }
  }
}
