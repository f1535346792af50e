/*
 * Asks the parent frame to run Select after every key release on the component it listens to;
 * pressed and typed events do nothing.
 */
package fr.sd.prog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ClavierListener implements KeyListener {

	MainJFrame parent = null;

	public ClavierListener(MainJFrame adr) {
		this.parent = adr;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		parent.Select();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
