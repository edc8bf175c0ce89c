/*
 * Parses "~"-separated statistics text. The constructor reads a min/max range, add appends one
 * year of twelve monthly counts per call, and get finds a year. Bad numbers print to standard
 * error and leave the affected fields at 0.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;
import java.util.List;

public class StatistikItem {
  public int min, max;
  public List<JahreItem> liste = new ArrayList<>();
  
  public StatistikItem(String s) {
    if (s==null || s.trim().isEmpty()) return;
    
    // For "3~17", min becomes 3 and max becomes 17, and any fields after the second are ignored.
    String[] teile = s.split("~");
    if (teile.length>=2) {      
      try {
        min = Integer.parseInt(teile[0].trim());
        max = Integer.parseInt(teile[1].trim());
      } catch (NumberFormatException ex) {
        System.err.println("Fehler: " + ex.getMessage());
      }
    }
  }
  
  public void add(String s) {
    if (s==null || s.trim().isEmpty()) return;
    
    liste.add(new JahreItem(s));
  }
  
  /**
   * Linear search that returns the first entry with that year, or null if none matches.
   */
  public JahreItem get(int jahr) {
    for (JahreItem item : liste)
      if (item.jahr==jahr)
        return item;
    return null;
  }
  
  public class JahreItem {
    public int jahr;
    public int[] anzahl = new int[12];
    
    public JahreItem(String s) {
      if (s==null || s.trim().isEmpty()) return;
      
      String[] teile = s.split("~");
      if (teile.length>=2) {
        try {
          jahr = Integer.parseInt( teile[0].trim() );
        
          // For "5#0#2", indexes 0 to 2 are filled and the later counts stay 0. Values beyond
          // twelve are dropped.
          String[] monate = teile[1].split("#");
          for (int i=0; i<monate.length && i<anzahl.length; i++)
            anzahl[i] = Integer.parseInt( monate[i].trim() );
        } catch (NumberFormatException ex) {
          System.err.println("Fehler: " + ex.getMessage());
        }
      }
    }
  }
}
