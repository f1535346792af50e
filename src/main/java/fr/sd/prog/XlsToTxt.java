/*
 * Turns the first sheet of an .xls workbook into a semicolon-separated UTF-8 text file and writes
 * a scaled poster for each film name into the output folder. When the export option is 2, it also
 * rebuilds each series folder named in the second sheet. All of this runs on a background thread
 * started by the constructor, which shows a splash screen and ends with a message dialog. The size
 * fields are set at the start of that thread, before any image is scaled. copyFile handles the
 * series files that are not resized.
 */
package fr.sd.prog;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Converti un document excel en chaine de caractère tout en exportant certaine cellule (nom du film et poster série) dans le dossier de sortie
 * Ce document pourra être utilisé dans l'application android
 * @param inputFile Document excel en entrée 
 * @param path Dossier de sortie
 */
class XlsToTxt {
    /**
     * Target thumbnail width and height for posters, chosen from the quality option when the
     * thread starts.
     */
    private int wImg;
    private int hImg;
    /**
     * Target width for series banners, 480 whatever the quality option.
     */
    private int wImgBanner;


    /**
     * Returns at once, and the export finishes later on its own thread. outputFile receives the
     * text, and path is the folder that receives the images and series folders.
     */
    public XlsToTxt(File inputFile, File outputFile, String path, int Option_export, int Option_qualite) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SplashScreen splash = new SplashScreen("wait.gif");
                // A quality option of 1 gives 336x480 posters. Any other value gives 210x300.
                if (Option_qualite == 1) {
                    wImg = 336;
                    hImg = 480;
                } else {
                    wImg = 210;
                    hImg = 300;
                }

                wImgBanner = 480;

                // Collects the whole film sheet in memory so that it is written in a single call.
                StringBuffer data = new StringBuffer();

                // Creates or truncates outputFile before the workbook is read.
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {

                    // HSSFWorkbook reads the binary .xls format.
                    HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(inputFile));

                    //////////////////// Film //////////////////////////////////////////////////////////////
					HSSFSheet sheetFilms = workbook.getSheetAt(0); //On prend la première feuille de film
                    // Each row becomes one text line, and every cell, including the last, is
                    // followed by ";". A row with cells a, b, c gives "a;b;c;".
                    Iterator<Row> rowIterator = sheetFilms.iterator();
                    // Field separator used for every cell of the film sheet.
                    String split = ";";
                    String duree = "";
                    while (rowIterator.hasNext()) {
                        Row row = rowIterator.next();
                        // The cell iterator visits only cells present in the row, so a cell never
                        // created writes nothing, while a blank cell writes N/A.
                        Iterator<Cell> cellIterator = row.cellIterator();

                        while (cellIterator.hasNext()) {
                            Cell cell = cellIterator.next();
                            switch (cell.getCellType()) {
                                case Cell.CELL_TYPE_NUMERIC:
                                    // Excel stores durations as fractions of a day. For example,
                                    // 0.0625 × 1440 = 90, which is written as "90".
                                    if (cell.getColumnIndex() == 6) { // La 7e cellule contient la durée
                                        //Durée en jours convertie en minutes
                                        duree = Integer.toString((int) Math.round(cell.getNumericCellValue() * 1440));
                                        data.append(duree + split);
                                    } else {
                                        // Other numbers are written as doubles, so a year of 2010
                                        // becomes "2010.0".
                                        data.append(cell.getNumericCellValue() + split);
                                    }
                                    break;
                                case Cell.CELL_TYPE_STRING:
                                    data.append(cell.getStringCellValue() + split);
                                    // Column 0 holds the film name. Its poster is read from a
                                    // folder of that name under MainJFrame.repertoire and saved in
                                    // path as "<name>.jpg".
                                    if (cell.getColumnIndex() == 0) {
                                        try {
                                            // A missing or unreadable poster raises an
                                            // IOException, which is caught just below, so the row
                                            // still goes into the text.
                                            BufferedImage img = ImageIO.read(new File(MainJFrame.repertoire + File.separator + cell.getStringCellValue() + File.separator + "poster.jpg"));
                                            //Création d'une miniature de l'image et écriture dans le fichier de sortie
                                            BufferedImage imagnew = ImageView.createThumbnail(img, wImg, hImg);
                                            ImageIO.write(imagnew, "jpg", new File(path + File.separator + cell.getStringCellValue() + ".jpg"));
                                        } catch (IOException ex) {
                                        }
                                    }
                                    break;
                                case Cell.CELL_TYPE_BLANK:
                                    // Blank cells keep their column position by writing the
                                    // placeholder "N/A".
                                    data.append("N/A" + split);
                                    break;
                                case Cell.CELL_TYPE_BOOLEAN:
                                    data.append(cell.getBooleanCellValue() + split);
                                    break;
                                default:
                                    // Any other cell type, such as formula or error, is written
                                    // through the cell's toString.
                                    data.append(cell + split);
                            }
                        }
                        data.append('\n');

                    }

