/*
 * Read-only Swing table model over a two-dimensional array of rows and an array of column titles.
 * Adding or removing a row builds a new array, then fires a full data-changed event so attached
 * tables redraw.
 */
package fr.sd.prog;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class MonModele extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	Object[][] donnees;
	String[] titres;

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public MonModele(Object[][] d, String[] t) {
		this.donnees = d;
		this.titres = t;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int col) {
		// Column 17 is reported as Date so a JTable renders and sorts it as a date; other columns
		// get the Object class from the superclass.
		if (col==17){
			return Date.class;
		}else
			return super.getColumnClass(col);
	}
	
	@Override
	public int getColumnCount() {
		return titres.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		return donnees[row][col];
	}

	@Override
	public int getRowCount() {
		return donnees.length;
	}

	@Override
	public String getColumnName(int col) {
		return titres[col];
	}

	public void addRow(Object[] donnees) {
		int indice = 0;
		int nbRow = getRowCount();
		int nbCol = getColumnCount();
		Object[][] temp = this.donnees;
		// Row references are copied into an array one longer, and the new row takes the last slot:
		// 3 rows become 4, with the new one at index 3.
		this.donnees = new Object[nbRow + 1][nbCol];
		for (Object[] value : temp)
			this.donnees[indice++] = value;

		this.donnees[indice] = donnees;
		temp = null;
		fireTableDataChanged();
	}

	public void removeRow(int position) {

		int indice = 0;
		int indice2 = 0;
		int nbRow = getRowCount() - 1;
		int nbCol = getColumnCount();
		Object[][] temp = new Object[nbRow][nbCol];

		// Only the row at position is skipped and the others keep their order: removing 1 from
		// [a,b,c] gives [a,c].
		for (Object[] value : this.donnees) {

			if (indice != position) {
				temp[indice2++] = value;
			}
			indice++;
		}

		this.donnees = temp;
		temp = null;

		fireTableDataChanged();
	}
	
	public void refresh() {
		fireTableDataChanged();

	}

	void clear() {
		// Removes row 0 until none remain, and a change event fires after each removal.
		while (this.getRowCount() > 0)
			removeRow(0);

	}

}
