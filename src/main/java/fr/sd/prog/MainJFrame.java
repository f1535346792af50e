/*
 * Builds a Swing window that first shows a folder chooser, up to four saved shortcut buttons, a
 * delete-shortcut button and an exit button. Once a folder is chosen, it parses each entry's
 * data.xml with JDOM and fills either a film table or a series table. The shortcut names and
 * folders live in two parallel four-slot arrays, loaded from and written back to a properties file
 * through PropertyLoader. After loading, Affiche switches which table's scroll pane is visible,
 * and Select copies the selected row into the detail fields and images and sets fichierCible for
 * the open buttons. Returning to the start view disposes the frame and constructs a new one, so
 * all state is rebuilt from the properties file.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.PatternSyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Interface Main de L'interface YadisGet
 */

public class MainJFrame extends JFrame{

	/** UID version */
	private static final long serialVersionUID = 1L;

	// Positions de base

		public int xTable = 10;
		/**
		 * Pixel bounds used once the panel switches to a null layout; both table scroll panes get
		 * this same rectangle, so only their visibility tells films and series apart.
		 */
		public int yTable = 115;
		public int wTable = 410;
		public int hTable = 600;
		public int xPoster = 420;
		public int yPoster = 5;
		public int wPoster = 200;
		public int hPoster = 300;
		public int xFanart = 656;
		public int yFanart = 530;
		public int wFanart = 384;
		public int hFanart = 215;
		/**
		 * Bounds of the films/series indicator image, passed to ImageView by Affiche each time the
		 * view is switched.
		 */
		public static int xSwitch = 960;
		public static int ySwitch = 2;
		public static int wSwitch = 180;
		public static int hSwitch = 180;

	// **************************************

	/** Panneau par defaut */
	public JPanel pan = new JPanel();

	/** Labels pour afficher les Poster et Fanart*/
	public JLabel labPoster = new JLabel();
	public JLabel labFanart = new JLabel();
	/**
	 * Holds the films or series indicator image; Affiche replaces its content and adds it to the
	 * panel again on every switch.
	 */
	public JLabel labFilmSerie = new JLabel();

	/** 2 panneaux scrollables pour les tableaux */
	public JScrollPane scrollFilm, scrollSerie ;
	/**
	 * Created while the browse view is built, wrapping the plot and actors text areas.
	 */
	private static JScrollPane scrollPlot,  scrollActeurs;

	/** Taille fenetre */
	private int width = 1220;
	private int height = 840;

	/** Boutons */
	public JButton but1, but2, but3, but4, but5, but6, but7;
	/**
	 * Each of these exists only when its slot holds a saved name, so any of them can stay null.
	 */
	public JButton butData1, butData2, butData3, butData4 ;
	/**
	 * butDel exists only when at least one slot is in use; the other three are created for the
	 * browse view.
	 */
	public JButton butDel, butRetour, butFiltre, butRAZ;

	/** Chemin du fichier cible */
	public String fichierCible;

	/** Cree 2 tableaux vides */
	public JTable filmTable = null ;
	/**
	 * Both tables stay null until a folder has been loaded by TraitementBut1.
	 */
	public JTable serieTable = null ;

	/** Creer les textfields et zones de textes */
	public JTextField jtTitre = new JTextField("");
	public JTextField jtAnnee = new JTextField("");
	public JTextField jtDureeSaison = new JTextField("");
	public JTextField jtVideo = new JTextField("");
	public JTextField jtAudio = new JTextField("");
	public JTextField jtGenre = new JTextField("");
	public JTextField jtRating = new JTextField("");
	public JTextArea jtActeurs = new JTextArea("");
	public JTextField jtRealisateur = new JTextField("");
	public JTextArea jtPlot = new JTextArea("");
	public JTextField filterText = new JTextField( "" );
	/**
	 * Shows the total row count of the visible table, set by Affiche.
	 */
	public JTextField jtNbre = new JTextField("");

	/** Active l'option Trier, Filtre pour les 2 tableaux */
	public TableRowSorter<MonModele> sorterFilm = new TableRowSorter< MonModele >();
	/**
	 * Created without a model; TraitementBut1 attaches each model before installing the sorter on
	 * its table.
	 */
	public TableRowSorter<MonModele> sorterSerie = new TableRowSorter< MonModele >();

	/** Repertoire data sélectionné */
	public static File repertoire;
	/**
	 * Overwritten for each data.xml parsed during the scan, so after loading they refer only to
	 * the last document read.
	 */
	static Document document;
	static Element racine;
	/**
	 * Both are recomputed for every document from its item elements and only read right after
	 * that, inside the same scan step.
	 */
	boolean film;
	boolean statOk;

	/** Nom du fichier des propriétés */
	static String propFile = "YadisGet.properties";

	/** Déclarations des chemins des raccourcis */
	private String[] dataNameArray = { "null", "null", "null", "null" };
	/**
	 * Parallel to dataNameArray: slot i of both arrays describes the same shortcut, and the
	 * literal string "null" marks a free slot; both are saved as four comma-joined values.
	 */
	private String[] dataFolderArray = { "null", "null", "null", "null" };
	/**
	 * True when at least one slot is free, which is what allows the save-shortcut prompt after
	 * browsing.
	 */
	private boolean dataNameArrayVide = false;

	/** Initialisation des variables */
	String lastfolder = ".";
	/**
	 * repCible is the folder about to be loaded; the option strings hold the radio codes "0", "1"
	 * or "2" read from and written to the properties file.
	 */
	String repCible;
	String Option_export = "2";
	String Option_qualite = "1";

	/** Déclarations des variables des tableaux */
	Object[][] donnees;
	String[] titres;