                    //On écrit les informations sur les films
                    fos.write(data.toString().getBytes("UTF-8"));
                    // The text file is complete here, and the series part below writes only image
                    // and copied files.
                    fos.close();

                    //////////////////// Séries //////////////////////////////////////////////////////////////
                    if (Option_export == 2) {
                        // Only read when the export option is 2, so a workbook with one sheet is
                        // enough otherwise.
                        HSSFSheet sheetSerie = workbook.getSheetAt(1); //On prend la deuxième feuille, celle des séries
                        Iterator<Row> rowIterator1 = sheetSerie.iterator();
                        while (rowIterator1.hasNext()) {
                            Row row1 = rowIterator1.next();
                            Iterator<Cell> cellIterator = row1.cellIterator();
                            while (cellIterator.hasNext()) {
                                Cell cell1 = cellIterator.next();
                                // Only string cells in column 0 are used here, and every other
                                // cell of the series sheet writes nothing.
                                switch (cell1.getCellType()) {
                                    case Cell.CELL_TYPE_STRING:
                                        if (cell1.getColumnIndex() == 0) { //La 1re cellule contient le nom de la série sur laquelle on travail
                                            String repSerie = MainJFrame.repertoire + File.separator + cell1.getStringCellValue();
                                            File dir = new File(repSerie);
                                            // A series whose folder is absent under
                                            // MainJFrame.repertoire is skipped without any
                                            // message.
                                            if (dir.exists()) {
                                                String pathSerie = path + File.separator + cell1.getStringCellValue();
                                                File f = new File(pathSerie);
                                                // Creates the matching series folder under path only
                                                // if it does not already exist.
                                                if (!f.exists()) {
                                                    f.mkdir();
                                                }
                                                // list returns bare names, so each one is joined
                                                // again to the source and target folder paths.
                                                String[] items = dir.list();
                                                for (int i = 0; i < items.length; i++) {
                                                    // fanart.jpg, preview.jpg and any name ending in
                                                    // ".db" are left out of the export.
                                                    if (!items[i].equals("fanart.jpg") && !items[i].equals("preview.jpg")) {

                                                        if (!items[i].endsWith(".db")) {
                                                            switch (items[i]) {
                                                                case "poster.jpg":
                                                                    // Unlike the film loop, an IOException here is not
                                                                    // caught locally. It goes to the outer handler,
                                                                    // which stops the export and shows the error dialog.
                                                                    BufferedImage img = ImageIO.read(new File(repSerie + File.separator + items[i]));
                                                                    //Création d'une miniature de l'image et écriture dans le fichier de sortie
                                                                    BufferedImage imagnew = ImageView.createThumbnail(img, wImg, hImg);
                                                                    ImageIO.write(imagnew, "jpg", new File(pathSerie + File.separator + items[i]));
                                                                    break;
                                                                case "banner.jpg":
                                                                    BufferedImage imgBanner = ImageIO.read(new File(repSerie + File.separator + items[i]));
                                                                    //Création d'une miniature de l'image et écriture dans le fichier de sortie
                                                                    BufferedImage imgBannerNew = ImageView.createThumbnail(imgBanner, wImgBanner, 0);
                                                                    // The banner is scaled with only the width 480 given
                                                                    // and a height of 0.
                                                                    ImageIO.write(imgBannerNew, "jpg", new File(pathSerie + File.separator + items[i]));
                                                                    break;
                                                                default:
                                                                    File input = new File(repSerie + File.separator + items[i]);
                                                                    File output = new File(pathSerie + File.separator + items[i]);
                                                                    // Every other file keeps its name and is copied byte
                                                                    // for byte.
                                                                    copyFile(input, output);
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        break;

                                }
                            }
                        }
                    }
                    // Reached only after the film text and any series export have both finished,
                    // and the dialog shows the output folder.
                    splash.dispose();
                    JOptionPane.showMessageDialog(null, "Le fichier xls et le dossier pour l'application Android a bien été enregistré à l'emplacement : " + path, "Opération réussi", JOptionPane.INFORMATION_MESSAGE);
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is a subclass of IOException, so it must be caught
                    // first. Each handler closes the splash before showing its warning.
                    e.printStackTrace();
                    splash.dispose();
                    JOptionPane.showMessageDialog(null, "Erreur dossier app : FileNotFoundException : " + e.getMessage(), " Erreur ", JOptionPane.WARNING_MESSAGE);
                } catch (IOException e) {
                    // Covers read and write failures from the workbook, the images and copyFile.
                    e.printStackTrace();
                    splash.dispose();
                    JOptionPane.showMessageDialog(null, "Erreur dossier app : IOException : " + e.getMessage(), " Erreur ", JOptionPane.WARNING_MESSAGE);
                }
            }
        }).start();

    }

    //Copie de fichier dans le répertoire sortie
    public void copyFile(File src, File dest) throws IOException {
        // Both streams are buffered, and data moves in 4096-byte chunks through buf.
        InputStream in = new BufferedInputStream(new FileInputStream(src));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, n);
        }
        // Closing out flushes what is still in its buffer. Without it, the end of the copied file
        // would not be written.
        in.close();
        out.close();
    }
}
