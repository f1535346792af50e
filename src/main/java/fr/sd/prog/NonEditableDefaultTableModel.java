/*
 * Default table model whose cells all report as non-editable, so tables using it refuse in-place
 * edits.
 */
package fr.sd.prog;

import javax.swing.table.DefaultTableModel;

public class NonEditableDefaultTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
		return false;
	}
}