	/** Declarations de la fenetre */
	public MainJFrame(){

		super( "YadisGet 1.9.1" );

		/** Ajoute les objets */

		GridLayout glLab = new GridLayout(7, 1, 5, 5);
		// labbut is a JLabel used as a container with a seven-row grid: one chooser button, at
		// most four shortcut buttons, the delete button and the exit button fill at most seven
		// cells.
		JLabel labbut = new JLabel();
		labbut.setPreferredSize(new Dimension(200, 300));
		labbut.setLayout(glLab);
		// The image is loaded as a resource relative to this class's package.
		JLabel labYadisGet = new JLabel( new ImageIcon( this.getClass().getResource("YadisGet.png")) );
		labYadisGet.setPreferredSize(new Dimension(640, 300));
		labYadisGet.setMinimumSize(new Dimension(200, 100));


		but1 = new JButton( "Sélectionner le dossier data" );
		// Index 0 means browse with a chooser; indexes 1 to 4 select dataFolderArray[index - 1].
		but1.addActionListener(new TraitementBut1(0));
		but1.setPreferredSize(new Dimension(200, 30));
		labbut.add(but1);

		/** Déclare les propriétés et si l'emplacement est vide autorise la sauvegarde */

		try {
			// With no stored keys the defaults split into four "null" entries, so every slot
			// starts free.
			Properties prop = PropertyLoader.load(propFile);
			dataNameArray = prop.getProperty("dataName","null,null,null,null").split(",");
			dataFolderArray = prop.getProperty("dataFolder","null,null,null,null").split(",");

			// When the stored name list splits into fewer than four parts, both keys are reset in
			// the loaded Properties object only, bringing both arrays back to four "null" slots;
			// nothing is written to the file here.
			if(dataNameArray.length < 4){
				prop.setProperty("dataName","null,null,null,null");
				prop.setProperty("dataFolder","null,null,null,null");

				dataNameArray = prop.getProperty("dataName","null,null,null,null").split(",");
				dataFolderArray = prop.getProperty("dataFolder","null,null,null,null").split(",");
			}
		}catch (Exception fold) { fold.printStackTrace();}

		// Each shortcut button is created only for a filled slot; slot 0 gets listener index 1,
		// and so on up to slot 3 with index 4.
		if(!dataNameArray[0].equals("null")){
			butData1 = new JButton( dataNameArray[0] );
			butData1.addActionListener(new TraitementBut1(1));
			butData1.setPreferredSize(new Dimension(200, 30));
			labbut.add(butData1);}

		if(!dataNameArray[1].equals("null")){
			butData2 = new JButton( dataNameArray[1] );
			butData2.addActionListener(new TraitementBut1(2));
			butData2.setPreferredSize(new Dimension(200, 30));
			labbut.add(butData2);}

		if(!dataNameArray[2].equals("null")){
			butData3 = new JButton( dataNameArray[2] );
			butData3.addActionListener(new TraitementBut1(3));
			butData3.setPreferredSize(new Dimension(200, 30));
			labbut.add(butData3);}

		if(!dataNameArray[3].equals("null")){
			butData4 = new JButton( dataNameArray[3] );
			butData4.addActionListener(new TraitementBut1(4));
			butData4.setPreferredSize(new Dimension(200, 30));
			labbut.add(butData4);}

		// Counts free slots; for example names "Films,null,null,null" give AllEmpty 3, which is
		// below 4, so the delete button appears and a further shortcut can still be saved.
		int AllEmpty = 0;
		for (int i = 0; i < dataNameArray.length; i++) {
			if(dataNameArray[i].equals("null")){
				dataNameArrayVide = true;
				AllEmpty++;
			}
		}

		if(AllEmpty < dataNameArray.length){
			butDel = new JButton( "Supprimer un emplacement" );
			butDel.addActionListener(new ButDel());
			butDel.setPreferredSize(new Dimension(200, 30));
			labbut.add(butDel);
		}

		but2 = new JButton( "Exit" );
		but2.addActionListener(new TraitementBut2());
		but2.setPreferredSize(new Dimension(200, 30));
		labbut.add(but2);

		// Closing the window ends the whole JVM, not just this frame.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setIconImage(new ImageIcon( this.getClass().getResource("icon.png")).getImage());
		this.setSize(width, height);

		// pan still has its default FlowLayout at this point, so the two labels are laid out side
		// by side in the order they are added.
		pan.add(labbut, BorderLayout.WEST);
		pan.add(labYadisGet, BorderLayout.EAST);

		this.setContentPane(pan);

		// pack() sizes the frame from the preferred sizes set above, and a null argument centres
		// it on the screen.
		pack();
		setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/** Traitements du bouton 1 : Choix du dossier et création des tableaux */

	public class TraitementBut1 implements ActionListener{

		/**
		 * Which button created this listener: 0 for the chooser, 1 to 4 for a saved slot.
		 */
		int numBut;

		public TraitementBut1(int numBut) {
			this.numBut = numBut;
		}

		/** Ajoute le menu pour modifier le fichier des propriétés */
		private JMenuBar menuBar = new JMenuBar();
		/**
		 * The menu items are fields of this listener instance, so they are filled and wired only
		 * when this listener loads a folder.
		 */
		private JMenu  Fichier = new JMenu("Fichier");
		private JMenuItem  item1= new JMenuItem("Retour");
		private JMenuItem  item2= new JMenuItem("Quitter");
		private JMenu Options = new JMenu("Options");
		private JMenu OptionsExport = new JMenu("Exportation");
		private JMenu OptionsQual = new JMenu("Qualité exportation");
		private JRadioButtonMenuItem Option1 = new JRadioButtonMenuItem("Fichier xls seul");
		private JRadioButtonMenuItem Option2 = new JRadioButtonMenuItem("xls + repertoire Android : films seulement");
		private JRadioButtonMenuItem Option3 = new JRadioButtonMenuItem("xls + repertoire Android : films et séries");
		private JRadioButtonMenuItem Option4 = new JRadioButtonMenuItem("Qualité image : moyenne (210x300)");
		private JRadioButtonMenuItem Option5 = new JRadioButtonMenuItem("Qualité image : bonne (336x480)");

		@Override
		public void actionPerformed(ActionEvent e) {

			// Browse mode: choose a folder, remember it, and optionally save it as a shortcut.
			if(numBut == 0){

				/** Récupère le dernier emplacement utilisé */

				try {
					// Starts the chooser at the last used folder, or at the working directory when
					// none was stored.
					Properties prop = PropertyLoader.load(propFile);
					lastfolder = prop.getProperty("lastFolder",".");
				}catch (Exception fold) { fold.printStackTrace();}

				JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(new File(lastfolder));
				chooser.setDialogTitle("Sélectionner le dossier Data de Yadis");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);

				// Only an approved choice sets repCible; a cancelled dialog leaves it null in this
				// new frame, so the load step below is skipped.
				if (chooser.showOpenDialog(rootPane) == JFileChooser.APPROVE_OPTION){

					try {
						// The chosen folder is stored as lastFolder before anything else, so the
						// next chooser opens there even if the load then fails.
						PropertyLoader.store(propFile, "lastFolder", chooser.getSelectedFile().getAbsolutePath());
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}

					/** Permet de sauvegarder un raccourci dans les properties */

					if(dataNameArrayVide){
						// The save prompt is offered only while a free slot exists.
						int option;
						option = JOptionPane.showConfirmDialog(null, "Voulez-vous sauvegarder cet emplacement ?", "Sauvegarde emplacement Yadis", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

						if(option == JOptionPane.YES_OPTION){
							String nom = JOptionPane.showInputDialog(null,"Veuillez Entrer un nom pour cet emplacement", "Sauvegarde emplacement Yadis", JOptionPane.QUESTION_MESSAGE);

							// showInputDialog returns null on cancel; commas are replaced by
							// spaces because the names are stored comma-joined, so "Films, HD" is
							// saved as "Films  HD".
							if (nom != null){
								// The name and folder go into the first free slot only.
								for (int i = 0; i < dataNameArray.length; i++) {
									if(dataNameArray[i].equals("null")){
										dataNameArray[i] = nom.replace(",", " ");
										dataFolderArray[i] = chooser.getSelectedFile().getAbsolutePath();
										break;
									}
								}

								// Rebuilds both four-part values from all slots, so each save
								// rewrites every shortcut.
								String name = (dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3]);
								String folder = (dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3]);

								try {
									PropertyLoader.store(propFile, "dataName", name);
									PropertyLoader.store(propFile, "dataFolder", folder);
								} catch (FileNotFoundException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
					repCible = chooser.getSelectedFile().getAbsolutePath() ;
				}
			}

			// Shortcut modes copy the saved folder of the matching slot into repCible.
			if(numBut == 1){
				try {repCible = dataFolderArray[0];} catch (Exception fold) { fold.printStackTrace();}
			}

			if(numBut == 2){
				try {repCible = dataFolderArray[1];} catch (Exception fold) { fold.printStackTrace();}
			}

			if(numBut == 3){
				try {repCible = dataFolderArray[2];} catch (Exception fold) { fold.printStackTrace();}
			}

			if(numBut == 4){
				try {repCible = dataFolderArray[3];} catch (Exception fold) { fold.printStackTrace();}
			}


			// Loading runs only when a folder was chosen or taken from a shortcut.
			if (repCible != null){

				repertoire = new File(repCible);
				// listFiles returns null when the path is not a readable directory; the warning is
				// shown, repCible is cleared and the start view stays as it is.
				File[] files = repertoire.listFiles();
				if (files == null) {
					JOptionPane.showMessageDialog(null, "Dossier data introuvable : " + repCible, " Erreur ", JOptionPane.WARNING_MESSAGE);
					repCible = null;
					return;
				}
				// The start buttons are removed and the panel switches to a null layout, so every
				// child below is placed by its own bounds.
				pan.removeAll();
				pan.setLayout(null);

				/** Déclare les propriétés */
				try {
					// Reads the export options again so the radio items reflect the last stored
					// choice.
					Properties prop = PropertyLoader.load(propFile);
					Option_export = prop.getProperty("Option_export","2");
					Option_qualite = prop.getProperty("Option_qualite","1");
				} catch (Exception fold) { fold.printStackTrace();}

				Fichier.add(item1);
				Fichier.add(item2);

				OptionsExport.add(Option1);
				OptionsExport.add(Option2);
				OptionsExport.add(Option3);

				OptionsQual.add(Option4);
				OptionsQual.add(Option5);

				ButtonGroup bg1 = new ButtonGroup();
				ButtonGroup bg2 = new ButtonGroup();
				bg1.add(Option1);
				bg1.add(Option2);
				bg1.add(Option3);
				bg2.add(Option4);
				bg2.add(Option5);

				// A stored value outside the listed codes leaves no radio item of that group
				// selected.
				switch (Option_export){
				case "0" : Option1.setSelected(true);			break;
				case "1" : Option2.setSelected(true);			break;
				case "2" : Option3.setSelected(true);			break;
				}

				switch (Option_qualite){
				case "0" : Option4.setSelected(true);			break;
				case "1" : Option5.setSelected(true);			break;
				}

				Options.add(OptionsExport);
				Options.add(OptionsQual);

				// Like the Retour button, this discards the frame and opens a fresh start window,
				// which rereads the properties file.
				item1.addActionListener(new ActionListener() {
					@Override
				    public void actionPerformed(ActionEvent arg0) {
						pan.removeAll();
						dispose();
						new MainJFrame();
					}
				});

				item2.addActionListener(new ActionListener() {
					@Override
				    public void actionPerformed(ActionEvent arg0) {
				        System.exit(0);
					}
				});

				// Each radio item writes its code to the properties file as soon as it is chosen;
				// the switches above read those codes the next time a folder is loaded.
				Option1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
		    				PropertyLoader.store(propFile, "Option_export", "0");
		    			} catch (FileNotFoundException e1) {
		    				e1.printStackTrace();
		    			} catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
					}
				});

				Option2.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
		    				PropertyLoader.store(propFile, "Option_export", "1");
		    			} catch (FileNotFoundException e1) {
		    				e1.printStackTrace();
		    			} catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
					}
				});

				Option3.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
		    				PropertyLoader.store(propFile, "Option_export", "2");
		    			} catch (FileNotFoundException e1) {
		    				e1.printStackTrace();
		    			} catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
					}
				});

				Option4.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
		    				PropertyLoader.store(propFile, "Option_qualite", "0");
		    			} catch (FileNotFoundException e1) {
		    				e1.printStackTrace();
		    			} catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
					}
				});

				Option5.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
		    				PropertyLoader.store(propFile, "Option_qualite", "1");
		    			} catch (FileNotFoundException e1) {
		    				e1.printStackTrace();
		    			} catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
					}
				});

				menuBar.add(Fichier);
				menuBar.add(Options);
				setJMenuBar(menuBar);

				// Both image labels share one gray line border.
				Border border = LineBorder.createGrayLineBorder();
				labPoster.setBorder(border);
				labFanart.setBorder(border);

				pan.add(labPoster,BorderLayout.NORTH);
				pan.add(labFanart,BorderLayout.SOUTH);

				/** Ajoute les boutons sous le bouton sélection */

				butRetour = new JButton( "Retour" );
				// Places the Retour button in the top-left corner of the browse view.
				butRetour.addActionListener(new ButRetour());
				butRetour.setBounds(10, 10, 100, 30);
				pan.add(butRetour, BorderLayout.NORTH);

				but3 = new JButton( "Switch film et série" );
				but3.addActionListener(new TraitementBut3());
				but3.setBounds(10, 80, 150, 30);
				pan.add(but3, BorderLayout.NORTH);

				but4 = new JButton( "Exporter liste" );
				but4.addActionListener(new MyToExcel(MainJFrame.this));
				but4.setBounds(220, 80, 150, 30);
				pan.add(but4, BorderLayout.NORTH);

				but5 = new JButton( "Lecture" );
				// but5 and but6 share the same bounds and the same open action; Select shows but5
				// for a film and but6 for a series, never both.
				but5.addActionListener(new TraitementBut5());
				but5.setBounds(440, 530, 140, 30);
				pan.add(but5, BorderLayout.NORTH);
				// The action buttons stay hidden until a row is selected.
				but5.setVisible(false);

				but6 = new JButton( "Ouvrir dossier" );
				but6.addActionListener(new TraitementBut5());
				but6.setBounds(440, 530, 140, 30);
				pan.add(but6, BorderLayout.NORTH);
				but6.setVisible(false);

				but7 = new JButton( "Preview Yadis" );
				// This action is shown only for films, by Select.
				but7.addActionListener(new PreviewFullScreen(MainJFrame.this));
				but7.setBounds(440, 570, 140, 30);
				pan.add(but7, BorderLayout.NORTH);
				but7.setVisible(false);

				// Définit des polices
				Font police = new Font("Arial", Font.BOLD, 12);
				Font police2 = new Font("Arial", Font.ITALIC, 12);

				// Creer les Titres, annee, resume, acteurs, genre, directeur
				jtTitre.setForeground(Color.BLACK);
				jtTitre.setBounds(640, 20, 310, 30);
				jtTitre.setHorizontalAlignment(SwingConstants.CENTER);
				jtTitre.setEditable(false);
				// Loads a TrueType font from the class resources; on a format or I/O error the
				// title keeps its default font.
				try (InputStream in = this.getClass().getResource("AEON.TTF").openStream()) {
					Font fontTitre =  Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(Font.PLAIN, 18f);
					jtTitre.setFont(fontTitre);
				} catch (FontFormatException | IOException e2) {
					e2.printStackTrace();
				}
				pan.add(jtTitre, BorderLayout.NORTH);

				jtAnnee.setFont(police);
				jtAnnee.setForeground(Color.BLACK);
				jtAnnee.setBounds(640, 60, 100, 30);
				jtAnnee.setHorizontalAlignment(SwingConstants.CENTER);
				jtAnnee.setEditable(false);
				pan.add(jtAnnee);

				jtDureeSaison.setFont(police);
				jtDureeSaison.setForeground(Color.BLACK);
				jtDureeSaison.setBounds(850, 60, 100, 30);
				jtDureeSaison.setHorizontalAlignment(SwingConstants.CENTER);
				jtDureeSaison.setEditable(false);
				pan.add(jtDureeSaison);

				jtActeurs.setLineWrap(true);
				jtActeurs.setFont(police);
				jtActeurs.setForeground(Color.BLACK);
				// A null background lets the actors area take the background colour of its parent.
				jtActeurs.setBackground(null);
				jtActeurs.setMargin(new Insets(2, 5, 2, 5));
				jtActeurs.setWrapStyleWord(true);
				jtActeurs.setEditable(false);
				// The actors area scrolls inside a fixed 112-pixel-high box, with words wrapped.
				scrollActeurs = new JScrollPane(jtActeurs);
				scrollActeurs.setBounds(640, 160, 310, 112);
				pan.add(scrollActeurs);

				jtRealisateur.setFont(police);
				jtRealisateur.setForeground(Color.BLACK);
				jtRealisateur.setBounds(640, 130, 310, 25);
				jtRealisateur.setHorizontalAlignment(SwingConstants.LEFT);
				jtRealisateur.setEditable(false);
				pan.add(jtRealisateur);

				jtVideo.setFont(police);
				jtVideo.setForeground(Color.BLACK);
				jtVideo.setBounds(640, 280, 290, 25);
				jtVideo.setHorizontalAlignment(SwingConstants.CENTER);
				jtVideo.setEditable(false);
				pan.add(jtVideo);

				jtAudio.setFont(police);
				jtAudio.setForeground(Color.BLACK);
				jtAudio.setBounds(932, 280, 145, 25);
				jtAudio.setHorizontalAlignment(SwingConstants.CENTER);
				jtAudio.setEditable(false);
				pan.add(jtAudio);

				jtGenre.setFont(police2);
				jtGenre.setForeground(Color.BLACK);
				jtGenre.setBounds(640, 100, 310, 25);
				jtGenre.setHorizontalAlignment(SwingConstants.LEFT);
				jtGenre.setEditable(false);
				pan.add(jtGenre);

				jtRating.setFont(police2);
				jtRating.setForeground(Color.BLACK);
				jtRating.setBounds(956, 240, 100, 25);
				jtRating.setHorizontalAlignment(SwingConstants.LEFT);
				jtRating.setEditable(false);
				jtRating.setBorder(null);
				pan.add(jtRating);

				jtPlot.setLineWrap(true);
				jtPlot.setFont(police);
				jtPlot.setForeground(Color.BLACK);
				jtPlot.setMargin(new Insets(5, 5, 5, 5));
				jtPlot.setWrapStyleWord(true);
				jtPlot.setEditable(false);
				// The plot area is the widest detail field and scrolls vertically once wrapped
				// text overflows.
				scrollPlot = new JScrollPane(jtPlot);
				scrollPlot.setBounds(420, 310, 620, 210);
				pan.add(scrollPlot);

				jtNbre.setFont(police2);
				jtNbre.setForeground(Color.BLACK);
				// Aligned right so the count text ends at the right edge of the table column.
				jtNbre.setBounds(210, 720, 200, 25);
				jtNbre.setHorizontalAlignment(SwingConstants.RIGHT);
				jtNbre.setBorder(null);
				jtNbre.setEditable(false);
				pan.add(jtNbre);

				/** Definition des En-tetes du tableau de films */
				String colFile = "Nom fichier";
				String colPath = "Chemin";
				String colDunePath = "Chemin Dune";
				String colTitre = "Titre";
				String colAnnee = "Année";
				String colPlot = "Résumé";
				String colDuree = "Durée";
				String colFormat = "Format";
				String colRating = "Note TMDB";
				String colVideo = "Video";
				String colAudio = "Audio";
				String colActeurs = "Acteurs";
				String colDirectors = "Réalisateur";
				String colGenres = "Genres";
				String colCountries = "Pays";
				String colSaisons = "Saisons";
				String colIdTMDB = "ID TMDB";
				String colIdIMDB = "ID IMDB";
				String colDate = "Date ajout";

				// Film column order, which Select and the row built during the scan rely on: 0
				// file, 1 path, 2 colDunePath, 3 title, 4 year, 5 plot, 6 runtime, 7 rating, 8
				// format, 9 video, 10 audio, 11 actors, 12 directors, 13 genres, 14 countries, 15
				// and 16 ids, 17 date.
				String[] titreColonnes = { colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colDuree, colRating,
						colFormat, colVideo, colAudio, colActeurs, colDirectors, colGenres, colCountries, colIdTMDB, colIdIMDB, colDate };

				// The model starts with one placeholder row whose cells are the header strings; it
				// is removed from model index 0 after the scan.
				Object[][] donnees = { titreColonnes };
				MonModele modelFilm = new MonModele(donnees, titreColonnes);

				filmTable = new JTable(modelFilm);
				// Columns cannot be reordered, so view column indexes always equal model indexes,
				// which Select relies on when reading cells.
				filmTable.getTableHeader().setReorderingAllowed(false);

				// Every column is first collapsed to zero width, so all data stays in the table
				// but only the columns widened below are visible: title, year, genres and date.
				for (int i = 0; i < filmTable.getColumnCount(); i++) {
					filmTable.getColumnModel().getColumn(i).setPreferredWidth(0);
					filmTable.getColumnModel().getColumn(i).setMinWidth(0);
					filmTable.getColumnModel().getColumn(i).setMaxWidth(0);
				}

				filmTable.getColumnModel().getColumn(3).setPreferredWidth(200);
				filmTable.getColumnModel().getColumn(3).setMinWidth(40);
				filmTable.getColumnModel().getColumn(3).setMaxWidth(320);

				filmTable.getColumnModel().getColumn(4).setPreferredWidth(16);
				filmTable.getColumnModel().getColumn(4).setMinWidth(10);
				filmTable.getColumnModel().getColumn(4).setMaxWidth(100);
				filmTable.getColumnModel().getColumn(4).setCellRenderer(new CentrerColTable());

				filmTable.getColumnModel().getColumn(6).setCellRenderer(new CentrerColTable());
				filmTable.getColumnModel().getColumn(7).setCellRenderer(new CentrerColTable());
				filmTable.getColumnModel().getColumn(8).setCellRenderer(new CentrerColTable());
				filmTable.getColumnModel().getColumn(9).setCellRenderer(new CentrerColTable());
				filmTable.getColumnModel().getColumn(10).setCellRenderer(new CentrerColTable());

				filmTable.getColumnModel().getColumn(13).setPreferredWidth(184);
				filmTable.getColumnModel().getColumn(13).setMinWidth(10);
				filmTable.getColumnModel().getColumn(13).setMaxWidth(170);

		        // One formatter serves both the date renderer and the parsing of item dates during
		        // the scan.
		        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		        // Date values are rendered as dd/MM/yyyy and centred, so the model keeps real Date
		        // objects in column 17 while displaying short text.
		        TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 1L;
					SimpleDateFormat f = simpleDateFormat;
		            @Override
		            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		                    if (value instanceof Date) {
		                        value = f.format(value);
		                    }
		                    setHorizontalAlignment(SwingConstants.CENTER);
		                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		            }
		        };

		        filmTable.getColumnModel().getColumn(17).setCellRenderer(tableCellRenderer);
		        filmTable.getColumnModel().getColumn(17).setPreferredWidth(146);
		        filmTable.getColumnModel().getColumn(17).setMinWidth(10);
		        filmTable.getColumnModel().getColumn(17).setMaxWidth(160);

				// A row height of 24 pixels fits the 15-point condensed font loaded next.
				filmTable.setRowHeight(24);

				try (InputStream in = this.getClass().getResource("ARIALN.TTF").openStream()) {
					Font font =  Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(Font.PLAIN, 15f);
					filmTable.setFont(font);
				} catch (FontFormatException | IOException e2) {
					e2.printStackTrace();
				}

				// Mouse and key listeners both receive this frame, giving them access to its
				// tables and to Select.
				filmTable.addMouseListener(new SourisListener(MainJFrame.this));
				filmTable.addKeyListener(new ClavierListener(MainJFrame.this));

				/** Definition des colonnes du tableau de series */
				String[] titreColonnesSerie = { colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colSaisons, colActeurs, colGenres,  colIdTMDB, colIdIMDB };

				// Series column order: 0 file, 1 path, 2 colDunePath, 3 title, 4 year, 5 plot, 6
				// seasons, 7 actors, 8 genres, 9 and 10 ids; it starts with a header placeholder
				// row, like the film model.
				Object[][] donneesSerie = { titreColonnesSerie };
				MonModele modelSerie = new MonModele(donneesSerie, titreColonnesSerie);

				serieTable = new JTable(modelSerie);
				serieTable.getTableHeader().setReorderingAllowed(false);

				for (int i = 0; i < serieTable.getColumnCount(); i++) {
					serieTable.getColumnModel().getColumn(i).setPreferredWidth(0);
					serieTable.getColumnModel().getColumn(i).setMinWidth(0);
					serieTable.getColumnModel().getColumn(i).setMaxWidth(0);
				}

				serieTable.getColumnModel().getColumn(3).setPreferredWidth(200);
				serieTable.getColumnModel().getColumn(3).setMinWidth(40);
				serieTable.getColumnModel().getColumn(3).setMaxWidth(320);

				serieTable.getColumnModel().getColumn(4).setPreferredWidth(16);
				serieTable.getColumnModel().getColumn(4).setMinWidth(10);
				serieTable.getColumnModel().getColumn(4).setMaxWidth(100);
				serieTable.getColumnModel().getColumn(4).setCellRenderer(new CentrerColTable());

				// Visible series columns end up being title, year and genres; the seasons column
				// is centred but keeps zero width.
				serieTable.getColumnModel().getColumn(6).setCellRenderer(new CentrerColTable());


				serieTable.getColumnModel().getColumn(8).setPreferredWidth(184);
				serieTable.getColumnModel().getColumn(8).setMinWidth(10);
				serieTable.getColumnModel().getColumn(8).setMaxWidth(170);

				serieTable.setRowHeight(24);

				try (InputStream in = this.getClass().getResource("ARIALN.TTF").openStream()) {
					Font font =  Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(Font.PLAIN, 15f);
					serieTable.setFont(font);
				} catch (FontFormatException | IOException e2) {
					e2.printStackTrace();
				}

				serieTable.addMouseListener(new SourisListener(MainJFrame.this));
				serieTable.addKeyListener(new ClavierListener(MainJFrame.this));

				// Each sorter gets its model before being installed, since a sorter without a
				// model cannot map rows.
				sorterFilm.setModel(modelFilm);
				sorterSerie.setModel(modelSerie);
				filmTable.setRowSorter(sorterFilm);
				serieTable.setRowSorter(sorterSerie);

				filterText.setBounds(220,10,150,30);
		        pan.add(filterText);

				butFiltre = new JButton( "Filtrer" );
				butFiltre.setBounds(220, 40, 80, 30);
				butFiltre.addActionListener(new ActionListener() {
					@Override
			        public void actionPerformed(ActionEvent e) {
			        	// Filters only the table whose scroll pane is visible, after asking which
			        	// column to match.
			        	String text = filterText.getText();

			            // Empty text removes the filter from the visible table only.
			            if (text.length() == 0) {
			            	if (scrollFilm.isVisible()){
			            		sorterFilm.setRowFilter(null);
			            	}
			            	else {
								sorterSerie.setRowFilter(null);
							}
		                }
		                else {
		                    try {
								if (scrollFilm.isVisible()){
									// The chooser lists every column name, hidden ones included,
									// with the title column preselected.
									Object[] liste = new Object[filmTable.getColumnCount()];

									for (int i = 0; i < filmTable.getColumnCount(); i++) {
										liste[i] = filmTable.getColumnName(i);
									}
									String monchoix = (String) JOptionPane.showInputDialog(null, "Choisissez la colonne", "Liste des en-têtes", JOptionPane.QUESTION_MESSAGE, null, liste, liste[3]);

									// A cancelled chooser returns null, which matches no column,
									// so the current filter is left in place.
									for (int i = 0; i < filmTable.getColumnCount(); i++) {
										if(filmTable.getColumnName(i).equals(monchoix)){
											// The text is used as a regular expression with a
											// case-insensitive prefix, so "star.*wars" matches
											// "Star Wars"; an invalid pattern throws
											// PatternSyntaxException, caught below.
											sorterFilm.setRowFilter(RowFilter.regexFilter("(?i)"+text, i));
										}
									}
								}
								else {
									Object[] liste = new Object[serieTable.getColumnCount()];

									for (int i = 0; i < serieTable.getColumnCount(); i++) {
										liste[i] = serieTable.getColumnName(i);
									}
									// Same column chooser as for films, built from the series
									// table headers.
									String monchoix = (String) JOptionPane.showInputDialog(null, "Choisissez la colonne", "Liste des en-têtes", JOptionPane.QUESTION_MESSAGE, null, liste, liste[3]);

									for (int i = 0; i < serieTable.getColumnCount(); i++) {
										if(serieTable.getColumnName(i).equals(monchoix)){
											sorterSerie.setRowFilter(RowFilter.regexFilter("(?i)"+text, i));
										}
									}
								}

		                    } catch (PatternSyntaxException pse) {
		                        // The error goes to stderr and to a dialog; the previous filter
		                        // stays active.
		                        System.err.println("Bad regex pattern");
		                        JOptionPane.showMessageDialog(null, "Filtre invalide : " + pse.getDescription(), " Erreur ", JOptionPane.WARNING_MESSAGE);
		                    }
		                }
		            }
				});

				butRAZ = new JButton( "RAZ" );
				butRAZ.setBounds(300, 40, 70, 30);
				butRAZ.addActionListener(new ActionListener() {
	                 public void actionPerformed(ActionEvent e) {
	                	 // RAZ clears the text and the filters of both tables, whichever is
	                	 // visible.
	                	 filterText.setText(null);
	                     sorterFilm.setRowFilter(null);
	                     sorterSerie.setRowFilter(null);
	                }
				});

				pan.add(butFiltre);
				pan.add(butRAZ);

				// Both tables start sorted by title, column 3, in ascending order.
				filmTable.getRowSorter().toggleSortOrder(3);
				serieTable.getRowSorter().toggleSortOrder(3);

				// Both scroll panes are added at the same bounds; Affiche later makes exactly one
				// of them visible.
				scrollFilm = new JScrollPane(filmTable);
				pan.add(scrollFilm, BorderLayout.CENTER);
				scrollFilm.setBounds(xTable, yTable, wTable, hTable);

				scrollSerie = new JScrollPane(serieTable);
				pan.add(scrollSerie, BorderLayout.CENTER);
				scrollSerie.setBounds(xTable, yTable, wTable, hTable);

				/** Declaration et initialisation des variables*/
				ArrayList<String> list = new ArrayList<String>();
				// Accumulators reused for each entry; list holds the plain values in column order,
				// while the other lists are joined into single strings before a row is built.
				ArrayList<Object> listActor = new ArrayList<Object>();
				String listActorGet = null;
				ArrayList<String> listDirector = new ArrayList<String>();
				String listDirectorGet = null;
				ArrayList<String> listGenre = new ArrayList<String>();
				String listGenreGet = null;
				ArrayList<String> listCountry = new ArrayList<String>();
				String listCountryGet = null;
				ArrayList<String> listSaisons = new ArrayList<String>();
				String listSaisonsGet = null;
				ArrayList<String> listVideo = new ArrayList<String>();
				String listVideoGet = null;
				ArrayList<String> listAudio = new ArrayList<String>();
				String listAudioGet = null;
				String IdTmdb = null;
				String IdImdb = null;
				Date date = null;

				/** Recuperation des informations */

				SAXBuilder sxb = new SAXBuilder();

				// Each entry of the data folder is tried as folder/data.xml; an entry without a
				// readable file leaves document null and adds no row.
				for (int i = 0; i < files.length; i++) {

					try {
						document = sxb.build(new File(files[i] + File.separator+"data.xml"));
					}	catch (Exception e2) {
						// pas de data.xml lisible : on ignore cette entrée
						document = null;
					}

					// Every accumulator is reset so values never carry over from the previous
					// entry.
					list.clear();
					listActor.clear();
					listDirector.clear();
					listGenre.clear();
					listCountry.clear();
					listSaisons.clear();
					listVideo.clear();
					listAudio.clear();
					IdTmdb="";
					IdImdb="";

					try {
						// 01/01/1900 is the date kept when no item gives a non-blank date.
						date = simpleDateFormat.parse("01/01/1900");
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					if (document != null) {
						racine = document.getRootElement();
						// Only documents with at least one item and one info child are used.
						List<Element> itemFilm=racine.getChildren("item");
						List<Element> infoFilm=racine.getChildren("info");
						if (itemFilm.size() == 0 || infoFilm.size() == 0){
							// do nothing
						}
						else {
							// film and statOk end up describing the last item only: type "0" gives
							// a film row, any other type a series row, and only status "0" or "1"
							// lets a row be added.
							Iterator<Element> filmSerie = itemFilm.iterator();
							while(filmSerie.hasNext()){
								Element courantf = filmSerie.next();
								if (courantf.getChild("type").getText().equals("0")){
									film = true;
								}
								else {
									film = false;
								}
								if (courantf.getChild("status").getText().equals("0") || courantf.getChild("status").getText().equals("1")){
									statOk = true;
								}
								else {
									statOk = false;
								}
							}

							if(film && statOk){
								// These lookups expect info to contain actors, genres, directors,
								// countries and mediainfo children; JDOM's getChild returns null
								// for a missing child.
								List<Element> actorFilm=racine.getChild("info").getChild("actors").getChildren("actor");
								List<Element> genreFilm=racine.getChild("info").getChild("genres").getChildren("genre");
								List<Element> directorFilm=racine.getChild("info").getChild("directors").getChildren("director");
								List<Element> countryFilm=racine.getChild("info").getChild("countries").getChildren("country");
								List<Element> mediainfoFilm=racine.getChild("info").getChildren("mediainfo");
								List<Element> mediaVideoinfoFilm=racine.getChild("info").getChild("mediainfo").getChildren("video");
								List<Element> mediaAudioinfoFilm=racine.getChild("info").getChild("mediainfo").getChildren("audio");
								List<Element> mediaSubinfoFilm=racine.getChild("info").getChild("mediainfo").getChildren("subtitles");

								// Items provide file name, path and colDunePath; a non-blank date
								// replaces the 1900 default, and an unparsable one is printed and
								// leaves the previous value.
								Iterator<Element> item = itemFilm.iterator();
								while(item.hasNext()){
									Element courant = item.next();
									list.add(courant.getChild("filename").getText());
									list.add(courant.getChild("path").getText());
									list.add(courant.getChild("dunepath").getText());

									if (!courant.getChild("date").getText().trim().isEmpty()){
										try {
											date = simpleDateFormat.parse(courant.getChild("date").getText());
										} catch (ParseException e1) {
											e1.printStackTrace();
										}
									}
								}

								// Info provides the ids, kept apart, and title, year, plot,
								// runtime and rating in that order; semicolons become commas and
								// the plot loses its line breaks.
								Iterator<Element> info = infoFilm.iterator();
								while(info.hasNext()){
									Element courant = info.next();
									IdTmdb = courant.getChild("id").getText();
									IdImdb = courant.getChild("imdb").getText();

									list.add(courant.getChild("title").getText().replace(";" , ","));
									list.add(courant.getChild("year").getText());
									list.add(courant.getChild("plot").getText().replace(";" , ",").replace("\n" , "").replace("\r" , ""));
									list.add(courant.getChild("runtime").getText());
									list.add(courant.getChild("rating").getText());
								}

								Iterator<Element> mediainfo = mediainfoFilm.iterator();
								while(mediainfo.hasNext()){
									Element courant = mediainfo.next();
									// The media format is appended after the rating, which is why
									// the format column follows the rating column.
									list.add(courant.getChild("format").getText());
								}

								Iterator<Element> videoinfo = mediaVideoinfoFilm.iterator();
								while(videoinfo.hasNext()){
									Element courant = videoinfo.next();

									if (!courant.getChild("codec").getText().trim().isEmpty()){
										listVideo.add(courant.getChild("codec").getText());}
									if (!courant.getChild("resolution").getText().trim().isEmpty()){
										listVideo.add(courant.getChild("resolution").getText());}
									if (!courant.getChild("framerate").getText().trim().isEmpty()){
										listVideo.add(courant.getChild("framerate").getText());}
									if (!courant.getChild("aspectratio").getText().trim().isEmpty()){
										listVideo.add(courant.getChild("aspectratio").getText());}
								}
								// ArrayList.toString gives "[h264, 1920x1080]"; removing the
								// brackets and turning ", " into " / " gives "h264 / 1920x1080",
								// and an empty list gives "", later shown as "N/A".
								listVideoGet = listVideo.toString();
								int strLen = listVideoGet.length();
								listVideoGet = listVideoGet.substring(1, strLen - 1).replace(", " , " / ");

								Iterator<Element> audioinfo = mediaAudioinfoFilm.iterator();
								while(audioinfo.hasNext()){
									Element courant = audioinfo.next();

									// Blank audio fields are skipped and languages are
									// upper-cased, then subtitle languages are appended with an
									// "ST " prefix.
									if (!courant.getChild("codec").getText().trim().isEmpty()){
										listAudio.add(courant.getChild("codec").getText());}
									if (!courant.getChild("channels").getText().trim().isEmpty()){
										listAudio.add(courant.getChild("channels").getText());}
									if (!courant.getChild("languages").getText().trim().isEmpty()){
										listAudio.add(courant.getChild("languages").getText().trim().toUpperCase());}
								}

								Iterator<Element> stinfo = mediaSubinfoFilm.iterator();
								while(stinfo.hasNext()){
									Element courant = stinfo.next();

									if (!courant.getChild("languages").getText().trim().isEmpty()){
										listAudio.add("ST " + courant.getChild("languages").getText().trim().toUpperCase());}
								}
								// Joined with "/" and no spaces: for example [AC3, 6, FRE, ST ENG]
								// becomes "AC3/6/FRE/ST ENG".
								listAudioGet = listAudio.toString();
								listAudioGet = listAudioGet.substring(1, listAudioGet.length() - 1).replace(", " , "/");

								Iterator<Element> actor = actorFilm.iterator();
								while(actor.hasNext()){
									Element courant = actor.next();
									listActor.add(courant.getText());
								}
								// Actors keep the ", " separator produced by toString, so only the
								// brackets are removed.
								listActorGet = listActor.toString();
								strLen = listActorGet.length();
								listActorGet = listActorGet.substring(1, strLen - 1);

								Iterator<Element> director = directorFilm.iterator();
								while(director.hasNext()){
									Element courant = director.next();
									listDirector.add(courant.getText());
								}
								listDirectorGet = listDirector.toString();
								strLen = listDirectorGet.length();
								listDirectorGet = listDirectorGet.substring(1, strLen - 1);

								Iterator<Element> genre = genreFilm.iterator();
								while(genre.hasNext()){
									Element courant = genre.next();
									listGenre.add(courant.getText());
								}
								listGenreGet = listGenre.toString();
								strLen = listGenreGet.length();
								listGenreGet = listGenreGet.substring(1, strLen - 1);

								Iterator<Element> country = countryFilm.iterator();
								while(country.hasNext()){
									Element courant = country.next();
									listCountry.add(courant.getText());
								}
								listCountryGet = listCountry.toString();
								strLen = listCountryGet.length();
								listCountryGet = listCountryGet.substring(1, strLen - 1);

								// Ajout de la ligne correspondant au fichier
								for (int i1 = 0; i1 < list.size(); i1++) {
									// Blank values become "N/A"; the row then takes list entries 0
									// to 8 in order, the three item values, the five info values
									// and the format, followed by the joined strings, the two ids
									// and the date, matching the eighteen film columns.
									if( list.get(i1).trim().isEmpty()){
										list.set(i1, "N/A");
									}
								}
								if (listVideoGet.trim().isEmpty()){
									listVideoGet="N/A";
								}

								if (listAudioGet.trim().isEmpty()){
									listAudioGet="N/A";
								}

								if (listActorGet.trim().isEmpty()){
									listActorGet="N/A";
								}

								if (listDirectorGet.trim().isEmpty()){
									listDirectorGet="N/A";
								}

								if (listGenreGet.trim().isEmpty()){
									listGenreGet="N/A";
								}

								if (listCountryGet.trim().isEmpty()){
									listCountryGet="N/A";
								}

								if (IdTmdb.trim().isEmpty()){
									IdTmdb="N/A";
								}

								if (IdImdb.trim().isEmpty()){
									IdImdb="N/A";
								}

								/** Remplissage de la ligne correspondant à un film */
								Object [] donneeFilm = { list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), list.get(6),list.get(7), list.get(8), listVideoGet, listAudioGet, listActorGet, listDirectorGet, listGenreGet, listCountryGet, IdTmdb, IdImdb, date };

								((MonModele)filmTable.getModel()).addRow(donneeFilm);

							}

							// Series branch: only title, year, plot, actors, genres, seasons and
							// ids are collected.
							if(!film && statOk){

								List<Element> actorFilm=racine.getChild("info").getChild("actors").getChildren("actor");
								List<Element> genreFilm=racine.getChild("info").getChild("genres").getChildren("genre");
								List<Element> episodeinfo=racine.getChild("info").getChildren("episode");

								Iterator<Element> item = itemFilm.iterator();
								while(item.hasNext()){
									Element courant = item.next();
									list.add(courant.getChild("filename").getText());
									list.add(courant.getChild("path").getText());
									list.add(courant.getChild("dunepath").getText());
								}

								Iterator<Element> info = infoFilm.iterator();
								while(info.hasNext()){
									Element courant = info.next();
									IdTmdb = courant.getChild("id").getText();
									IdImdb = courant.getChild("imdb").getText();

									list.add(courant.getChild("title").getText().replace(";" , ","));
									list.add(courant.getChild("year").getText());
									// Unlike the film plot, the series plot keeps its line breaks.
									list.add(courant.getChild("plot").getText().replace(";" , ","));

								}

								Iterator<Element> actor = actorFilm.iterator();
								while(actor.hasNext()){
									Element courant = actor.next();
									listActor.add(courant.getText());
								}
								listActorGet = listActor.toString();
								int strLen = listActorGet.length();
								listActorGet = listActorGet.substring(1, strLen - 1);

								Iterator<Element> genre = genreFilm.iterator();
								while(genre.hasNext()){
									Element courant = genre.next();
									listGenre.add(courant.getText());
								}
								listGenreGet = listGenre.toString();
								strLen = listGenreGet.length();
								listGenreGet = listGenreGet.substring(1, strLen - 1);

								Iterator<Element> episode = episodeinfo.iterator();
								while(episode.hasNext()){
									Element courant = episode.next();
									// Collects the season attribute of every episode element, so
									// each season appears once per episode before the duplicates
									// are removed.
									listSaisons.add(courant.getAttributeValue("season"));
								}

								// The TreeSet drops duplicates and sorts as strings, so seasons 1,
								// 1, 2, 10 give "1, 10, 2".
								Set<String> set = new TreeSet<String>();
								set.addAll(listSaisons);
								ArrayList<String> listSaisonsClean = new ArrayList<String>(set);
								listSaisonsGet = listSaisonsClean.toString();
								strLen = listSaisonsGet.length();
								listSaisonsGet = listSaisonsGet.substring(1, strLen - 1);

								// Ajout de la ligne correspondant au fichier
								for (int i1 = 0; i1 < list.size(); i1++) {
									if( list.get(i1).trim().isEmpty()){
										list.set(i1, "N/A");
									}
								}

								if (listSaisonsGet.trim().isEmpty()){
									listSaisonsGet="N/A";
								}

								if (listActorGet.trim().isEmpty()){
									listActorGet="N/A";
								}

								if (listGenreGet.trim().isEmpty()){
									listGenreGet="N/A";
								}
								if (IdTmdb.trim().isEmpty()){
									IdTmdb="N/A";
								}
								if (IdImdb.trim().isEmpty()){
									IdImdb="N/A";
								}

								// Uses list entries 0 to 5, the three item values plus title, year
								// and plot, followed by seasons, actors, genres and the two ids,
								// giving the eleven series columns.
								Object [] donneeSerie = { list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), listSaisonsGet, listActorGet, listGenreGet, IdTmdb, IdImdb };

								((MonModele)serieTable.getModel()).addRow(donneeSerie);

							}
						}
					}
				} // Endfor
				((MonModele)filmTable.getModel()).removeRow(0);
				((MonModele)serieTable.getModel()).removeRow(0);

				// Both panes are hidden first so that Affiche takes its else branch and opens the
				// film view.
				scrollFilm.setVisible(false);
				scrollSerie.setVisible(false);
				Affiche();

				// A null layout does not derive a preferred size from its children, so the size is
				// fixed here for the scroll pane and pack().
				pan.setPreferredSize(new Dimension(1200, 800));
				JScrollPane scroll = new JScrollPane(pan);
				setContentPane(scroll);

				pack();
				setLocationRelativeTo(null);
			}
		}
	}

	/** Affichage des 2 tableaux, l'un des 2 pouvant etre Visible */

	public void Affiche(){
		// Shows whichever table is hidden, clears all detail fields and images, hides the action
		// buttons, and removes both filters so the displayed count is the full row total.
		if(scrollFilm.isVisible()){
			scrollFilm.setVisible(false);
			scrollSerie.setVisible(true);
			new ImageView(xSwitch, ySwitch, wSwitch, hSwitch, "Series.png", labFilmSerie, true);
			pan.add(labFilmSerie, BorderLayout.NORTH);
			labPoster.setIcon(null);
			labFanart.setIcon(null);
			jtTitre.setText("");
			jtAnnee.setText("");
			jtPlot.setText("");
			jtActeurs.setText("");
			jtDureeSaison.setText("");
			jtGenre.setText("");
			jtRating.setText("");
			jtRealisateur.setText("");
			// Director, video and audio fields apply only to films, so they are hidden in the
			// series view.
			jtRealisateur.setVisible(false);
			jtVideo.setText("");
			jtAudio.setText("");
			jtVideo.setVisible(false);
			jtAudio.setVisible(false);
			// The count comes from the model, for example "soit 42 séries", so it ignores any
			// filter; the filters are cleared just below anyway.
			jtNbre.setText("soit " + serieTable.getModel().getRowCount() + " séries");
			but5.setVisible(false);
			but6.setVisible(false);
			but7.setVisible(false);

			filterText.setText(null);
            sorterFilm.setRowFilter(null);
            sorterSerie.setRowFilter(null);
		}
		else {
			scrollFilm.setVisible(true);
			scrollSerie.setVisible(false);
			new ImageView(xSwitch, ySwitch, wSwitch, hSwitch, "Films.png", labFilmSerie, true);
			pan.add(labFilmSerie, BorderLayout.NORTH);
			labPoster.setIcon(null);
			labFanart.setIcon(null);
			jtTitre.setText("");
			jtAnnee.setText("");
			jtPlot.setText("");
			jtActeurs.setText("");
			jtDureeSaison.setText("");
			jtGenre.setText("");
			jtRating.setText("");
			jtRealisateur.setText("");
			jtRealisateur.setVisible(true);
			jtVideo.setText("");
			jtAudio.setText("");
			jtVideo.setVisible(true);
			jtAudio.setVisible(true);
			jtNbre.setText("soit " + filmTable.getModel().getRowCount() + " films");
			but5.setVisible(false);
			but6.setVisible(false);
			but7.setVisible(false);

			filterText.setText(null);
            sorterFilm.setRowFilter(null);
            sorterSerie.setRowFilter(null);
		}
	}

	/** Sélection d'une ligne dans le tableau */

	public void Select() {
		// Images are cleared first, so an entry without poster or fanart files shows an empty
		// label instead of the previous entry's image.
		labPoster.setIcon(null);
		labFanart.setIcon(null);

		if(scrollFilm.isVisible()){
			// Requires a selected row; getSelectedRow returns a view index, which
			// JTable.getValueAt also expects, so sorting and filtering are handled.
			int row = filmTable.getSelectedRow();

			String path = (String) filmTable.getValueAt(row, 1);
			String dirFilm = (String) filmTable.getValueAt(row, 0);
			String titre = (String) filmTable.getValueAt(row, 3);
			String annee = (String) filmTable.getValueAt(row, 4);
			String plot = (String) filmTable.getValueAt(row, 5);
			String rating = (String) filmTable.getValueAt(row, 7);
			// The video line joins the format column and the joined video string, for example "MKV
			// / h264 / 1920x1080".
			String video = filmTable.getValueAt(row, 8)+" / "+filmTable.getValueAt(row, 9);
			String audio = (String) filmTable.getValueAt(row, 10);
			String genre = (String) filmTable.getValueAt(row, 13);

			String duree = "N/A";
			try {
				// Runtime minutes become hours and zero-padded minutes: 135 gives "2H15" and 95
				// gives "1H35"; a non-number such as "N/A" falls back to "N/A".
				int dureemn = Integer.parseInt(((String) filmTable.getValueAt(row, 6)));
				int hours = dureemn / 60; //since both are ints, you get an int
				int minutes = dureemn % 60;
				duree = hours + "H" + String.format("%02d", minutes) ;
			}catch (Exception e) {
				duree = "N/A";
			}

			String acteurs = (String) filmTable.getValueAt(row, 11);
			String realisateur = (String) filmTable.getValueAt(row, 12);

			// fichierCible joins the path column with the file column and is what both open
			// buttons use; images are looked up under repertoire/<column 0>/.
			fichierCible=path+File.separator+dirFilm;
			File file = new File(repertoire + File.separator + dirFilm + File.separator + "poster.jpg");

			if (file.exists()){
					new ImageView( xPoster, yPoster, wPoster, hPoster, repertoire + File.separator + dirFilm + File.separator +"poster.jpg", labPoster, false);
			}

			file = new File(repertoire + File.separator + dirFilm + File.separator + "fanart.jpg");

			if (file.exists()){
					new ImageView( xFanart, yFanart, wFanart, hFanart, repertoire + File.separator + dirFilm + File.separator + "fanart.jpg", labFanart, false);
			}

			jtTitre.setText(titre);
			jtAnnee.setText(annee);
			jtPlot.setText(plot);
			jtPlot.setCaretPosition(0);
			jtDureeSaison.setText(duree);
			jtActeurs.setText(acteurs);
			jtActeurs.setCaretPosition(0);
			jtVideo.setText(video);
			jtAudio.setText(audio);
			jtGenre.setText(genre);
			jtRating.setText("Note TMDB : " + rating);
			jtRealisateur.setText(realisateur);

			but6.setVisible(false);
			but5.setVisible(true);
			but7.setVisible(true);
			labPoster.setVisible(true);
			labFanart.setVisible(true);
		}
		else{
			int row = serieTable.getSelectedRow();

			String path = (String) serieTable.getValueAt(row, 1);
			String dirFilm = (String) serieTable.getValueAt(row, 0);
			String titre = (String) serieTable.getValueAt(row, 3);
			String annee = (String) serieTable.getValueAt(row, 4);
			String plot = (String) serieTable.getValueAt(row, 5);
			String saisons = (String) serieTable.getValueAt(row, 6);
			String acteurs = (String) serieTable.getValueAt(row, 7);
			String genre = (String) serieTable.getValueAt(row, 8);

			fichierCible=path+File.separator+dirFilm;
			File file = new File(repertoire + File.separator + dirFilm + File.separator + "poster.jpg");

			if (file.exists()){
					new ImageView( xPoster, yPoster, wPoster, hPoster, repertoire + File.separator + dirFilm + File.separator +"poster.jpg", labPoster, false);
			}
			else {
				file = new File(repertoire + File.separator + dirFilm + File.separator +"banner.jpg");

				if (file.exists()){
						// When a series has no poster, a banner image is tried instead, placed 20
						// pixels lower.
						new ImageView( xPoster, yPoster+20, wPoster, 0, repertoire + File.separator + dirFilm + File.separator +"banner.jpg", labPoster, false);
				}
			}

			file = new File(repertoire + File.separator + dirFilm + File.separator + "fanart.jpg");

			if (file.exists()){
					new ImageView( xFanart, yFanart, wFanart, hFanart, repertoire + File.separator + dirFilm + File.separator + "fanart.jpg", labFanart, false);
			}

			jtTitre.setText(titre);
			jtAnnee.setText(annee);
			jtPlot.setText(plot);
			jtPlot.setCaretPosition(0);
			jtActeurs.setText(acteurs);
			jtActeurs.setCaretPosition(0);
			jtDureeSaison.setText("Saison: "+saisons);
			// Series rows have no rating, so the field is emptied instead of showing the previous
			// film's value.
			jtRating.setText("");
			jtGenre.setText(genre);

			// Series offer only the folder button; film-only actions are hidden.
			but5.setVisible(false);
			but6.setVisible(true);
			but7.setVisible(false);
			labPoster.setVisible(true);
			labFanart.setVisible(true);
		}
	}

	/** Traitements du Bouton Exit */

	public class TraitementBut2 implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Ends the JVM directly, as the window close operation also does.
			System.exit(0);
		}
	}
	/** Traitement du bouton Switch films et séries */

	public class TraitementBut3 implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Switching only toggles visibility; both tables keep their rows and sort order.
			Affiche();
		}
	}

	/** Traitements du Bouton Lecture */

	public class TraitementBut5 extends JButton implements ActionListener{

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens fichierCible with the system's default handler; before any row is selected it
			// is null, and the resulting exception is caught and printed.
			String path = fichierCible;
			try{Desktop.getDesktop().open(new File(path));

		} catch (Exception e1) {
			e1.printStackTrace();
			}
		}
	}

	/** Traitements du Bouton Retour */

	public class ButRetour implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Discards this frame and builds a new start window, which rereads the shortcuts from
			// the properties file.
			pan.removeAll();
			dispose();
			new MainJFrame();
		}
	}

	/** Traitements du Bouton suppression */

	public class ButDel implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Names of used slots are packed to the front: slots A, null, B, null give the list A,
			// B followed by two null entries.
			String[] liste = new String[dataNameArray.length];
			int k  = 0;

			for (int j = 0; j < dataNameArray.length; j++) {
				if(!dataNameArray[j].equals("null")){
					liste[k] = dataNameArray[j];
					k++;
				}
			}
			String monchoix = (String) JOptionPane.showInputDialog(null, "Choisissez le chemin à supprimer ", "Liste des raccourcis", JOptionPane.QUESTION_MESSAGE, null, liste, null);

			// A cancelled dialog returns null and nothing changes.
			if (monchoix != null && monchoix != "null"){
				for (int i = 0; i < dataNameArray.length; i++) {
					// Only the first slot whose name matches is cleared, so of two shortcuts with
					// the same name only the earlier one is removed.
					if(dataNameArray[i].equals(monchoix)){
						dataNameArray[i] = "null";
						dataFolderArray[i] = "null";
						break;
					}
				}

				// Rewrites all four slots, keeping cleared slots as "null" in their positions so
				// the other indexes are unchanged.
				String name = (dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3]);
				String folder = (dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3]);

				try {
					PropertyLoader.store(propFile, "dataName", name);
					PropertyLoader.store(propFile, "dataFolder", folder);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// The frame is rebuilt so the button list matches the updated slots.
				pan.removeAll();
				dispose();
				new MainJFrame();
			}
		}
	}

	/** Lancement de l'application YadisGet */
	public static void main(String[] args){
		// Creates and shows the start window; the constructor itself makes the frame visible.
		new MainJFrame();
	}

}
