package fr.sd.prog;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Affiche une image redimensionnée dans un label placé en x, y
 * @param h Hauteur, 0 pour garder les proportions de l'image
 * @param resource Image ressource du programme (true) ou fichier du dossier data (false)
 */
public class ImageView {

	public ImageView(int x, int y, int w, int h, String path, JLabel label, boolean resource) {
		try {
			BufferedImage img;
			if (resource) {
				img = ImageIO.read(getClass().getResource(path));
			} else {
				img = ImageIO.read(new File(path));
			}
			BufferedImage imagnew = createThumbnail(img, w, h);
			label.setIcon(new ImageIcon(imagnew));
			label.setBounds(x, y, imagnew.getWidth(), imagnew.getHeight());
		} catch (IOException e) {
			// On a read error only the trace is printed; the label keeps its former icon and
			// bounds.
			e.printStackTrace();
		}
	}

	/** Miniature RGB de l'image (écrivable en jpg), la hauteur suit la largeur si h = 0 */
	public static BufferedImage createThumbnail(BufferedImage img, int w, int h) {
		if (h == 0) {
			// Height follows the width ratio, multiplied before dividing so truncation comes last:
			// 40x60 at w = 200 gives 60 * 200 / 40 = 300.
			h = img.getHeight() * w / img.getWidth();
		}
		// No alpha channel, so transparent source pixels end up over black.
		BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return thumb;
	}
}
