/*
 * Passes every mouse click on the component it listens to on to Select of the MainJFrame given at
 * construction. Press, release, enter and exit events do nothing.
 */
package fr.sd.prog;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SourisListener implements MouseListener {

	MainJFrame parent = null;

	public SourisListener(MainJFrame adr) {
		this.parent = adr;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		parent.Select();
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
