/*
 * Shows the twelve values of one year of a StatistikItem as a bar chart. Arrow buttons step to the
 * previous or next year within the item's min..max range, and three buttons save the chart as a
 * PNG. The shown year is kept in aktuellesJahr; the arrow handlers change it and call setJahr,
 * which updates the buttons and repaints. The paint method reads that year's values each time it
 * runs. The constructor calls setJahr last, after all buttons exist, to set their initial state.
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
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StatistikJahreFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JButton jButtonAb = null;
	private JButton jButtonAuf = null;
	/**
	 * May be null; then nothing is drawn and both arrow buttons are disabled.
	 */
	private transient StatistikItem statistikItem = null;
	/**
	 * Year being shown. It starts at the item's last year, is changed only within min..max by the
	 * arrow buttons, and stays 0 when there is no item.
	 */
	private int aktuellesJahr;
	
	public StatistikJahreFenster(StatistikItem statistikItem) 
	{
		setLayout(null);
		
		this.statistikItem = statistikItem;
		
		if(statistikItem != null)
		{aktuellesJahr = statistikItem.max;}

		jPanel = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g1)
			{
				super.paintComponent(g1);
				// Without data only the background is painted. A year without an item or value
				// array draws nothing either, not even its title.
				if(statistikItem == null)
				{return;}
				// Pixel heights for the twelve bars; slots without a positive value stay 0.
				int[] anzahlen = new int[12];
				StatistikItem.JahreItem item = statistikItem.get(aktuellesJahr);
				if(item != null && item.anzahl != null)
				{
					Graphics2D g = (Graphics2D)g1;
					g.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
					g.setFont(g1.getFont().deriveFont(Font.BOLD));
					
					int maximum = 0;
					for(int i = 0; i < item.anzahl.length; i++)
					{
						if(item.anzahl[i] > maximum)
						{maximum = item.anzahl[i];}
					}
					// Bars are shifted, not scaled. If the largest value exceeds 550, the excess
					// is subtracted from all values and the heights are clamped at 0. A maximum of
					// 600 gives y 50, so 600 draws 550 px and 30 draws 0 px, while the labels
					// still show the real values.
					int y = 0;
					if(maximum > 550)
					{
						y = maximum - 550;
					}
					
					for(int i = 0; i < Math.min(12, item.anzahl.length); i++)
					{
						if(item.anzahl[i] > 0)
						{
							anzahlen[i] = Math.max(0, item.anzahl[i] - y);
						}
					}
					
					
					//Position für den ersten Balken
					int dynamicX = 37;
					int dynamicY = 600;
					int breite = 65;
					
					FontMetrics fontMetrics = g.getFontMetrics();
					Rectangle2D r = fontMetrics.getStringBounds("1", g1);
					int zeilenHoehe = (int)r.getHeight()-3;
					dynamicY = dynamicY + zeilenHoehe;
					// Numbers 1 to 12 are written under the bars with digits stacked downward, so
					// 10 to 12 take two lines; the first line sits one zeilenHoehe below 600.
					for(int cnt = 1; cnt < 13; cnt++)
					{
						char[] ch = String.valueOf(cnt).toCharArray();
						for(int index = 0; index < ch.length; index++)
						{
							r = fontMetrics.getStringBounds(String.valueOf(ch[index]), g1);
							g.drawString(String.valueOf(ch[index]), dynamicX - (int)r.getCenterX() + 1, dynamicY + zeilenHoehe * index);
						}
						dynamicX = dynamicX + breite;
					}
					
					dynamicX = 7;
					// Bars stand on y 595 and are 65 px wide, side by side from x 7.
					int dynamicY1 = 595;
					for(int cnt = 0; cnt < 12; cnt++)
					{
						g.setColor(Konstanten.FARBE_STATISTIK);
						g.fillRect(dynamicX, dynamicY1 - anzahlen[cnt], breite, anzahlen[cnt]);
						g.setColor(Color.black);
						g.drawRect(dynamicX, dynamicY1 - anzahlen[cnt], breite, anzahlen[cnt]);
						// The value goes inside the top of the bar in white when the bar is at
						// least as tall as the text. Otherwise it goes 5 px above the baseline in
						// the black set just before. A 10 px bar with 15 px text uses the baseline
						// position.
						r = fontMetrics.getStringBounds(String.valueOf(item.anzahl[cnt]), g1);
						int tmpX = dynamicX - (int)r.getCenterX();
						int tmpY = dynamicY1 - anzahlen[cnt] + (int)r.getHeight() + 5;
						if(anzahlen[cnt] < r.getHeight())
						{
							tmpY = dynamicY1 - 5;
						}
						else
						{
							g.setColor(Konstanten.FARBE_WEISS);
						}
						g.drawString(String.valueOf(item.anzahl[cnt]), tmpX + 30, tmpY);
						
						dynamicX = dynamicX + breite;
					}
					// Year title in bold 22 pt Arial, centred on x 397 (about the middle of the
					// 795 px panel), one text height plus 5 px from the top.
					g.setColor(Color.black);
					g.setFont(new Font("Arial",Font.BOLD,22));
					r = g.getFontMetrics().getStringBounds(String.valueOf(aktuellesJahr), g1);
						
					g.drawString(
						String.valueOf(aktuellesJahr),
						(int)(397 - r.getCenterX()),
						(int)(r.getHeight() + 5));
			   }
			}
		};
		jPanel.setBounds(0,0,795,635);
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		add(jPanel);
		
		jButtonAb = new JButton(MV5p.K.ICON_LINKS);
		jButtonAb.setBounds(0, 637, 151, 32);
		// The handlers check the range again before changing the year, so a click cannot move
		// outside min..max.
		jButtonAb.addActionListener(e -> {
			if(statistikItem != null && aktuellesJahr > statistikItem.min)
			{
				aktuellesJahr = aktuellesJahr - 1;
				setJahr();
			}
		});
		add(jButtonAb);
		
		jButtonAuf = new JButton(MV5p.K.ICON_RECHTS);
		jButtonAuf.setBounds(644, 637, 151, 32);
		jButtonAuf.addActionListener(e -> {
			if(statistikItem != null && aktuellesJahr < statistikItem.max)
			{
				aktuellesJahr = aktuellesJahr + 1;
				setJahr();
			}
		});
		add(jButtonAuf);
		
		
		JButton jButtonSpeichern1 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1:1 Dimension
		jButtonSpeichern1.setText("1:1");
		jButtonSpeichern1.setBounds(171, 637, 151, 32);
		jButtonSpeichern1.addActionListener(e -> speichern(1.0));
		add(jButtonSpeichern1);
		
		JButton jButtonSpeichern15 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 1,5:1 Dimension
		jButtonSpeichern15.setText("1,5:1");
		jButtonSpeichern15.setBounds(322, 637, 151, 32);
		jButtonSpeichern15.addActionListener(e -> speichern(1.5));
		add(jButtonSpeichern15);
		
		JButton jButtonSpeichern2 = new JButton(MV5p.K.ICON_SAVE);//Speichern Button in 2:1 Dimension
		jButtonSpeichern2.setText("2:1");
		jButtonSpeichern2.setBounds(473, 637, 151, 32);
		jButtonSpeichern2.addActionListener(e -> speichern(2.0));
		add(jButtonSpeichern2);
		
		setJahr();
	}
	
	/**
	 * Saves the panel as currently drawn, that is, the year being shown. It is scaled by factor, 1
	 * px larger in each dimension than the rounded scaled size, and written as a time-stamped PNG;
	 * write failures are printed and reported in a dialog.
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
		File file = new File(MV5p.getMv5Dir() + datumUhrzeit + "_Statistik_Jahr.png");//Datei zum speichern
		try {
			ImageIO.write(img, "png", file);//BufferedImage als png in die Datei speichern
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
			JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_SPEICHERN_IST_EIN_FEHLER_AUFGETRETEN);
		}
	}
	
	/**
	 * Brings the buttons in line with aktuellesJahr. Each arrow is enabled only if another year
	 * exists in that direction, and it is labelled with the neighbour year, so at 2020 they read
	 * 2019 and 2021. It uses both buttons and jPanel, so it may run only after they are created;
	 * the repaint makes the chart show the new year.
	 */
	private void setJahr() 
	{
		if(statistikItem != null)
		{
			jButtonAb.setEnabled(aktuellesJahr > statistikItem.min);
			jButtonAuf.setEnabled(aktuellesJahr < statistikItem.max);
			jButtonAb.setText(String.valueOf(aktuellesJahr - 1));
			jButtonAuf.setText(String.valueOf(aktuellesJahr + 1));
		}
		else
		{
			jButtonAb.setEnabled(false);
			jButtonAuf.setEnabled(false);
		}
		
		jPanel.revalidate();
		jPanel.repaint();
	}
}
