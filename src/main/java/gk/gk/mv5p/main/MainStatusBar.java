package gk.gk.mv5p.main;

import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainStatusBar extends JPanel
{
  private static final long serialVersionUID = 1L;
  
  private final JLabel mitgliederAnzahl;
  private final JLabel auswahlAnzahlGesamt;
  private final JLabel auswahlAnzahlmitEmail;
  private final JLabel auswahlAnzahlohneEmail;
  private final JLabel auswahlAnzahlmitHandy;
  private final JLabel auswahlAnzahlohneHandy;
  private final JLabel aktuelleOrtsgruppe;

  public MainStatusBar()
  {
    super(new FlowLayout(FlowLayout.LEFT));
    this.setBackground(Konstanten.FARBE_GRAU);
    
    this.add(new JLabel("Mitglieder:"));
    mitgliederAnzahl = new JLabel();
    mitgliederAnzahl.setFont(Konstanten.FONT_ABSATZ);
    // Each value label gets 10 px of right padding so the next caption does not touch its number;
    // the last count gets 20 px to set the group label apart.
    mitgliederAnzahl.setBorder(new EmptyBorder(0,0,0,10));
    this.add(mitgliederAnzahl);
    
    this.add(new JLabel("Auswahl:"));
    auswahlAnzahlGesamt = new JLabel();
    auswahlAnzahlGesamt.setFont(Konstanten.FONT_ABSATZ);
    auswahlAnzahlGesamt.setBorder(new EmptyBorder(0,0,0,10));
    this.add(auswahlAnzahlGesamt);
    
    this.add(new JLabel("mit Email:"));
    auswahlAnzahlmitEmail = new JLabel();
    auswahlAnzahlmitEmail.setFont(Konstanten.FONT_ABSATZ);
    auswahlAnzahlmitEmail.setBorder(new EmptyBorder(0,0,0,10));
    this.add(auswahlAnzahlmitEmail);
    
    this.add(new JLabel("ohne Email:"));
    auswahlAnzahlohneEmail = new JLabel();
    auswahlAnzahlohneEmail.setFont(Konstanten.FONT_ABSATZ);
    auswahlAnzahlohneEmail.setBorder(new EmptyBorder(0,0,0,10));
    this.add(auswahlAnzahlohneEmail);
    
    this.add(new JLabel("mit Handy:"));
    auswahlAnzahlmitHandy = new JLabel();
    auswahlAnzahlmitHandy.setFont(Konstanten.FONT_ABSATZ);
    auswahlAnzahlmitHandy.setBorder(new EmptyBorder(0,0,0,10));
    this.add(auswahlAnzahlmitHandy);
    
    this.add(new JLabel("ohne Handy:"));
    auswahlAnzahlohneHandy = new JLabel();
    auswahlAnzahlohneHandy.setFont(Konstanten.FONT_ABSATZ);
    auswahlAnzahlohneHandy.setBorder(new EmptyBorder(0,0,0,20));
    this.add(auswahlAnzahlohneHandy);
    
    aktuelleOrtsgruppe = new JLabel();
    aktuelleOrtsgruppe.setForeground(Konstanten.FARBE_ROT);
    aktuelleOrtsgruppe.setMinimumSize(new Dimension(550,17));
    aktuelleOrtsgruppe.setPreferredSize(new Dimension(550,17));
    this.add(aktuelleOrtsgruppe);
    
    // Copyright und Jahr
    int gregorianischesJahr = Calendar.getInstance().get(Calendar.YEAR);
    // The year is read once, when the bar is built, from the default calendar.
    JLabel copyright = new JLabel(String.format("© %d by Erika Mustermann",gregorianischesJahr));
    copyright.setForeground(Konstanten.FARBE_ROT);
    this.add(copyright);
  }
  
  /**
   * Each count is shown as plain decimal text exactly as passed; nothing checks that the parts
   * match the selection, e.g. 12 with email and 3 without for a selection of 15.
   */
  public void updateAnzahlAuswahl(int gesamtmitglieder, int aktuelleAuswahl,int mitEmail,int ohneEmail,int mitHandy,int ohneHandy)
  {
    if(mitgliederAnzahl != null) mitgliederAnzahl.setText(String.valueOf(gesamtmitglieder));
    if(auswahlAnzahlGesamt != null) auswahlAnzahlGesamt.setText(String.valueOf(aktuelleAuswahl));
    if(auswahlAnzahlmitEmail != null) auswahlAnzahlmitEmail.setText(String.valueOf(mitEmail));
    if(auswahlAnzahlohneEmail != null) auswahlAnzahlohneEmail.setText(String.valueOf(ohneEmail));
    if(auswahlAnzahlmitHandy != null) auswahlAnzahlmitHandy.setText(String.valueOf(mitHandy));
    if(auswahlAnzahlohneHandy != null) auswahlAnzahlohneHandy.setText(String.valueOf(ohneHandy));
  }
  
  public void setAktuelleOg(String name, String tab)
  {
    if(aktuelleOrtsgruppe != null)
    {
      String ortsgruppe = "";
      String tabString = "";
      if(name != null) ortsgruppe = name;
      if(tab != null) tabString = tab;
      // A null name or tab becomes empty, so setAktuelleOg(null, "Listen") shows " - Listen" and
      // two nulls show " - ".
      aktuelleOrtsgruppe.setText(ortsgruppe+" - "+tabString);
    }
  }
}
