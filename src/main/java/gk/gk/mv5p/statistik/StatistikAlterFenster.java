/*
 * Draws a bar chart of how many members have each age, and saves it as a PNG image. The
 * constructor counts the entries of MV5p.LISTE_DATEN that have a birth date and a status other
 * than "Z", grouping them by the age TextTools.calcJahre returns. Each age becomes an AuswahlItem
 * named "<age> Jahre". The counts are taken once, so later changes to the list are not shown. The
 * inner panel's paintComponent parses those names back to numbers to scale axes and bars. Three
 * buttons render the same panel at scale 1, 1.5 or 2 into a file.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StatistikAlterFenster extends JPanel
{
  private static final long serialVersionUID = 1L;
  /**
   * Kept as a field so save can paint the chart into an off-screen image.
   */
  private final JPanel jPanel;

  public StatistikAlterFenster()
  {
    // With no layout manager, every child is placed by setBounds: the 795x635 chart, then a row of
    // buttons below it.
    this.setLayout(null);
    
    List<Integer> jahrliste = new ArrayList<>();
    if(MV5p.LISTE_DATEN != null)
    {
      for(int i=0;i< MV5p.LISTE_DATEN.size();i++)
      {
        EintragItem item =  MV5p.LISTE_DATEN.get(i);
        if(item != null && item.geburtsdatum != null && !item.status.equals("Z"))
        {
          int jahre = TextTools.calcJahre(item.geburtsdatum);
          // Each distinct age is collected once; the list is later sorted.
          if(!jahrliste.contains(jahre)) jahrliste.add(jahre);
        }
      }
    }
    // Ascending order, so data items run from youngest to oldest.
    jahrliste.sort(Comparator.comparingInt(a -> a));
    
    List<AuswahlItem> data = new ArrayList<>();
    
    // For every age the whole member list is scanned again and each age recomputed, so the work
    // grows with ages times entries.
    for(int i=0;i<jahrliste.size();i++)
    {
      List<EintragItem> liste = new ArrayList<>();
      if(MV5p.LISTE_DATEN != null)
      {
        for(int e=0;e< MV5p.LISTE_DATEN.size();e++)
        {
          EintragItem item =  MV5p.LISTE_DATEN.get(e);
          if(item != null && item.geburtsdatum != null && !item.status.equals("Z"))
          {
            int jahre = TextTools.calcJahre(item.geburtsdatum);
            // The Integer from the list is unboxed against the int, so ages are compared by value.
            if(jahrliste.get(i) == jahre) liste.add(item);
          }
        }
      }
      // Only the count is kept, e.g. three members aged 34 become the item "34 Jahre" with anzahl
      // 3.
      data.add(new AuswahlItem(jahrliste.get(i)+" Jahre", liste.size()));
    }
    
    jPanel = new JPanel()
    {
      @Override
      protected void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;   
        g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));       
        g2d.setFont(g.getFont().deriveFont(Font.BOLD));
        
        // Kleinstes und größtes Alter sowie höchste Anzahl ermitteln
        int alterMin = 200;
        // The starting values 200 and 0 are replaced by the first parsed age; with no data they
        // stay as they are and the guard below widens them to 200..201.
        int alterMax = 0;
        int anzahlMax = 0;
        for(int i=0;i<data.size();i++)
        {
          try
          {
            // The age is recovered from the item name; a name that does not parse is logged and
            // left out of min, max and the highest count.
            int alter = Integer.parseInt(data.get(i).name.replace(" Jahre", ""));
            if(alter>alterMax) alterMax = alter;
            if(alter<alterMin) alterMin = alter;
            if(data.get(i).anzahl>anzahlMax) anzahlMax = data.get(i).anzahl;
          }
          catch(NumberFormatException ex)
          {
            System.err.println("Fehler: "+ex.getMessage());
          }
        }
        
        // Division durch null vermeiden
        if(anzahlMax == 0) anzahlMax = 1;
        // A single age, e.g. only 30 with 4 members, gives alterMax 31, so the x factor is 770/2 =
        // 385 and the y factor is 580/4 = 145.
        if(alterMax<=alterMin) alterMax = alterMin+1;

        // Skalierung 
        int y_achseSkalierung =  580/ anzahlMax;
        // Integer pixels per unit: ages 18 to 85 give 68 columns, and 770/68 = 11 px per year; a
        // highest count of 40 gives 580/40 = 14 px per member.
        int x_achseSkalierung = 770/(alterMax-alterMin+1);
        
        FontMetrics fm = g2d.getFontMetrics();
        
        // Y-Achse einzeichnen
        g2d.drawLine(30, 0, 30, 590);
        
        // X-Achse einzeichnen
        g2d.drawLine(20, 590, 770, 590);
        
        // Jahresachse Beschriftung
        // Ziffern senkrecht untereinander unter der X-Achse
        Rectangle2D rect = fm.getStringBounds("1", g); 
        // Ticks start 3 px right of the y axis and repeat every 5 years, counted from alterMin
        // rather than from multiples of 5; with a minimum of 18 they read 18, 23, 28 and so on.
        int x_start = 33; int y_start = 600;
        // Digits are stacked one per row, with each row 3 px shorter than the font height so the
        // stack stays compact.
        int rowHeight = (int) rect.getHeight()-3;
        y_start += rowHeight;
        for(int i=alterMin;i<alterMax+5;i+=5)
        {
          g2d.drawLine(x_start, 590, x_start, 600);
          char[] chars = String.valueOf(i).toCharArray();
          for (int l = 0; l < chars.length; l++)
          {
            rect = fm.getStringBounds(String.valueOf(chars[l]), g);
            // Each digit is centred horizontally on its tick using the centre of its string
            // bounds.
            g2d.drawString(String.valueOf(chars[l]), x_start-(int)rect.getCenterX(), rowHeight * l + y_start);
          }
          x_start+=5*x_achseSkalierung;
        }
        
        // Zahlenwerte und ihre Linien auf der Y-Achse malen
        x_start = 20; y_start = 590;
        // Y labels are fixed at 0 to 50 in steps of 5, and tick f sits f*y_achseSkalierung above
        // the axis, the same height a bar of f members reaches; ticks that fall above the panel
        // are not visible.
        for(int f=0;f<55;f+=5)
        {
          // Bei 20 beginnen und bei 30 enden
          g2d.drawLine(x_start, y_start, x_start+10, y_start);
          rect = fm.getStringBounds(String.valueOf(f), g);
          // Labels are centred at x=7, left of the axis, and vertically on their tick.
          g2d.drawString(String.valueOf(f), 7-(int)rect.getCenterX(), y_start+(int)(rect.getHeight()/2)-2);
          y_start-=5*y_achseSkalierung;
        }     
        
        // Balken
        x_start = 30; y_start = 590;
        // data enthält die Liste der Werte
        for(int f=alterMin;f<alterMax+1;f++)
        {
          // Each age column looks up its item by name; an age with no members draws nothing, but x
          // still advances one column so bars stay under their years.
          for(AuswahlItem item:data)
          {
            if(item.name.equals(f+" Jahre"))
            {
              int anzahl = item.anzahl;
              int hoehe = anzahl * y_achseSkalierung;             
              // Under 27 every bar is marked; above 49 only multiples of 5 (50, 55, 60) are
              // marked; ages 27 to 49 and the others above 49 use the plain colour.
              if(f<27)
              {
                g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
              }
              else if(f>49)
              {
                // Runde Zahlen
                if((f%10== 0) || (f%5 == 0))
                  g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
                else
                  g2d.setColor(Konstanten.FARBE_STATISTIK); 
              }
              else g2d.setColor(Konstanten.FARBE_STATISTIK); 
              // Bars stand on the x axis at y=590 and grow upward; the black outline is drawn over
              // the same rectangle as the fill.
              g2d.fillRect(x_start,y_start-hoehe, x_achseSkalierung, hoehe);
              g2d.setColor(Color.black);
              g2d.drawRect(x_start,y_start-hoehe, x_achseSkalierung, hoehe);
              // Each age name occurs once in data, so the search can stop at the first match.
              break;
            }
          }
          x_start+=x_achseSkalierung;          
        }
      }
    };
    // The scaling constants 580, 770 and 590 used in paintComponent assume this fixed size.
    jPanel.setBounds(0, 0, 795, 635);
    jPanel.setBackground(Konstanten.FARBE_WEISS);
    this.add(jPanel);
    
    JButton btneins = new JButton(MV5p.K.ICON_SAVE);
    btneins.setText("1:1");
    btneins.setBounds(0, 637, 266, 32);
    // Each button saves at its own scale factor; the on-screen chart stays unchanged.
    btneins.addActionListener(e -> save(1.0));
    this.add(btneins);
    
    JButton btneineinhalb = new JButton(MV5p.K.ICON_SAVE);
    btneineinhalb.setText("1,5:1");
    btneineinhalb.setBounds(266, 637, 265, 32);
    btneineinhalb.addActionListener(e -> save(1.5));
    this.add(btneineinhalb);
    
    JButton btnzwei = new JButton(MV5p.K.ICON_SAVE);
    btnzwei.setText("2:1");
    btnzwei.setBounds(531, 637, 265, 32);
    btnzwei.addActionListener(e -> save(2.0));
    this.add(btnzwei);
  }

  /**
   * The image is the panel size times scale plus 1 px, e.g. at 1.5 the 795x635 panel becomes
   * 1193x953. Because the transform is applied before painting, the chart is redrawn at the higher
   * resolution rather than enlarged pixel by pixel.
   */
  private void save(double scale)
  {
    Dimension size = jPanel.getSize();
    BufferedImage bi = new BufferedImage((int) (size.width * scale) + 1, (int) (size.height * scale) + 1, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = bi.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.transform(AffineTransform.getScaleInstance(scale, scale));
    // paint, not paintComponent, so the white background and the panel's border and children are
    // drawn into the image as well.
    jPanel.paint(g2);
    g2.dispose();
    // The timestamp has one-second resolution, so two saves within the same second produce the
    // same file name.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",Locale.GERMANY);
    Date datum = new Date();
    String zeitstempel = sdf.format(datum);    
    // The file name is appended directly to the directory string returned by getMv5Dir; no
    // separator is added here.
    File file = new File(MV5p.getMv5Dir()+zeitstempel+"_Statistik_Alter.png");
    try
    {
      ImageIO.write(bi, "png", file);
    }
    catch (IOException e)
    {
      // On a write error the image is discarded; the error is logged and the user sees a message
      // over the main window.
      System.err.println("Fehler: "+e.getMessage());
      JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_SPEICHERN_IST_EIN_FEHLER_AUFGETRETEN);
    }   
  }
}
