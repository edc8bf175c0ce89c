/*
 * Shows, for each year in a StatistikItem's range, a bar for that year's highest value with a bar
 * for its lowest positive value drawn over it. The chart sits in a horizontally scrolling panel
 * with two PNG save buttons. The constructor reduces each year's value array to one MinMaxItem and
 * tracks the overall maximum. The paint method turns those values into pixel heights, stores them
 * back in the items, and draws labels and bars. Saving paints the whole chart panel, not only the
 * part visible in the scroll pane, into a scaled image.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StatistikGesamtFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	/**
	 * One entry per year that has data, in ascending year order. The list is filled once by the
	 * constructor, while minY and maxY are rewritten on every paint.
	 */
	private transient List<MinMaxItem> minMaxItemListe = new ArrayList<>();
	/**
	 * Largest single value over all years; it decides how far all bars are shifted down in paint.
	 */
	private int maximal;
	/**
	 * Count of years in min..max, including years without data; it is used only for the panel
	 * width.
	 */
	private int jahre;
	
	public StatistikGesamtFenster(StatistikItem statistikItem) 
	{
		setLayout(null);
		if(statistikItem != null)
		{
			jahre = statistikItem.max - statistikItem.min + 1;
			maximal = 0;
			// Years whose item or value array is null are skipped, so the list can be shorter than
			// jahre.
			for(int cnt = statistikItem.min; cnt < statistikItem.max + 1; cnt++)
			{
				StatistikItem.JahreItem item = statistikItem.get(cnt);
				if(item != null && item.anzahl != null)
				{
					// 20000 is the start value and, if unchanged, means no positive value was
					// found; then the minimum becomes 0. Zeros are ignored for the minimum, so {0,
					// 4, 9} gives min 4 and max 9.
					int min = 20000;
					int max = 0;
					for(int i = 0; i < item.anzahl.length; i++)
					{
						if(item.anzahl[i] > max)
						{max = item.anzahl[i];}
						if(item.anzahl[i] < min && item.anzahl[i]>0)
						{min = item.anzahl[i];}
						if(item.anzahl[i] > maximal)
						{maximal = item.anzahl[i];}
					}
					if(min == 20000)
					{min = 0;}
					minMaxItemListe.add(new MinMaxItem(item.jahr, min, max));
				}
				
			}
		}
		
		jPanel = new JPanel()
		{
			 
			@Override
			protected void paintComponent(Graphics g1)
			{
				super.paintComponent(g1);
				Graphics2D g = (Graphics2D)g1;
				g.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
				
				// Bars are not scaled. When maximal exceeds 590, every value is lowered by the
				// excess and clamped at 0, so the tallest bar is exactly 590 px. With maximal 700,
				// y1 is 110; a max of 300 becomes 190 px and a max of 80 becomes 0.
				int y1 = 0;
				if(maximal > 590)
				{
					y1 = maximal - 590;
				}
				
				for(int cnt = 0; cnt < minMaxItemListe.size(); cnt++)
				{
					MinMaxItem item = minMaxItemListe.get(cnt);
					// A min or max of 0 leaves its pixel height at the default 0, so no bar shows.
					if(item.max > 0)
					{
						item.maxY = Math.max(0, item.max - y1);
					}
					
					if(item.min > 0)
					{
						item.minY = Math.max(0, item.min - y1);
					}
				}
				
				
				//Position für den ersten Balken
				FontMetrics fontMetrics = g.getFontMetrics();
				Rectangle2D r = fontMetrics.getStringBounds("1", g1);
				// Year labels are centred on 65 px columns starting at x 37, near the middle of
				// the first bar, which begins at x 7.
				int dynamicX = 37;
				int dynamicY = (int)r.getHeight()-3;
				int breite = 65;
				g.setFont(g1.getFont().deriveFont(Font.BOLD));
				
				for(int cnt = 0; cnt < minMaxItemListe.size(); cnt++)
				{
					MinMaxItem item = minMaxItemListe.get(cnt);
					r = fontMetrics.getStringBounds(String.valueOf(item.jahr), g1);
					g.drawString(String.valueOf(item.jahr),dynamicX - (int)r.getCenterX() + 1, dynamicY + dynamicY + 600);
					dynamicX = dynamicX + breite;
				}
				
				dynamicX = 7;
				int dynamicY1 = 610;
				for(int cnt = 0; cnt < minMaxItemListe.size(); cnt++)
				{
					MinMaxItem item = minMaxItemListe.get(cnt);
					g.setColor(Konstanten.FARBE_STATISTIK);
					// The max bar is drawn first and the min bar over it. Since min never exceeds
					// max, the lower part of each column shows in the highlight colour.
					g.fillRect(dynamicX, dynamicY1 - item.maxY, breite, item.maxY);
					g.setColor(Color.black);
					g.drawRect(dynamicX, dynamicY1 - item.maxY, breite, item.maxY);
					
					g.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
					g.fillRect(dynamicX, dynamicY1 - item.minY, breite, item.minY);
					g.setColor(Color.black);
					g.drawRect(dynamicX, dynamicY1 - item.minY, breite, item.minY);
					
					//Maximum eintragen
					int tmpX = dynamicX;
					// The max value is written 3 px above the top of its bar, and the min value
					// one text height below the top of the min bar. Both are centred on the
					// column's x + 30.
					int tmpY = dynamicY1 - item.maxY - 3;
					r = fontMetrics.getStringBounds(String.valueOf(item.max), g1);
					g.drawString(String.valueOf(item.max), tmpX - (int)r.getCenterX() + 30, tmpY);
					
					//Minimum eintragen
					r = fontMetrics.getStringBounds(String.valueOf(item.min), g1);
					tmpX = dynamicX;
					tmpY = dynamicY1 - item.minY + (int)r.getHeight();
					g.drawString(String.valueOf(item.min), tmpX - (int)r.getCenterX() + 30, tmpY);
					
					dynamicX = dynamicX + breite;
				}
			}
		};
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		// Width grows 65 px per year plus a margin, so many years scroll sideways: 15 years give
		// 983 px against the 795 px scroll area. Math.max keeps a width when there is no data.
		jPanel.setPreferredSize(new Dimension(Math.max(1, jahre) * 65 + 8,590));
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setBounds(0,0,795,635);
		jScrollPane.setViewportView(jPanel);
		add(jScrollPane);
		
		
		JButton jButtonSpeichern1 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1:1 Dimension
		jButtonSpeichern1.setText("1:1");
		jButtonSpeichern1.setBounds(0, 637, 398, 32);
		jButtonSpeichern1.addActionListener(e -> speichern(1.0));
		add(jButtonSpeichern1);
		
		JButton jButtonSpeichern15 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1,5:1 Dimension
		jButtonSpeichern15.setText("1,5:1");
		jButtonSpeichern15.setBounds(398, 637, 397, 32);
		jButtonSpeichern15.addActionListener(e -> speichern(1.5));
		add(jButtonSpeichern15);
	}
	
	/**
	 * Writes a scaled off-screen copy of the whole chart panel, 1 px larger in each dimension than
	 * the rounded scaled size, as a time-stamped PNG. Failures are printed and shown in a dialog.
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
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		Date date = new Date();
		String datumUhrzeit = format.format(date);
		File file = new File(MV5p.getMv5Dir() + datumUhrzeit + "_Statistik_Gesamt.png");//Datei zum speichern
		try {
			ImageIO.write(img, "png", file);//BufferedImage als png in die Datei speichern
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
			JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_SPEICHERN_IST_EIN_FEHLER_AUFGETRETEN);
		}
	}
	
	/**
	 * Per-year holder: jahr, min and max come from the data, while minY and maxY are pixel heights
	 * set during paint.
	 */
	private class MinMaxItem
	{
		public int jahr;
		public int min;
		public int max;
		
		public int minY;
		public int maxY;
		
		public MinMaxItem(int jahr, int min, int max)
		{
			this.jahr = jahr;
			this.min = min;
			this.max = max;
		}
	}
}
