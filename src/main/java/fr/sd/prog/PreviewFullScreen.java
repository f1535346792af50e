/*
 * Button that shows the selected film's preview.jpg full screen. On click it takes the folder name
 * from column 0 of the selected film row, hands the image under MainJFrame.repertoire and the
 * screen width to ImageView to fill the label, and shows the label in a black frame. That frame
 * becomes the full-screen window when the device supports it. A click on the frame leaves
 * full-screen mode and disposes it; the same frame and label are reused on every click.
 */
package fr.sd.prog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PreviewFullScreen extends JButton implements ActionListener, MouseListener {

	private static final long serialVersionUID = 1L;
	JFrame frame = new JFrame("Preview");
	JLabel PreviewLab = new JLabel();

	MainJFrame parent = null;
	GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

	public PreviewFullScreen(MainJFrame adr) {
		this.parent = adr;
		addActionListener(this);
		frame.addMouseListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String dirFilm = null;

		// Clearing the icon first means a film without preview.jpg shows an empty black frame
		// instead of the previous image.
		PreviewLab.setIcon(null);

		int row = parent.filmTable.getSelectedRow();
		dirFilm = (String) parent.filmTable.getValueAt(row, 0);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int) screenSize.getWidth();

		File file = new File(MainJFrame.repertoire + File.separator + dirFilm + File.separator + "preview.jpg");
		if (file.exists()) {
			@SuppressWarnings("unused")
			ImageView wh = new ImageView(0, 0, width, 0, MainJFrame.repertoire + File.separator + dirFilm + File.separator + "preview.jpg", PreviewLab, false);
		}
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBackground(Color.BLACK);
		frame.getContentPane().setBackground(Color.BLACK);
		// On later clicks Swing moves the label that is already in the frame, so it is never added
		// twice.
		frame.add(PreviewLab);
		frame.pack();
		frame.setVisible(true);

		if (device.isFullScreenSupported()) {
			device.setFullScreenWindow(frame);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Full-screen mode is released before disposing so the screen returns to normal.
		device.setFullScreenWindow(null);
		frame.dispose();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
}
