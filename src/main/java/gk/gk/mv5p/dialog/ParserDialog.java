/*
 * Builds a serial-letter PDF on a background thread while a modal, undecorated dialog shows a
 * progress bar and the current recipient. The constructor loads the sender and organisation
 * records into static fields, lays out the panel and starts the worker. The worker picks a KPDF
 * subclass for the footer style and fills in the footer texts. For each entry it then writes one
 * page through logo, briefKopf, ortDatum, faltmarkierungen and schleifeParser. Widget updates from
 * the worker go through SwingUtilities.invokeLater, and at the end the file is saved under a
 * timestamped name, its path is reported in a message box and the dialog closes.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.KPDF;
import gk.gk.mv5p.utils.PDFTools;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ParserDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Set by the worker thread just before saving, and holds the output file path.
	 */
	private String path;
	/**
	 * self and ogv are static and are replaced by every constructor call; schleifeParser passes
	 * both to TextTools.varibaleToText for variable substitution in each letter.
	 */
	private static EintragItem self;
	private static EintragItem ogv;
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;
	

	/**
	 * If dialogModus is true, every entry is rendered and saved to the main directory; if false,
	 * only the first entry is rendered as a preview into the preview directory. fussZeilenart
	 * values outside 1 to 6 leave the footer texts unset.
	 */
	public ParserDialog(
			boolean dialogModus,
			List<EintragItem> vorstand,
			int modus,
			List<EintragItem> eintraege,
			boolean briefLogo,
			boolean briefKopf,
			boolean briefAbsenderZeile,
			boolean briefFaltmarken,
			boolean briefOrtDatum,
			boolean briefSeitenAusgleich,
			int fussZeilenart,
			String fussZeilenText,
			ArrayList<ParserItem> parserItems,
			ArrayList<BildItem> bildItems) {
		super(MV5p.parent, "", true);
		// Loaded before the worker starts, because setAuthor and schleifeParser read these records
		// on the worker thread.
		self = Abfrage.getMitgliederID(MV5p.getSelfID());
		ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		setLayout(null);
		// eigene Dekoration so lassen...
		setUndecorated(true);

		// Größe des Dialogs festlegen
		setPreferredSize(new Dimension(378, 137));

		// Hintergrundfarbe des Rahmens setzen
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel p = new JPanel();
		p.setLayout(null);
		p.setBounds(3, 3, 378 - 6, 137 - 6);

		JLabel jLabel = new JLabel(MV5p.K != null ? MV5p.K.ICON_WARTEN : null);
		jLabel.setBounds(5, 5, 101, 121);
		p.add(jLabel);

		JLabel jLabelText = new JLabel("Erstelle die Serienbriefe");
		jLabelText.setFont(Konstanten.FONT_TITEL);
		jLabelText.setBounds(136, 5, 230, 20);
		p.add(jLabelText);

		jLabelWas = new JLabel();
		jLabelWas.setBounds(136, 40, 230, 20);
		p.add(jLabelWas);

		jLabelWer = new JLabel();
		jLabelWer.setBounds(136, 72, 230, 20);
		p.add(jLabelWer);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		p.add(jProgressBar);

		// Runs off the event thread so the dialog can repaint while pages are built; it reaches
		// Swing components only through invokeLater.
		Runnable runnable = () -> {
			KPDF pdf;
			// The vertical start of the letter body, reset for each page and pushed down by the
			// blocks placed above it.
			float pos = 20;
			// aktuelle Zeit
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
			// Today's date in day.month.year form, used by footer styles 5 and 6 and by the place
			// and date line.
			String datum = sdf.format(new Date());

			// Auswahl der Fußzeile
			// 0: keine Fußzeile
			// 1: Seitennummer (Mitte)
			// 2: Seitennummer (links) und Text (rechts)
			// 3: Text (links) und Seitennummer (rechts)
			// 4: Text (Mitte)
			// 5: Seitennummer (links) und Text (Mitte) und Datum (rechts)
			// 6: Datum (links) und Text (Mitte) und Seitennummer (rechts)

			if (fussZeilenart == 0) {
				// With style 0 both hooks are empty, so pages get neither a header nor a footer.
				pdf = new KPDF() {
					/*
					 * keine Kopf- und Fußzeilen
					 */
					@Override
					public void kopfZeile() {
						// Das ist keine Kopfzeile
					}

					@Override
					public void fussZeile(String l, String m, String r) {
						// Das ist keine Fußzeile
					}
				};
			} else {
				// Any non-zero style draws the footer; its three texts come from the setters in
				// the switch below.
				pdf = new KPDF() {
					/*
					 * keine Kopfzeile, Fußzeile mit Text links, Mitte und rechts
					 */
					@Override
					public void kopfZeile() {
						// Das ist keine Kopfzeile
					}

					@Override
					public void fussZeile(String l, String m, String r) {
						// Ränder setzen
						setAbstandLinks(20);
						setAbstandRechts(20);
						// Cursor setzen
						setX(20);
						// Zeile vom unteren Rand aus setzen
						setY(-16);
						setLinienFarbe(new Color(192, 192, 192));
						setTextFarbe(new Color(192, 192, 192));
						setFont(KPDF.SANS, "", 12);
						// All three cells start at x 20 with width 170, so the texts share one
						// strip and differ only in left, centre or right alignment.
						zelle(170, 10, l, "", false, "l", false);
						setX(20);
						zelle(170, 10, m, "", false, "c", false);
						setX(20);
						zelle(170, 10, r, "t", false, "r", false);
					}

				};
			}

			// Document metadata is set once, before any page exists.
			pdf.neuesDokument();
			pdf.setProgramm("Mitgliederverwaltung Version 5 PC");
			pdf.setErsteller("© %d by Hans Muster");
			pdf.setAuthor(self.vorname + " " + self.name);
			pdf.setTitel("Serienbriefe");
			pdf.setBemerkung("Serienbriefe");
			pdf.setDatum();

			// Fußzeile
			switch (fussZeilenart) {
			// The footer strings are passed as literals; style 1 has no custom text, while styles
			// 5 and 6 add the current date.
			case 1:
				pdf.setFussZeilenTextLinks("");
				pdf.setFussZeilenTextMitte("Seite: PAGENO von PAGEGESAMT");
				pdf.setFussZeilenTextRechts("");
				break;
			case 2:
				pdf.setFussZeilenTextLinks("Seite: PAGENO von PAGEGESAMT");
				pdf.setFussZeilenTextMitte("");
				pdf.setFussZeilenTextRechts(fussZeilenText);
				break;
			case 3:
				pdf.setFussZeilenTextLinks(fussZeilenText);
				pdf.setFussZeilenTextMitte("");
				pdf.setFussZeilenTextRechts("Seite: PAGENO von PAGEGESAMT");
				break;
			case 4:
				pdf.setFussZeilenTextLinks("");
				pdf.setFussZeilenTextMitte(fussZeilenText);
				pdf.setFussZeilenTextRechts("");
				break;
			case 5:
				pdf.setFussZeilenTextLinks("Seite: PAGENO von PAGEGESAMT");
				pdf.setFussZeilenTextMitte(fussZeilenText);
				pdf.setFussZeilenTextRechts(datum);
				break;
			case 6:
				pdf.setFussZeilenTextLinks(datum);
				pdf.setFussZeilenTextMitte(fussZeilenText);
				pdf.setFussZeilenTextRechts("Seite: PAGENO von PAGEGESAMT");
				break;
			default:
				break;
			}

			// Entries flagged with PROBLEM_ADRESSE or PROBLEM_ALLE get no page but still count in
			// the progress total.
			if (modus < 2) {
				// With 12 entries, a full run loops 12 times and a preview loops once; an empty
				// list in preview still loops once, and the size guard skips it.
				int anzahl = dialogModus ? eintraege.size() : 1; // Für Vorschau nur EINE Seite
				SwingUtilities.invokeLater(() -> setMax(anzahl));
				int i = 0;
				while (i < anzahl) {
					if (i < eintraege.size() && eintraege.get(i) != null) {
						EintragItem item = eintraege.get(i);
						if (item.probleme != Texte.PROBLEM_ADRESSE && item.probleme != Texte.PROBLEM_ALLE) {
							// setMax, setProgress and setWer each post their own invokeLater, so
							// these updates reach the widgets on a later pass of the event queue.
							final int value = i;
							// Fortschritsbalken aktualisieren
							SwingUtilities.invokeLater(() -> {
								setMax(anzahl);
								setProgress(value);
								setWer(value + 1 + "/" + eintraege.size() + " "
										+ (item.vorname != null ? item.vorname : "") + " - "
										+ (item.name != null ? item.name : ""));
							});

							pdf.neueSeite();
							// The body starts at 20 without extras, 60 after the logo and 100
							// after the letterhead, plus 16 when place and date follow; with all
							// three it starts at 116.
							pos = 20;
							// Logo setzen oder auf private Rahmenpapiere verzichten?
							if (briefLogo) {
								logo(pdf);
								pos = 60;
							}
							// Briefkopf setzen wenn gewünscht
							if (briefKopf && !vorstand.isEmpty()) {
								// Only the first vorstand entry is used as sender, and an empty
								// list skips both the letterhead and the place and date line.
								briefKopf(pdf, vorstand.get(0), item, briefAbsenderZeile);
								pos = 100;
							}
							
							// Ort und Datum setzen
							if (briefOrtDatum && !vorstand.isEmpty()) {
								ortDatum(pdf, pos, (vorstand.get(0).ort != null ? vorstand.get(0).ort : ""), datum);								
								pos += 16;
							}

							
							// Falzmarkierungen setzen
							if (briefFaltmarken) {
								faltmarkierungen(pdf);
							}

							// durch die ParserItems
							schleifeParser(pdf, pos, parserItems, item, briefSeitenAusgleich, bildItems);
						}
					}
					i++;
				}
			} else {

				int anzahl = dialogModus ? eintraege.size() : 1; // Für Vorschau nur EINE Seite

				SwingUtilities.invokeLater(() -> setMax(anzahl));
				for (int i = 0; i < anzahl; i++) {
					if (i < eintraege.size()) {
						if (eintraege.get(i) != null) {
							EintragItem item = eintraege.get(i);
							if (item.probleme != Texte.PROBLEM_ADRESSE && item.probleme != Texte.PROBLEM_ALLE) {
								final int value = i;
								SwingUtilities.invokeLater(() -> {
									setMax(anzahl);
									setProgress(value);
									setWer(value + 1 + "/" + eintraege.size() + " "
											+ (item.vorname != null ? item.vorname : "") + " - "
											+ (item.name != null ? item.name : ""));
								});
								
								pdf.neueSeite();
								pos = 20;
								// Logo setzen oder auf private Rahmenpapiere verzichten?
								if (briefLogo) {
									logo(pdf);
									pos = 60;
								}
	
								// Briefkopf setzen wenn gewünscht
								if (briefKopf && !vorstand.isEmpty()) {
									briefKopf(pdf, vorstand.get(0), item, briefAbsenderZeile);
									pos = 100;
								}
				
								
								// Ort und Datum setzen
								if (briefOrtDatum && !vorstand.isEmpty()) {
									ortDatum(pdf, pos, (vorstand.get(0).ort != null ? vorstand.get(0).ort : ""), datum);								
									pos += 16;
								}

								
								// Falzmarkierungen setzen
								if (briefFaltmarken) {
									faltmarkierungen(pdf);
								}

								// durch die ParserItems
								schleifeParser(pdf, pos, parserItems, item, briefSeitenAusgleich, bildItems);
							}
						}
					}
				}
			}

			// Speichern
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			// The name is timestamped to the second, so two runs in the same second produce the
			// same file name.
			String name = dateFormat.format(new Date());
			if (dialogModus) {
				// The directory string is prefixed without a separator, so it must already end
				// with one; a null directory places the file relative to the working directory.
				path = (MV5p.getMv5Dir() != null ? MV5p.getMv5Dir() : "") + name + "_Serienbrief.pdf";
			} else {
				path = (MV5p.getVorschauDir() != null ? MV5p.getVorschauDir() : "") + name + "_vorschau.pdf";
			}

			pdf.speichern(path);
			// Copied into a local so the message shows this run's path even if the field changes
			// later.
			String pfad = path;
			
			// Hinweis ausgeben  		
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + pfad));
			// Dialog zum Ende schließen
			SwingUtilities.invokeLater(()->{
				setVisible(false);
				dispose();	// Dialog Schließen
			});

		};
		new Thread(runnable).start();

		add(p);
	}

	/**
	 * Posts the update to the event thread, so it can be called from the worker; a call made from
	 * inside invokeLater is deferred one more time.
	 */
	private void setMax(int max) {
		SwingUtilities.invokeLater(() -> {
			jProgressBar.setMaximum(max);
		});
	}

	/**
	 * A null text is shown as an empty label.
	 */
	private void setWer(String wer) {
		SwingUtilities.invokeLater(() -> {
			jLabelWer.setText(wer != null ? wer : "");
		});
	}
		
	private void setProgress(int value) {
		SwingUtilities.invokeLater(() -> {
			jProgressBar.setValue(value);
		});
	}
	
	
	/**
	 * Draws the bundled logo_brief.png at x 15.8, y 15 with size 184.2 by 24; the caller then
	 * moves the body start to 60.
	 */
	private void logo(KPDF pdf) {
		// Logo
		pdf.bild(PDFTools.class.getResourceAsStream("/logo_brief.png"), "logo_brief.png", 15.8f, 15f, 184.2f, 24f);
	}

	/**
	 * Places the sender block at x 135 from y 55, then contact lines at y 78 behind two
	 * symbol-font glyphs, an optional one-line return address, and the recipient at x 20, y 60.
	 * Null fields are concatenated as the text "null".
	 */
	private void briefKopf(KPDF pdf, EintragItem vorstand, EintragItem empfaenger, boolean mitAbsenderZeile) {
		pdf.setAbstandLinks(135);
		
		// Absenderadresse
		pdf.setXY(135, 55);
		pdf.setFont(KPDF.SANS, "", 9);
		pdf.schreibe(vorstand.vorname + " " + vorstand.name + "\n" +
				vorstand.amt + "\n" +
				vorstand.strasse + "\n" +
				vorstand.plz + " " + vorstand.ort);
		
		// Absenderdaten
		pdf.setXY(135, 78);
		pdf.setFont(KPDF.SYMBOL, "b", 9);
		pdf.schreibe("\u260E" + "\n" + "\uE019");
		
		// The contact text sits 5 units right of the glyph column, and a right margin of 10 lets
		// it run almost to the page edge.
		pdf.setAbstandLinks(140);
		pdf.setAbstandRechts(10);
		pdf.setXY(140, 78);
		pdf.setFont(KPDF.SANS, "", 9);
		pdf.schreibe(TextTools.makeTelefonNummer(vorstand.handy) + "\n" + vorstand.email);

		// Absenderzeile
		if (mitAbsenderZeile) {
			// The return address line at y 47 sits above a grey rule at y 51 that runs 90 units
			// from x 20.
			pdf.setAbstandLinks(20);
			pdf.setXY(20, 47);
			pdf.setFont("", 8);
			pdf.schreibe(vorstand.vorname + " " + vorstand.name + " * "
					+ vorstand.strasse + " * "
					+ vorstand.plz + " " + vorstand.ort);
			// Linien
			pdf.setLinienFarbe(new Color(192, 192, 192));
			pdf.hLinie(20, 51, 90);

			
			// Faltmarken setzen
			pdf.hLinie(4.5f, 100, 4);
			// These are 4-unit marks at y 100, 148.5 and 200; faltmarkierungen draws 8.5-unit
			// marks at the same heights, so with both options on the marks overlap.
			pdf.hLinie(4.5f, 148.5f, 4);
			pdf.hLinie(4.5f, 200, 4);
		}

		
		// Adresse die Empfängers
		String adresse = empfaenger.vorname + " " + empfaenger.name + "\n"
				+ empfaenger.strasse + "\n" 
				+ empfaenger.plz + " " + empfaenger.ort;

		// Schrift für die Adresse
		pdf.setFont("", 12);
		
		// The left margin is reset to 20 so wrapped address lines return to the address column
		// instead of the 140 set above.
		pdf.setXY(20, 60);
		pdf.setAbstandLinks(20);
		pdf.schreibe(adresse);

	}

	/**
	 * A right-aligned cell 170 wide from x 20, so the text ends at x 190; the caller then adds 16
	 * to pos.
	 */
	private void ortDatum(KPDF pdf, float pos, String ort, String datum) {
		pdf.setXY(20, pos);
		pdf.setFont(KPDF.SERIF, "n", 12);
		pdf.zelle(170, 6, ort + ", den " + datum, "", false, "r", false);
	}
	
	private void faltmarkierungen(KPDF pdf) {
		// Linien
		pdf.setLinienFarbe(new Color(192, 192, 192));
		
		// Faltmarken setzen
		pdf.hLinie(4.5f, 100, 8.5f);
		pdf.hLinie(4.5f, 148.5f, 8.5f);
		pdf.hLinie(4.5f, 200, 8.5f);

	}
	
	
	/**
	 * Walks the template items in order, turning each into text or a style change, starting at y
	 * pos. Opening codes 1, 3, 5, 7 and 9 switch on bold, underline, italic, red text or
	 * highlighting without writing anything. The matching closing codes 2, 4, 6, 8 and 10 write
	 * the item text and then switch the style off. Code 0 writes plain black text. Codes with no
	 * branch here write nothing.
	 */
	private void schleifeParser(KPDF pdf,
			float pos, List<ParserItem> parserItems,
			EintragItem item, boolean briefSeitenAusgleich,
			ArrayList<BildItem> bildItems) {
		
		if (parserItems==null || parserItems.isEmpty()) return;
		// eigene Liste je Brief: das Entfernen des Zeilenumbruchs nach einem Bild ändert die Vorlage nicht
		parserItems = new ArrayList<>(parserItems);
		
		// links tracks the current indent for nested lists and starts at the page margin of 20.
		int font = KPDF.SERIF; 
		int links=20;
		// Code 15 resets this to 0, and code 17 increments it before printing, so the first
		// numbered item shows "1)".
		int nextNummer = 1;
		
		pdf.setAbstandLinks(20);
		pdf.setAbstandRechts(20);
		pdf.setXY(20, pos);
		pdf.setLinienFarbe(new Color(0, 0, 0));
		pdf.setFuellFarbe(new Color(255, 255, 0));
		pdf.setTextFarbe(new Color(0, 0, 0));
		pdf.setFont(font, "", 12);
		// durch die ParserItems
		String ogName = MV5p.getOgName();
		String ogURL = MV5p.getOgUrl();
		for (int k = 0; k < parserItems.size(); k++) {
			ParserItem parserItem = parserItems.get(k);
			if (parserItem != null) {
				if (parserItem.text != null) {
					// Substitution uses the static sender and organisation records plus this
					// letter's recipient.
					String text = TextTools.varibaleToText(parserItem.text, self, ogv, item, ogName, ogURL);

					// Variablen im Text werden durch die Daten ersetzt
					// Mögliche Funktionen 0-26
					if (parserItem.funktion == 0) {
						pdf.setTextFarbe(new Color(0, 0, 0));
						pdf.setFont(font, "", 12);
						pdf.schreibe(text);
					}
					if (parserItem.funktion == 1) {
						pdf.setFont(font, "b", 12);
					}
					if (parserItem.funktion == 2) {
						pdf.schreibe(text);
						pdf.setFont(font, "-b", 12);
					}
					if (parserItem.funktion == 3) {
						pdf.setFont(font, "u", 12);
					}
					if (parserItem.funktion == 4) {
						pdf.schreibe(text);
						pdf.setFont(font, "-u", 12);
					}
					if (parserItem.funktion == 5) {
						pdf.setFont(font, "i", 12);
					}
					if (parserItem.funktion == 6) {
						pdf.schreibe(text);
						pdf.setFont(font, "-i", 12);
					}
					if (parserItem.funktion == 7) {
						pdf.setTextFarbe(new Color(255, 0, 0));
					}
					if (parserItem.funktion == 8) {
						pdf.schreibe(text);
						pdf.setTextFarbe(new Color(0, 0, 0));
					}
					if (parserItem.funktion == 9) {
						pdf.setMarkieren(true);
					}
					if (parserItem.funktion == 10) {
						pdf.schreibe(text);
						pdf.setMarkieren(false);
					}
					// In a bullet list, 11 indents by 10, each 13 item puts a dot 5 units left of
					// the indent and then the text, and 14 undents; two nested levels reach 40.
					if (parserItem.funktion == 11) {
						links+=10;
						pdf.setAbstandLinks(links);
					}
					if (parserItem.funktion == 13) {
						pdf.setX(links-5);
						pdf.schreibe("·");
						pdf.setX(links);
						pdf.schreibe(text);
					}
					if (parserItem.funktion == 14) {
						links-=10;
						pdf.setAbstandLinks(links);
						pdf.setX(links);
					}
					// A numbered list indents by 12, and the number is placed 7 units left of the
					// text.
					if (parserItem.funktion == 15) {
						nextNummer=0;
						links+=12;
						pdf.setAbstandLinks(links);
					}
					if (parserItem.funktion == 17) {
						nextNummer = nextNummer+1;
						pdf.setX(links-7);
						pdf.schreibe(nextNummer+")");
						pdf.setX(links);
						pdf.schreibe(text);
					}
					if (parserItem.funktion == 18) {
						links-=12;
						pdf.setAbstandLinks(links);
						pdf.setX(links);
					}
								
					// A checkbox list works like the bullet list but uses a square marker.
					if (parserItem.funktion == 19) {
						links+=10;
						pdf.setAbstandLinks(links);
					}
					if (parserItem.funktion == 21) {
						pdf.setX(links-5);
						pdf.schreibe("□");
						pdf.setX(links);
						pdf.schreibe(text);
					}
					if (parserItem.funktion == 22) {
						links-=10;
						pdf.setAbstandLinks(links);
						pdf.setX(links);
					}

					if (parserItem.funktion == 24) {
						// text wird in einer Zeile mittig ausgerichtet und mit umbruch dargestellt
						pdf.zelle(170, 10, text, "", false, "c", true);
					}
					
					// For code 26 the substituted text must be an index into bildItems.
					if (parserItem.funktion == 26) {
						// Empty, unparseable or negative text leaves nummer at -1, and an index at
						// or past the list size also goes to the else branch, which writes the
						// text; for example, "3" with three images writes "3".
						int nummer = -1;
						// Achtung: bei 26 enthält der Text die Nummer des Bildes
						if (!text.isEmpty()) {
							try {
								nummer = Integer.parseInt(text);
							} catch (NumberFormatException e) {
								System.err.println("Fehler: " + e.getMessage());
							}
						}
						
						if (nummer >= 0 && bildItems != null && nummer<bildItems.size()) {
							BildItem bildItem = bildItems.get(nummer);
							if (bildItem!=null) {
								// A null path or missing file skips the image and writes nothing.
								if (bildItem.pfad!=null && new File(bildItem.pfad).exists()) {
									// Absolute images use their stored coordinates and leave the
									// cursor where it is; relative images flow with the text.
									if (bildItem.absolut) {
										pdf.bild(bildItem.pfad, bildItem.xPosition, bildItem.yPosition, bildItem.breite, bildItem.hoehe);
									} else {
										float x = 20;
										if (bildItem.position==1) {
											// Centring assumes a page 210 wide, so an image 100
											// wide gets x = 55.
											x = (210 - bildItem.breite) / 2;
										}
										// With cursor y 80, abstand 5 and hoehe 40, the image is
										// drawn at 85 and the cursor moves to 130, leaving a gap
										// below as well as above.
										float yy = pdf.getY() + bildItem.abstand;
										pdf.bild(bildItem.pfad, x, yy, bildItem.breite, bildItem.hoehe);
										float y = yy + bildItem.hoehe + bildItem.abstand;
										pdf.setY(y);
									}
									// Nächster String entfernen falls Zeilenumbruch nach dem Bild
									if (k+1 < parserItems.size()) {
										// Only after an image is drawn is a single leading newline
										// removed from the next item, so the text continues right
										// below the image without an empty line.
										if (parserItems.get(k+1) != null) {
											String nextString = parserItems.get(k+1).text;
											if (nextString != null && !nextString.isEmpty()) {
												if (nextString.charAt(0)=='\n') {
													nextString = nextString.substring(1);
													parserItems.set(k+1, new ParserItem(parserItems.get(k+1).funktion, nextString));
												}
											}
										}
									}
								}
							}						
						} else {
							pdf.schreibe(text);
						}
					}					
				}
			}
		}
		
		
		// This checks the page count of the whole document, so a letter that ends on an odd page
		// gets a blank page added, and each letter starts on an odd page in double-sided printing.
		if (briefSeitenAusgleich) {
			if (pdf.getAnzahlSeiten()%2 != 0) pdf.neueSeite();		
		}
	}

	

}
