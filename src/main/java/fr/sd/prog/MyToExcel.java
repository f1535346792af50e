/*
 * Button that exports the parent frame's film and series tables to an .xls workbook with Apache
 * POI. On click it reads the export options and last export folder from the properties file, asks
 * for a target in a save dialog, stores the chosen folder back and appends .xls when it is
 * missing. toExcel writes one sheet per table with a styled header row and turns some columns into
 * hyperlinks, durations or dates before saving. When Option_export is not 0, it also makes a
 * folder named after the file and passes the workbook to XlsToTxt.
 */
package fr.sd.prog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

public class MyToExcel extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;
	MainJFrame parent = null;
	/**
	 * Starting folder for the file chooser, reloaded from the properties at each click.
	 */
	private String lastfolder = "";

	/**
	 * 0 only shows a success message after saving; any other value also runs the text conversion
	 * step.
	 */
	private int Option_export;
	/**
	 * Passed unchanged to XlsToTxt.
	 */
	private int Option_qualite;

	public MyToExcel(MainJFrame adr) {
		this.parent = adr;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Properties prop = PropertyLoader.load(MainJFrame.propFile);
			this.lastfolder = prop.getProperty("lastFolderExport", "");
			this.Option_export = Integer.parseInt(prop.getProperty("Option_export", "2"));
			this.Option_qualite = Integer.parseInt(prop.getProperty("Option_qualite", "1"));
		} catch (Exception fold) {
			// If loading fails the fields keep their earlier values, which on the first click are
			// 0 for both options and an empty folder.
			fold.printStackTrace();
		}

		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(this.lastfolder));
		int option = fc.showSaveDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			try {
				String lastFolderExport = fc.getSelectedFile().getAbsolutePath();
				// Keeps the absolute path up to its last separator, which is the parent folder:
				// /data/list.xls gives /data.
				lastFolderExport = fc.getSelectedFile().getAbsolutePath().substring(0, lastFolderExport.lastIndexOf(File.separator));
				PropertyLoader.store(MainJFrame.propFile, "lastFolderExport", lastFolderExport);
			} catch (FileNotFoundException e2) {
				// A failure to store the folder is only printed, and the export still goes ahead.
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			String filename = fc.getSelectedFile().getName();
			String path = fc.getSelectedFile().getParentFile().getPath();
			int len = filename.length();
			String ext = "";
			String file = "";

			// Only names longer than four characters can already end in .xls, and the check is
			// case-sensitive: films.xls is kept, films becomes films.xls, and FILMS.XLS becomes
			// FILMS.XLS.xls.
			if (len > 4) {
				ext = filename.substring(len - 4, len);
			}
			if (ext.equals(".xls")) {
				file = path + File.separator + filename;
			} else {
				file = path + File.separator + filename + ".xls";
			}
			toExcel(new File(file), path);
		}
	}

	public void toExcel(File file, String path) {
		TableModel modelFilm = parent.filmTable.getModel();
		TableModel modelSerie = parent.serieTable.getModel();

		HSSFWorkbook wb = new HSSFWorkbook();
		CreationHelper createHelper = wb.getCreationHelper();

		// st1 is the bold, dark blue, centred and wrapped header style; st2 is a centred h:mm
		// time; st3 is centred text; st4 is a dd/MM/yyyy date.
		HSSFCellStyle st1 = wb.createCellStyle();
		HSSFCellStyle st2 = wb.createCellStyle();
		HSSFCellStyle st3 = wb.createCellStyle();
		HSSFCellStyle st4 = wb.createCellStyle();
		HSSFDataFormat format = wb.createDataFormat();

		HSSFFont f1 = wb.createFont();
		f1.setColor(IndexedColors.DARK_BLUE.getIndex());
		f1.setFontHeightInPoints((short) 10);
		f1.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		st1.setFont(f1);
		st1.setAlignment(CellStyle.ALIGN_CENTER);
		st1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		st1.setWrapText(true);

		st2.setAlignment(CellStyle.ALIGN_CENTER);
		st2.setDataFormat(format.getFormat("h:mm"));

		st3.setAlignment(CellStyle.ALIGN_CENTER);

		st4.setDataFormat(createHelper.createDataFormat().getFormat("dd/MM/yyyy"));

		CellStyle hlink_style = wb.createCellStyle();
		Font hlink_font = wb.createFont();
		hlink_font.setUnderline(Font.U_SINGLE);
		hlink_font.setColor(IndexedColors.BLUE.getIndex());
		hlink_style.setFont(hlink_font);
		HSSFSheet sheetFilms = wb.createSheet("Films");
		// Row 0 holds the column names, so the loop runs one past the model's row count and sheet
		// row r reads model row r-1.
		for (int r = 0; r < modelFilm.getRowCount() + 1; r++) {
			HSSFRow row = sheetFilms.createRow(r);
			for (int c = 0; c < modelFilm.getColumnCount(); c++) {
				if (r == 0) {
					row.createCell(c).setCellValue(modelFilm.getColumnName(c).toString());
					row.getCell(c).setCellStyle(st1);
				} else {
					Cell cell = row.createCell(c);
					// Column 3 becomes a link to the movie page built from the id in column 15;
					// when that id is empty the cell is created but left blank.
					if (c == 3) {
						if (!modelFilm.getValueAt(r - 1, 15).toString().isEmpty()) {
							Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_URL);
							link.setAddress("http://www.themoviedb.org/movie/" + modelFilm.getValueAt(r - 1, 15) + "?language=fr");
							cell.setCellValue(modelFilm.getValueAt(r - 1, c).toString());
							cell.setHyperlink(link);
							cell.setCellStyle(hlink_style);
						}
					} else if (c == 4) {
						cell.setCellValue(modelFilm.getValueAt(r - 1, c).toString());
						cell.setCellStyle(st3);
					} else if (c == 6) {
						// Column 6 holds minutes as text. Excel stores a time as a fraction of a
						// day, so 90 becomes 90/1440 = 0.0625, which st2 shows as 1:30. Text that
						// is not an integer is written as it is.
						String minStr = (String) modelFilm.getValueAt(r - 1, c);
						try {
							double min = Integer.parseInt(minStr);
							double minConvert = min / 1440;
							cell.setCellType(Cell.CELL_TYPE_NUMERIC);
							cell.setCellValue(minConvert);
							cell.setCellStyle(st2);
						} catch (Exception e) {
							cell.setCellValue(minStr);
						}
					} else if (c == 17) {
						// Column 17 must hold a Date, as MonModele declares; it is written through
						// a Timestamp and shown with st4.
						Date date = (Date) modelFilm.getValueAt(r - 1, c);
						Timestamp timeStampDate = new Timestamp(date.getTime());
						cell.setCellValue(timeStampDate);
						cell.setCellStyle(st4);
					} else {
						cell.setCellValue(modelFilm.getValueAt(r - 1, c).toString());
					}
				}
			}
		}
		// Auto-sizing comes after all rows are written because it measures the cell contents.
		sheetFilms.autoSizeColumn(3);
		sheetFilms.autoSizeColumn(6);
		sheetFilms.autoSizeColumn(8);
		sheetFilms.autoSizeColumn(9);
		sheetFilms.autoSizeColumn(10);
		sheetFilms.autoSizeColumn(17);
		// A1:R1 spans 18 columns, ending at column index 17.
		sheetFilms.setAutoFilter(CellRangeAddress.valueOf("A1:R1"));
		HSSFSheet sheetSeries = wb.createSheet("Séries");
		for (int r = 0; r < modelSerie.getRowCount() + 1; r++) {
			HSSFRow row = sheetSeries.createRow(r);
			for (int c = 0; c < modelSerie.getColumnCount(); c++) {
				if (r == 0) {
					row.createCell(c).setCellValue(modelSerie.getColumnName(c).toString());
					row.getCell(c).setCellStyle(st1);
				} else {
					Cell cell = row.createCell(c);
					// Unlike the film sheet, every series row gets a link, built from the id in
					// column 9.
					if (c == 3) {
						Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_URL);
						link.setAddress("http://thetvdb.com/?tab=series&id=" + modelSerie.getValueAt(r - 1, 9) + "&lid=17");
						cell.setCellValue(modelSerie.getValueAt(r - 1, c).toString());
						cell.setHyperlink(link);
						cell.setCellStyle(hlink_style);
					} else {
						cell.setCellValue(modelSerie.getValueAt(r - 1, c).toString());
					}
				}
			}
		}
		sheetSeries.autoSizeColumn(3);
		sheetSeries.autoSizeColumn(6);
		// A1:K1 spans 11 columns.
		sheetSeries.setAutoFilter(CellRangeAddress.valueOf("A1:K1"));
		// If writing fails, a warning dialog is shown and the method returns before the text step.
		try (FileOutputStream fileOut = new FileOutputStream(file)) {
			wb.write(fileOut);
			fileOut.close();
			if (Option_export == 0) {
				JOptionPane.showMessageDialog(this, "Le fichier xls a bien été enregistré à l'emplacement : " + file, "Opération réussi", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erreur .xls: FileNotFoundException : " + e.getMessage(), " Erreur ", JOptionPane.WARNING_MESSAGE);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erreur .xls: IOException : " + e.getMessage(), " Erreur ", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String fileName = file.getName();
		// Strips the last extension, so films.xls gives films; a name whose only dot is the first
		// or last character stays whole.
		int i = fileName.lastIndexOf('.');
		if (i > 0 && i < fileName.length() - 1) {
			fileName = fileName.substring(0, i);
		}

		if (Option_export != 0) {
			// The text output goes in a folder named after the workbook beside it: films.xls in
			// path gives path/films/films.txt.
			String pathFile = path + File.separator + fileName;
			File f = new File(pathFile);
			if (!f.exists()) {
				f.mkdir();
			}
			File outputFile = new File(pathFile + File.separator + fileName + ".txt");

			// Only the constructor is called; the reference is not kept.
			@SuppressWarnings("unused")
			XlsToTxt importFile = new XlsToTxt(file, outputFile, pathFile, Option_export, Option_qualite);
		}
	}
}
