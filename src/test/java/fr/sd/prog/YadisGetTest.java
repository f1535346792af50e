/*
 * Exercises the program end to end by calling MainJFrame.main on the Swing event thread against a
 * small data folder that setUp writes into a fresh temporary folder. Each test first rewrites the
 * properties file that sits beside the classes, then drives the frame through doClick, menu items
 * and mouse or key events dispatched to the tables. Modal dialogs are opened with invokeLater, and
 * then found by polling and answered from the test thread. Assertions read frame fields, the
 * properties file and the exported files. The user's own properties file is saved once before all
 * tests and put back afterwards.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * YadisGet lancé par MainJFrame.main, utilisé par ses boutons, menus et listeners
 * sur un petit dossier data écrit dans un dossier temporaire.
 */
public class YadisGetTest {

	/** Fichier des propriétés, que PropertyLoader garde à côté des classes */
	static final File PROPS = new File(URI.create(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath(), MainJFrame.propFile);
	/**
	 * Written as the path of every item, so the selected target is expected to be this path joined
	 * to the item's file name.
	 */
	static final String PATH = File.separator + "media" + File.separator + "yadis";

	/** Réglages de l'utilisateur, remis en place après les tests */
	static Properties saved;

	/**
	 * A new root for each test, which setUp stores as lastFolder and lastFolderExport so both
	 * choosers open there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * data holds one folder per film or series with its data.xml and pictures; out receives
	 * exports.
	 */
	File data, out;

	/**
	 * A null value means no properties file existed, so restoreSettings leaves none behind.
	 */
	@BeforeClass
	public static void saveSettings() throws IOException {
		saved = PROPS.exists() ? props() : null;
	}

	@AfterClass
	public static void restoreSettings() throws IOException {
		// Deleted before anything else so the file written by the tests is gone even when nothing
		// was saved.
		PROPS.delete();
		if (saved != null) {
			store(saved);
		}
	}

	/**
	 * Brazil has an empty year and the non-numeric runtime "abc". Lost has status 2, and the
	 * folder "vide" has no data.xml. PROPS is deleted before settings runs, so settings starts
	 * from an empty Properties and no key from an earlier test carries over. dataName and
	 * dataFolder each hold four comma-separated slots, and only the first is filled.
	 */
	@Before
	public void setUp() throws Exception {
		data = tmp.newFolder("data");
		out = tmp.newFolder("out");
		film("Alien.mkv", "0", "Alien", "1979", "98", "05/01/2020");
		film("Brazil.avi", "1", "Brazil", "", "abc", "20/06/2010");
		picture("Alien.mkv/poster.jpg", 40, 60);
		picture("Alien.mkv/fanart.jpg", 128, 72);
		picture("Alien.mkv/preview.jpg", 160, 90);
		serie("Friends", "0");
		// Lost, with status 2, is expected to be missing from the series table and from the
		// Android export.
		serie("Lost", "2");
		picture("Friends/banner.jpg", 76, 14);
		picture("Friends/fanart.jpg", 128, 72);
		write("Friends/notes.txt", "notes");
		new File(data, "vide").mkdir();
		PROPS.delete();
		settings("lastFolder", tmp.getRoot().getPath(), "lastFolderExport", tmp.getRoot().getPath(), "Option_export", "0", "Option_qualite", "0",
				"dataName", "Ma base,null,null,null", "dataFolder", data + ",null,null,null");
	}

	@After
	public void tearDown() throws Exception {
		// Full-screen mode is left before disposing, and every window is disposed, so frame() in
		// the next test can only find the new MainJFrame.
		onEdt(() -> {
			GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	// 1. Fenêtre d'accueil
	@Test(timeout = 60000)
	public void homeWindowShowsSavedShortcuts() throws Exception {
		// With no properties file the program is expected to write defaults: four empty slots,
		// export 2 and quality 1. It then shows neither shortcut buttons nor the delete button.
		PROPS.delete();
		MainJFrame f = start();
		assertEquals("null,null,null,null", props().getProperty("dataName"));
		assertEquals("2", props().getProperty("Option_export"));
		assertEquals("1", props().getProperty("Option_qualite"));
		assertNotNull(button("Sélectionner le dossier data"));
		assertNotNull(button("Exit"));
		assertNull(button("Supprimer un emplacement"));
		onEdt(f::dispose);

		// One button per named slot appears. The folder "/autre" doesn't exist, so clicking its
		// button must leave the home window open.
		settings("dataName", "Ma base,null,Autre,null", "dataFolder", data + ",null,/autre,null");
		f = start();
		assertNotNull(button("Ma base"));
		assertNotNull(button("Autre"));
		assertNotNull(button("Supprimer un emplacement"));
		// Dossier du raccourci disparu : un message, la fenêtre d'accueil reste
		clickLater(button("Autre"));
		answer(null, JOptionPane.OK_OPTION);
		onEdt(() -> {});
		assertNull(f.filmTable);
		assertNotNull(button("Ma base"));
		onEdt(f::dispose);

		// Moins de 4 emplacements : la liste est remise à vide
		settings("dataName", "Ma base", "dataFolder", data.getPath());
		start();
		assertNull(button("Ma base"));
		assertNull(button("Supprimer un emplacement"));
	}

	// 2. Ouverture par le sélecteur de dossier
	@Test(timeout = 60000)
	public void chooserOpensDataFolder() throws Exception {
		MainJFrame f = start();
		clickLater(f.but1);
		// The chooser is expected to start at lastFolder, which is the temporary root.
		assertEquals(tmp.getRoot().getCanonicalFile(), dialog(JFileChooser.class).getCurrentDirectory().getCanonicalFile());
		choose(data);
		// Choosing a folder is followed by a question answered NO here. In the next test YES leads
		// to a name prompt that saves a shortcut. With NO the catalogue opens and dataName keeps
		// its value.
		answer(null, JOptionPane.NO_OPTION);
		onEdt(() -> {});
		assertEquals(data.getAbsolutePath(), props().getProperty("lastFolder"));
		assertEquals("Ma base,null,null,null", props().getProperty("dataName"));
		// Only items with a data.xml are listed, so vide is missing, and Lost is filtered out by
		// its status. Brazil's runtime "abc" shows as N/A in column 4.
		assertEquals(Arrays.asList("Alien.mkv", "Brazil.avi"), column(f.filmTable, 0));
		assertEquals(Arrays.asList("Friends"), column(f.serieTable, 0));
		assertEquals("N/A", f.filmTable.getValueAt(1, 4));
		assertEquals("soit 2 films", f.jtNbre.getText());
	}

	// 3. Sauvegarde d'un raccourci, ouverture par son bouton, suppression
	@Test(timeout = 60000)
	public void saveAndDeleteShortcut() throws Exception {
		// All slots are empty, so the new shortcut is expected to take the first one.
		settings("dataName", "null,null,null,null", "dataFolder", "null,null,null,null");
		MainJFrame f = start();
		clickLater(f.but1);
		choose(data);
		answer(null, JOptionPane.YES_OPTION);
		answer("Ma base", JOptionPane.OK_OPTION);
		onEdt(() -> {});
		assertEquals("Ma base,null,null,null", props().getProperty("dataName"));
		assertEquals(data.getAbsolutePath() + ",null,null,null", props().getProperty("dataFolder"));

		// Retour builds a new home frame, so the lookups that follow go through frame() and not f.
		click(f.butRetour);
		click(button("Ma base"));
		assertEquals(2, frame().filmTable.getRowCount());

		click(frame().butRetour);
		// The delete dialog asks which name to remove, and that slot goes back to "null".
		clickLater(button("Supprimer un emplacement"));
		answer("Ma base", JOptionPane.OK_OPTION);
		onEdt(() -> {});
		assertEquals("null,null,null,null", props().getProperty("dataName"));
		assertNull(button("Ma base"));
		assertNull(button("Supprimer un emplacement"));
	}

	// Sélecteur annulé : rien ne s'ouvre ; nom annulé : rien n'est sauvegardé
	@Test(timeout = 60000)
	public void cancelledChoicesSaveNothing() throws Exception {
		settings("dataName", "null,null,null,null", "dataFolder", "null,null,null,null");
		MainJFrame f = start();
		clickLater(f.but1);
		JFileChooser fc = dialog(JFileChooser.class);
		// Cancelling the chooser opens nothing and leaves lastFolder unchanged.
		onEdt(fc::cancelSelection);
		onEdt(() -> {});
		assertNull(f.filmTable);
		assertEquals(tmp.getRoot().getPath(), props().getProperty("lastFolder"));

		clickLater(f.but1);
		choose(data);
		answer(null, JOptionPane.YES_OPTION);
		// Cancelling the name prompt saves no shortcut, but the catalogue still opens with both
		// films.
		answer(null, JOptionPane.CANCEL_OPTION);
		onEdt(() -> {});
		assertEquals("null,null,null,null", props().getProperty("dataFolder"));
		assertEquals(2, f.filmTable.getRowCount());
	}

	// 4. Switch films / séries
	@Test(timeout = 60000)
	public void switchShowsSeries() throws Exception {
		MainJFrame f = catalogue();
		clickRow(f.filmTable, 0);
		// but3 switches tables. Each switch is expected to clear the details and the poster, and
		// to hide the play or open-folder button that the previous selection showed.
		click(f.but3);
		assertTrue(f.scrollSerie.isVisible());
		assertFalse(f.scrollFilm.isVisible());
		assertEquals("soit 1 séries", f.jtNbre.getText());
		assertEquals("", f.jtTitre.getText());
		assertNull(f.labPoster.getIcon());
		assertFalse(f.but5.isVisible());
		clickRow(f.serieTable, 0);
		click(f.but3);
		assertTrue(f.scrollFilm.isVisible());
		assertEquals("soit 2 films", f.jtNbre.getText());
		assertEquals("", f.jtTitre.getText());
		assertFalse(f.but6.isVisible());
	}

	// 5. Détails du film cliqué
	@Test(timeout = 60000)
	public void clickOnFilmShowsDetails() throws Exception {
		MainJFrame f = catalogue();
		clickRow(f.filmTable, 0);
		assertEquals("Alien", f.jtTitre.getText());
		assertEquals("1979", f.jtAnnee.getText());
		// A runtime of 98 minutes reads as 1H38, since 98 = 60 + 38. The video line joins format,
		// codec, resolution, frame rate and aspect ratio with " / ". The audio line is
		// codec/channels/language in upper case, then "ST" and the subtitle language.
		assertEquals("1H38", f.jtDureeSaison.getText());
		assertEquals("MKV / h264 / 1080p / 24 / 2.35", f.jtVideo.getText());
		assertEquals("DTS/6/FRE/ST ENG", f.jtAudio.getText());
		assertEquals("Horreur", f.jtGenre.getText());
		assertEquals("Ridley Scott", f.jtRealisateur.getText());
		assertEquals("Sigourney Weaver, Tom Skerritt", f.jtActeurs.getText());
		assertEquals("Note TMDB : 8.1", f.jtRating.getText());
		assertEquals("Un signal.", f.jtPlot.getText());
		// The 40x60 poster shows at 200x300, which keeps its proportions. The fanart is expected
		// at 384x215, a label whose bounds match its icon.
		assertShown(f.labPoster, 200, 300);
		assertShown(f.labFanart, 384, 215);
	}

	// Touche sur une ligne ; une durée qui n'est pas un nombre se lit N/A
	@Test(timeout = 60000)
	public void keyOnFilmShowsDetails() throws Exception {
		MainJFrame f = catalogue();
		clickRow(f.filmTable, 0);
		// The Down key moves the selection to row 1, and the details follow it. Brazil has no
		// pictures, so both icons are cleared.
		key(f.filmTable, KeyEvent.VK_DOWN);
		assertEquals("Brazil", f.jtTitre.getText());
		assertEquals("N/A", f.jtDureeSaison.getText());
		assertNull(f.labPoster.getIcon());
		assertNull(f.labFanart.getIcon());
	}

	// Série sans poster.jpg : sa bannière, et ses saisons
	@Test(timeout = 60000)
	public void seriesShowsBannerAndSeasons() throws Exception {
		MainJFrame f = catalogue();
		click(f.but3);
		clickRow(f.serieTable, 0);
		assertEquals("Friends", f.jtTitre.getText());
		// The episodes carry seasons 2, 1 and 1, which are expected as "1, 2": each season once,
		// in ascending order.
		assertEquals("Saison: 1, 2", f.jtDureeSaison.getText());
		// Friends has no poster, so its 76x14 banner is shown 200 wide: 14 * 200 / 76 = 36 in
		// integer division.
		assertShown(f.labPoster, 200, 36);
		assertShown(f.labFanart, 384, 215);
	}

	// 6. Filtrer et trier
	@Test(timeout = 60000)
	public void filterAndSortFilms() throws Exception {
		MainJFrame f = catalogue();
		// The filter is case-insensitive on the column picked in the dialog. "ALIEN" matches the
		// title Alien, and "alien" matches no plot. An empty filter, or butRAZ, brings back both
		// rows.
		filter(f, "ALIEN", "Titre");
		assertEquals(Arrays.asList("Alien.mkv"), column(f.filmTable, 0));
		onEdt(() -> f.filterText.setText(""));
		click(f.butFiltre);
		assertEquals(2, f.filmTable.getRowCount());
		filter(f, "alien", "Résumé");
		assertEquals(0, f.filmTable.getRowCount());
		click(f.butRAZ);
		assertEquals("", f.filterText.getText());
		assertEquals(2, f.filmTable.getRowCount());

		// Column 17 is the date added. Compared as dd/MM/yyyy text, Alien's value would sort
		// first, so the expected order needs a comparison by date.
		onEdt(() -> f.filmTable.getRowSorter().toggleSortOrder(17));
		assertEquals(Arrays.asList("Brazil.avi", "Alien.mkv"), column(f.filmTable, 0));
	}

	// 7. Export xls seul
	@Test(timeout = 60000)
	public void exportXls() throws Exception {
		MainJFrame f = catalogue();
		clickLater(f.but4);
		assertEquals(tmp.getRoot().getCanonicalFile(), dialog(JFileChooser.class).getCurrentDirectory().getCanonicalFile());
		// The chosen name has no extension. The export is expected to add .xls, to create no file
		// under the bare name, and to store the folder as lastFolderExport.
		choose(new File(out, "liste"));
		answer(null, JOptionPane.OK_OPTION);
		onEdt(() -> {});
		assertEquals(out.getAbsolutePath(), props().getProperty("lastFolderExport"));
		assertFalse(new File(out, "liste").exists());
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(out, "liste.xls")))) {
			Sheet films = wb.getSheet("Films");
			Sheet series = wb.getSheet("Séries");
			assertEquals("Date ajout", films.getRow(0).getCell(17).getStringCellValue());
			assertEquals("Saisons", series.getRow(0).getCell(6).getStringCellValue());
			Row alien = row(films, "Alien.mkv");
			assertEquals("http://www.themoviedb.org/movie/348?language=fr", alien.getCell(3).getHyperlink().getAddress());
			// The runtime is stored as a fraction of a day in h:mm format, so 98 minutes is 98 /
			// 1440. Multiplying back gives 98 within 1e-6.
			assertEquals(98, alien.getCell(6).getNumericCellValue() * 1440, 1e-6);
			assertEquals("h:mm", alien.getCell(6).getCellStyle().getDataFormatString());
			assertTrue(DateUtil.isCellDateFormatted(alien.getCell(17)));
			assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/01/2020"), alien.getCell(17).getDateCellValue());
			// The series link is expected to be built from the series id in its data.xml.
			assertEquals("http://thetvdb.com/?tab=series&id=79168&lid=17", row(series, "Friends").getCell(3).getHyperlink().getAddress());
		}

		// Réglages illisibles : le programme s'ouvre et exporte quand même
		onEdt(f::dispose);
		PROPS.delete();
		// A directory where the properties file should be makes reading and writing it fail. The
		// program must still open and export.
		PROPS.mkdir();
		f = start();
		clickLater(f.but1);
		choose(data);
		answer(null, JOptionPane.NO_OPTION);
		onEdt(() -> {});
		clickLater(f.but4);
		choose(new File(out, "illisible"));
		answer(null, JOptionPane.OK_OPTION);
		onEdt(() -> {});
		// The directory is removed before the assertion so it doesn't remain in place of the file
		// if the assertion fails.
		PROPS.delete();
		assertTrue(new File(out, "illisible.xls").exists());
	}

	// 8. Dossier Android : films seulement, qualité moyenne ; un nom en .xls le garde
	@Test(timeout = 60000)
	public void exportAndroidFilms() throws Exception {
		// Option_export 1 exports films only, and Option_qualite 0 gives 210x300 posters. A name
		// that already ends in .xls is kept, and the Android folder drops the extension.
		settings("Option_export", "1", "Option_qualite", "0");
		export("a.xls");
		assertTrue(new File(out, "a.xls").exists());
		List<String> lines = Files.readAllLines(new File(out, "a/a.txt").toPath());
		assertEquals(3, lines.size());
		String alien = lines.stream().filter(l -> l.startsWith("Alien.mkv;")).findFirst().get();
		// Field 6 of a film's line holds the runtime in raw minutes, not in h:mm.
		assertEquals("98", alien.split(";")[6]);
		assertPicture(new File(out, "a/Alien.mkv.jpg"), 210, 300);
		assertFalse(new File(out, "a/Friends").exists());
	}

	// Dossier Android : films et séries, qualité bonne
	@Test(timeout = 60000)
	public void exportAndroidFilmsAndSeries() throws Exception {
		// Option_export 2 also exports series, and Option_qualite 1 gives 336x480 posters. Friends
		// gets a poster here because setUp gives it none.
		settings("Option_export", "2", "Option_qualite", "1");
		picture("Friends/poster.jpg", 40, 60);
		export("b");
		assertPicture(new File(out, "b/Alien.mkv.jpg"), 336, 480);
		File friends = new File(out, "b/Friends");
		// A series folder is expected to hold data.xml, notes.txt, and the resized banner and
		// poster, but not the fanart.
		assertEquals(new HashSet<>(Arrays.asList("banner.jpg", "data.xml", "notes.txt", "poster.jpg")), new HashSet<>(Arrays.asList(friends.list())));
		assertPicture(new File(friends, "poster.jpg"), 336, 480);
		// The 76x14 banner is scaled to 480 wide: 14 * 480 / 76 = 88 in integer division.
		assertPicture(new File(friends, "banner.jpg"), 480, 88);
		assertFalse(new File(out, "b/Lost").exists());
	}

	// 9. Menu Options
	@Test(timeout = 60000)
	public void optionsMenuSavesChoice() throws Exception {
		MainJFrame f = catalogue();
		// Each row gives the menu text, the property key and the value expected once that item is
		// clicked. The last two clicks leave export at 1 and quality at 0, which a reopened
		// catalogue must show as selected.
		String[][] clicks = { { "xls + repertoire Android : films et séries", "Option_export", "2" }, { "Fichier xls seul", "Option_export", "0" },
				{ "xls + repertoire Android : films seulement", "Option_export", "1" }, { "Qualité image : bonne (336x480)", "Option_qualite", "1" },
				{ "Qualité image : moyenne (210x300)", "Option_qualite", "0" } };
		for (String[] c : clicks) {
			click(item(f.getJMenuBar(), c[0]));
			assertEquals(c[0], c[2], props().getProperty(c[1]));
		}
		click(f.butRetour);
		click(frame().butData1);
		assertTrue(item(frame().getJMenuBar(), "xls + repertoire Android : films seulement").isSelected());
		assertTrue(item(frame().getJMenuBar(), "Qualité image : moyenne (210x300)").isSelected());
	}

	// 10. Preview Yadis
	@Test(timeout = 60000)
	public void previewFullScreen() throws Exception {
		MainJFrame f = catalogue();
		clickRow(f.filmTable, 0);
		click(f.but7);
		// The preview window is titled "Preview". The 160x90 preview.jpg is expected at screen
		// width, with height width * 90 / 160 in integer division. A click on the window must
		// dispose it.
		Frame preview = Arrays.stream(Frame.getFrames()).filter(w -> "Preview".equals(w.getTitle()) && w.isShowing()).findFirst().get();
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		JLabel lab = find(preview, JLabel.class, l -> l.getIcon() != null);
		assertEquals(width, lab.getIcon().getIconWidth());
		assertEquals(width * 90 / 160, lab.getIcon().getIconHeight());
		onEdt(() -> preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)));
		assertFalse(preview.isDisplayable());
	}

	// 11. Lecture / Ouvrir dossier
	@Test(timeout = 60000)
	public void playAndOpenFolderTakeTheSelectedFile() throws Exception {
		MainJFrame f = catalogue();
		clickRow(f.filmTable, 0);
		assertTrue(f.but5.isVisible());
		assertFalse(f.but6.isVisible());
		// Selecting a film shows the play button, and its target is PATH joined to its file name.
		// A series shows the open-folder button instead.
		assertEquals(PATH + File.separator + "Alien.mkv", f.fichierCible);
		click(f.but5);
		click(f.but3);
		clickRow(f.serieTable, 0);
		assertTrue(f.but6.isVisible());
		assertFalse(f.but5.isVisible());
		assertEquals(PATH + File.separator + "Friends", f.fichierCible);
		click(f.but6);
	}

	// 12. Retour, par le bouton et par Fichier > Retour
	@Test(timeout = 60000)
	public void backToHomeWindow() throws Exception {
		MainJFrame f = catalogue();
		// Retour disposes the catalogue and opens a home frame. The Retour menu item does the
		// same, which is why f is looked up again before it is used.
		click(f.butRetour);
		assertFalse(f.isDisplayable());
		assertNotNull(button("Ma base"));
		click(frame().butData1);
		f = frame();
		click(item(f.getJMenuBar(), "Retour"));
		assertFalse(f.isDisplayable());
		assertNull(frame().filmTable);
		assertNotNull(button("Ma base"));
	}

	// ---- Dossier data et réglages ----

	void film(String file, String status, String title, String year, String runtime, String date) throws IOException {
		write(file + "/data.xml", "<yadis><item><type>0</type><status>" + status + "</status><filename>" + file + "</filename><path>" + PATH
				+ "</path><dunepath>smb://dune</dunepath><date>" + date + "</date></item><info><id>348</id><imdb>tt0078748</imdb><title>" + title
				+ "</title><year>" + year + "</year><plot>Un signal.</plot><runtime>" + runtime + "</runtime><rating>8.1</rating>"
				+ "<actors><actor>Sigourney Weaver</actor><actor>Tom Skerritt</actor></actors><genres><genre>Horreur</genre></genres>"
				+ "<directors><director>Ridley Scott</director></directors><countries><country>USA</country></countries><mediainfo><format>MKV</format>"
				+ "<video><codec>h264</codec><resolution>1080p</resolution><framerate>24</framerate><aspectratio>2.35</aspectratio></video>"
				+ "<audio><codec>DTS</codec><channels>6</channels><languages>fre</languages></audio>"
				+ "<subtitles><languages>eng</languages></subtitles></mediainfo></info></yadis>");
	}

	void serie(String file, String status) throws IOException {
		// Writes a series item of type 1. Its three episode elements repeat season 1 so the season
		// list has to drop duplicates.
		write(file + "/data.xml", "<yadis><item><type>1</type><status>" + status + "</status><filename>" + file + "</filename><path>" + PATH
				+ "</path><dunepath>smb://dune</dunepath></item><info><id>79168</id><imdb>tt0108778</imdb><title>" + file
				+ "</title><year>1994</year><plot>Six amis.</plot><actors><actor>Jennifer Aniston</actor></actors><genres><genre>Comédie</genre></genres>"
				+ "<episode season=\"2\"/><episode season=\"1\"/><episode season=\"1\"/></info></yadis>");
	}

	void write(String name, String text) throws IOException {
		File f = new File(data, name);
		// Creates the item folder. Accented text such as Comédie is written as UTF-8.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	void picture(String name, int w, int h) throws IOException {
		// A black JPEG whose size is all the tests check. Its folder must already exist, so film
		// or serie runs first.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", new File(data, name));
	}

	/** Change les réglages de départ dans YadisGet.properties */
	static void settings(String... keyValues) throws IOException {
		Properties p = props();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		store(p);
	}

	static void store(Properties p) throws IOException {
		try (OutputStream o = new FileOutputStream(PROPS)) {
			p.store(o, null);
		}
	}

	static Properties props() throws IOException {
		Properties p = new Properties();
		// A missing file gives empty Properties, so settings after a delete starts from nothing.
		if (PROPS.exists()) {
			try (InputStream i = new FileInputStream(PROPS)) {
				p.load(i);
			}
		}
		return p;
	}

	// ---- Swing ----

	static void onEdt(Runnable r) throws Exception {
		// Waits for the runnable. An empty runnable therefore waits until every event queued
		// before it, such as a queued click, has been handled.
		SwingUtilities.invokeAndWait(r);
	}

	static MainJFrame start() throws Exception {
		// main runs on the event thread, and the frame it shows is then found among the
		// displayable frames.
		onEdt(() -> MainJFrame.main(new String[0]));
		return frame();
	}

	/** Ouvre le catalogue par le raccourci "Ma base" */
	static MainJFrame catalogue() throws Exception {
		MainJFrame f = start();
		click(f.butData1);
		return f;
	}

	/** La fenêtre ouverte du programme (Retour en crée une autre) */
	static MainJFrame frame() {
		// Returns the first displayable MainJFrame, or null. tearDown disposes earlier frames so
		// only one can match.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainJFrame && f.isDisplayable()) {
				return (MainJFrame) f;
			}
		}
		return null;
	}

	static void click(AbstractButton b) throws Exception {
		onEdt(b::doClick);
	}

	/** Clic sur un bouton qui ouvre une boîte modale : son action finit quand on y a répondu */
	static void clickLater(AbstractButton b) {
		// A click that opens a modal box doesn't return until the box closes. invokeAndWait would
		// block the test thread that has to answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Attend la boîte de dialogue du programme et renvoie son composant du type donné */
	static <T extends Component> T dialog(Class<T> type) throws InterruptedException {
		// Polls every 50 ms for a showing Dialog holding the type. It never gives up by itself, so
		// the test timeout ends it.
		while (true) {
			for (Window w : Window.getWindows()) {
				T c = w instanceof Dialog && w.isShowing() ? find(w, type, x -> true) : null;
				if (c != null) {
					return c;
				}
			}
			Thread.sleep(50);
		}
	}

	static void choose(File file) throws Exception {
		JFileChooser fc = dialog(JFileChooser.class);
		onEdt(() -> {
			fc.setSelectedFile(file);
			// approveSelection closes the chooser as if the file had been confirmed.
			fc.approveSelection();
		});
	}

	/** Répond à un JOptionPane : valeur saisie ou choisie (null : aucune) et bouton */
	static void answer(Object input, int option) throws Exception {
		JOptionPane p = dialog(JOptionPane.class);
		onEdt(() -> {
			if (input != null) {
				// Only input dialogs take a value, such as a typed name or a chosen column.
				p.setInputValue(input);
			}
			// Setting the value closes the pane, and the dialog then returns this option.
			p.setValue(option);
		});
	}

	static void filter(MainJFrame f, String text, String col) throws Exception {
		onEdt(() -> f.filterText.setText(text));
		clickLater(f.butFiltre);
		// The column is answered by its name in the dialog's choice.
		answer(col, JOptionPane.OK_OPTION);
		onEdt(() -> {});
	}

	/** Exporte la liste sous ce nom dans out et attend la fin de l'écriture du dossier Android */
	void export(String name) throws Exception {
		MainJFrame f = catalogue();
		clickLater(f.but4);
		choose(new File(out, name));
		// This OK closes the message shown at the end of the export, and callers read the written
		// files right after it.
		answer(null, JOptionPane.OK_OPTION);
	}

	static void clickRow(JTable t, int row) throws Exception {
		onEdt(() -> {
			// Aims 2 pixels inside the cell in column 3 of the row. Press, release and click are
			// sent in that order: press and release move the selection, and the click reaches
			// listeners such as SourisListener.
			Rectangle r = t.getCellRect(row, 3, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	static void key(JTable t, int code) throws Exception {
		onEdt(() -> {
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
				// The table's key binding acts on the press, so the Down key moves the selection.
				t.dispatchEvent(new KeyEvent(t, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/**
	 * Depth-first over child components in order, returning the first match or null.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && p.test(type.cast(k))) {
				return type.cast(k);
			}
			T t = k instanceof Container ? find((Container) k, type, p) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static JButton button(String text) {
		// Looks only in the frame returned by frame(), by exact text.
		return find(frame(), JButton.class, b -> text.equals(b.getText()));
	}

	static JMenuItem item(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			// Recurses into menus and their popups, returning the first item with exactly this
			// text.
			JMenuItem i = e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()) ? (JMenuItem) e : item(e, text);
			if (i != null) {
				return i;
			}
		}
		return null;
	}

	static List<Object> column(JTable t, int col) {
		List<Object> l = new ArrayList<>();
		// Reads view rows, so sorting and filtering are reflected.
		for (int r = 0; r < t.getRowCount(); r++) {
			l.add(t.getValueAt(r, col));
		}
		return l;
	}

	static Row row(Sheet s, String file) {
		// Includes the header row, matched by the text of its first cell.
		for (Row r : s) {
			if (file.equals(r.getCell(0).getStringCellValue())) {
				return r;
			}
		}
		return null;
	}

	/** L'image du label est à la taille voulue, et le label aussi (le panneau n'a pas de layout) */
	static void assertShown(JLabel l, int w, int h) {
		assertEquals(w, l.getIcon().getIconWidth());
		assertEquals(h, l.getIcon().getIconHeight());
		// The panel has no layout, so the label's bounds must be set to the icon size. Only the
		// size is compared; the position is taken from the label itself.
		assertEquals(new Rectangle(l.getX(), l.getY(), w, h), l.getBounds());
	}

	static void assertPicture(File f, int w, int h) throws IOException {
		// Reads the file back, so an unreadable image fails with a NullPointerException.
		BufferedImage i = ImageIO.read(f);
		assertEquals(w, i.getWidth());
		assertEquals(h, i.getHeight());
	}
}
