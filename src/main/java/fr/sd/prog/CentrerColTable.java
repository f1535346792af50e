package fr.sd.prog;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Centre le texte des cellules d'une colonne */
public class CentrerColTable extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CentrerColTable() {
		// Applies to every cell drawn with this renderer, whatever the value type.
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
