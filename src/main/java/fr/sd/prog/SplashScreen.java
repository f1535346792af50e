/*
 * Borderless window that shows one image, loaded as a classpath resource relative to this class,
 * with a dark gray border. It is centred on screen and becomes visible as soon as it is
 * constructed.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {

	private static final long serialVersionUID = 1L;

	public SplashScreen(String image) {

		Icon icon = new ImageIcon(getClass().getResource(image));

		JLabel lbl = new JLabel(icon);
		getContentPane().add(lbl, BorderLayout.CENTER);
		lbl.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
