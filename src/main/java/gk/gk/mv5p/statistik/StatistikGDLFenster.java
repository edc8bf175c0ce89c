/*
 * Builds a bar chart of how many entries fall into each whole number of years computed from their
 * entry date. The chart is drawn on a fixed 795 by 635 panel with three buttons that save it as a
 * PNG. The constructor counts the entries once into a list of labelled counts. The panel's paint
 * method reads that list on every repaint to derive its scales, axes and bars. The save method
 * paints the same panel into a scaled image, so the saved picture comes from the same drawing
 * code.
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

public class StatistikGDLFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Chart panel, kept as a field so speichern can paint it again into an image.
	 */
	private final JPanel jPanel;
	
	public StatistikGDLFenster() 
	{
		// Absolute positioning: every child below is placed with setBounds, so the pixel constants
		// in the painter and the button row rely on this.
		setLayout(null);
		//Jahre Liste in dem die Jahre gespeichert werden
		ArrayList<Integer> liste = new ArrayList<>();
		//Jahre aus den Daten holen
		if(MV5p.LISTE_DATEN != null)
		{
			// First pass gathers each distinct year value once. Entries that are null, lack an
			// entry date or have status Z are skipped here and in the counting pass below, so both
			// passes see the same set.
			for(int i = 0; i < MV5p.LISTE_DATEN.size(); i++)
			{
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
				if(eintragItem != null && eintragItem.eintrittsdatum != null)
				{
					if(!eintragItem.status.equals("Z"))//Einträge mit Status Z werden nicht gezählt
					{
						int jahr = TextTools.calcJahre(eintragItem.eintrittsdatum);
						if(!liste.contains(jahr))
						{
							liste.add(jahr);
						}
					}
				}
			}
		}
		//Jahre sortieren
		liste.sort(Comparator.comparingInt(a -> a));
		//Liste mit den Items (Jahre/Anzahl)
		List<AuswahlItem> jahreItemListe = new ArrayList<>();
		//Items füllen
		for(int i = 0; i < liste.size(); i++)
		{
			// For each distinct value the whole data list is scanned again and matching entries
			// are collected. Only the list's size is kept, as the count of an item labelled, for
			// example, "12 Jahre".
			List<EintragItem> tmpListe = new ArrayList<>();
			//Die Liste durchsuchen und die Einträge mit dieser Anzahl an Jahren zu einer temporären Liste adden
			if(MV5p.LISTE_DATEN != null)
			{
				for(int j = 0; j < MV5p.LISTE_DATEN.size(); j++)
				{
					EintragItem eintragItem = MV5p.LISTE_DATEN.get(j);
					if(eintragItem != null && eintragItem.eintrittsdatum != null)
					{
						if(!eintragItem.status.equals("Z"))//Einträge mit Status Z werden nicht gezählt
						{
							int jahr = TextTools.calcJahre(eintragItem.eintrittsdatum);
							if(liste.get(i) == jahr)
							{
								tmpListe.add(eintragItem);
							}
						}
					}
				}
			}
			//Item füllen
			jahreItemListe.add(new AuswahlItem(liste.get(i) + " Jahre", tmpListe.size()));
		}
		jPanel = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g1)
			{
				super.paintComponent(g1);
				Graphics2D g = (Graphics2D)g1;
				g.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
				g.setFont(g1.getFont().deriveFont(Font.BOLD));
				
				//Maximum ermitteln
				int maximum = 0;
				// The largest count sets the vertical scale. It is raised to 1 when nothing was
				// counted, so the division below cannot be by zero.
				for(int i = 0; i < jahreItemListe.size(); i++)
				{
					if(jahreItemListe.get(i).anzahl > maximum)
					{maximum = jahreItemListe.get(i).anzahl;}
				}
				if(maximum == 0)
				{maximum = 1;}
				
				//Pixel pro Anzahl berechnen
				int px = 580/maximum;
				// px is the height per entry, out of 580 pixels, by integer division: a largest
				// count of 20 gives 580/20 = 29. breite is the last label (the largest value,
				// after the sort) minus 1, so "40 Jahre" gives 39. pxAlter = 770/(39+2) = 18 px
				// per year slot. A failed parse or a result of 0 or less falls back to 1.
				int breite = 1;
				if(!jahreItemListe.isEmpty())
				{
					try
					{
						breite = Integer.parseInt(jahreItemListe.get(jahreItemListe.size() - 1).name.replace(" Jahre", ""))-1;
					}
					catch(NumberFormatException e)
					{
						System.err.println("Fehler: " + e.getMessage());
					}
				}
				if(breite <= 0)
				{breite = 1;}
				//Pixel werden pro Alter durch länge/Alter berechnet
				int pxAlter = 770/(breite+2);
				//Position für den ersten Balken
				FontMetrics fontMetrics = g.getFontMetrics();
				// All bars stand on y 590, and the value axis is at x 30, which is where the bar
				// loop below starts.
				g.drawLine(30, 0, 30, 590);//Linie von 30,0 bis 30,590
				g.drawLine(20, 590, 770, 590);//Linie von 20,590 bis 770,590
				Rectangle2D r = fontMetrics.getStringBounds("1", g1);
				// Line step for digits stacked under a tick: 3 px less than a digit's height, so
				// the stacked digits sit close together.
				int zeilenHoehe = (int)r.getHeight()-3;
				int x = 33;
				// X-axis ticks are placed every 5 year values from 0, spaced 5*pxAlter apart from
				// x 33. The bound breite + 7 lets them run past the largest value. Each number is
				// drawn digit by digit, one under the other and each centred on the tick, so 15 is
				// "1" above "5".
				for(int i = 0; i < breite + 7; i=i+5)
				{
					g.drawLine(x, 590, x, 600);
					char[] ch = String.valueOf(i).toCharArray();
					for(int cnt = 0; cnt < ch.length; cnt++)
					{
						r = fontMetrics.getStringBounds(String.valueOf(ch[cnt]), g1);
						g.drawString(String.valueOf(ch[cnt]), x - (int)r.getCenterX(), zeilenHoehe * cnt + 600 + zeilenHoehe);
					}
					x = x + 5 * pxAlter;
				}
				
				int y = 590;
				// Y-axis labels are always 0 to 75 in steps of 5, placed 5*px apart upward from
				// 590 and centred at x 7. They match the bars only through px.
				for(int i = 0; i < 80; i = i+5)
				{
					g.drawLine(20, y, 30, y);
					r = fontMetrics.getStringBounds(String.valueOf(i), g1);
					g.drawString(String.valueOf(i), 7 - (int)r.getCenterX() , y + (int)(r.getHeight()/2) - 2);
					y = y - 5 * px;
				}
				
				
				x = 30;
				y = 590;
				// One slot per value from 0 to breite+1, that is, up to the largest value. x
				// advances by pxAlter even when no item matches, so value i always starts at 30 +
				// i*pxAlter; with pxAlter 18, value 25 starts at x 480.
				for(int i = 0; i < breite + 2; i++)
				{
					for(int cnt = 0; cnt < jahreItemListe.size(); cnt++)
					{
						if(jahreItemListe.get(cnt).name.equals(i + " Jahre"))
						{
							int height = jahreItemListe.get(cnt).anzahl*px;
							// Values 25, 40, 50 and 60 get the highlight colour. The outline is
							// drawn after the fill so it stays visible.
							if(i != 25 && i != 40 && i != 50 && i != 60)//25, 40, 50 und 60
							{
								g.setColor(Konstanten.FARBE_STATISTIK);
							}
							else
							{
								g.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
							}
							g.fillRect(x, y - height, pxAlter, height);
							g.setColor(Color.black);
							g.drawRect(x, y - height, pxAlter, height);
							// Labels are unique per value, so the search stops at the first match.
							break;
						}
					}
					x = x + pxAlter;
				}
			}
		};
		// Fixed size because of the null layout; the save buttons share the row at y 637 below it.
		jPanel.setBounds(0,0,795,635);
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		add(jPanel);
		
		JButton jButtonSpeichern1 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1:1 Dimension
		jButtonSpeichern1.setText("1:1");
		jButtonSpeichern1.setBounds(0, 637, 266, 32);
		jButtonSpeichern1.addActionListener(e -> speichern(1.0));
		add(jButtonSpeichern1);
		
		JButton jButtonSpeichern15 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1,5:1 Dimension
		jButtonSpeichern15.setText("1,5:1");
		jButtonSpeichern15.setBounds(266, 637, 265, 32);
		jButtonSpeichern15.addActionListener(e -> speichern(1.5));
		add(jButtonSpeichern15);
		
		JButton jButtonSpeichern2 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 2:1 Dimension
		jButtonSpeichern2.setText("2:1");
		jButtonSpeichern2.setBounds(531, 637, 265, 32);
		jButtonSpeichern2.addActionListener(e -> speichern(2.0));
		add(jButtonSpeichern2);
	}
	
	/**
	 * Paints the chart panel off screen at factor times its size and writes it as a PNG named with
	 * the current time. The +1 keeps the rounded-down scaled size from losing the last row and
	 * column: 795 * 1.5 = 1192.5 becomes 1193. The scale transform must be set before paint so
	 * that all the fixed pixel coordinates in the painter are enlarged.
	 */
	private void speichern(double factor)
	{
		Dimension size = jPanel.getSize();//Dimension vom jPanel
		//BufferedImage passend zur Dimension vom jPanel erzeugen und in int RGB ausgeben
		BufferedImage img = new BufferedImage((int)(size.width * factor) + 1, (int)(size.height * factor) + 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();//Graphics vom BufferedImage
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.transform(AffineTransform.getScaleInstance(factor, factor));
		jPanel.paint(g);//In BufferedImage zeichnen
		g.dispose();
		// The timestamp is accurate to the second. The directory string is joined to the name
		// without a separator being added here.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		Date date = new Date();
		String datumUhrzeit = format.format(date);
		File file = new File(MV5p.getMv5Dir() + datumUhrzeit + "_Statistik_GDL.png");//Datei zum speichern
		// On a write failure the message is printed and a dialog is shown; nothing is retried.
		try {
			ImageIO.write(img, "png", file);//BufferedImage als png in die Datei speichern
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
			JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_SPEICHERN_IST_EIN_FEHLER_AUFGETRETEN);
		}
	}
}
