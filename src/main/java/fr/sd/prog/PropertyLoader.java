/*
 * Reads and updates a properties file kept in the folder that holds the application's classes or
 * jar. load creates the file with default entries when it is absent, then reads it. store rereads
 * it, sets one key and rewrites the whole file. Both find the folder the same way, from
 * MainJFrame's code source location.
 */
package fr.sd.prog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;

public class PropertyLoader {

	public static Properties load(String propFile) throws IOException, FileNotFoundException {

		Properties properties = new Properties();
		InputStream input = null;

		// The path is cut after its last slash, so /opt/app/app.jar gives /opt/app/ and the file
		// sits beside the jar.
		String path = URI.create(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
		int l2 = path.lastIndexOf("/");
		path = path.substring(0, l2 + 1);

		String pathFile = path + propFile;
		File f = new File(pathFile);

		if (!f.exists()) {

			OutputStream out = new FileOutputStream(pathFile);

			// These defaults match the fallbacks the export button uses: Option_export 2 and
			// Option_qualite 1.
			properties.setProperty("lastFolder", ".");
			properties.setProperty("lastFolderExport", "");
			properties.setProperty("dataName", "null,null,null,null");
			properties.setProperty("dataFolder", "null,null,null,null");
			properties.setProperty("Option_export", "2");
			properties.setProperty("Option_qualite", "1");

			properties.store(out, "---YadisGet config---");

			out.flush();
			out.close();
		}

		try {
			input = new FileInputStream(pathFile);

			properties.load(input);
			return properties;

		} finally {
			input.close();
		}
	}

	public static Properties store(String propFile, String prop, String newset) throws IOException, FileNotFoundException {

		Properties properties = new Properties();

		String path = URI.create(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
		int l2 = path.lastIndexOf("/");
		path = path.substring(0, l2 + 1);

		String pathFile = path + propFile;

		try (FileInputStream input = new FileInputStream(pathFile)) {
			properties.load(input);
		}

		// Other keys survive because the whole file is loaded before this one key is set; the
		// header comment is rewritten as ---config---.
		properties.setProperty(prop, newset);

		try (OutputStream output = new FileOutputStream(pathFile)) {
			properties.store(output, "---config---");
		}

		return properties;
	}
}
