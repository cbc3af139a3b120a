import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.List;

public class DataDisplayPanel extends SubPanel {

    private Label plane_label = new Label();
    private List pz_list = new List(8, false);

    public DataDisplayPanel(int temp_design_type) {
	constrain(this, plane_label,
		  0,0, 1,1,	// gridx,gridy, gridwidth,gridheight
		  GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
		  1.0,0.0,	// weightx, weighty
		  0,0, 0,0);	// top, left, bottom, right
	constrain(this, pz_list,
		  0,1, 1,1,
		  GridBagConstraints.BOTH, GridBagConstraints.NORTH,
		  1.0,1.0,
		  0,0, 0,0);
	set_design_type(temp_design_type);
    }

    // The line of a pole or zero, up to its conjugate's yes or no.

    private static String line(int pz_indicator, double f, double b) {
	return (pz_indicator == PoleZero.DEFAULT_PZ_INDICATOR ? "Pole" : "Zero")
	    + "  f " + f + "  bw " + b + "  conj ";
    }

    public boolean add_pole(double f, double b) {
	pz_list.add(line(0, f, b) + "no");
	return true;
    }

    public boolean add_zero(double f, double b) {
	pz_list.add(line(1, f, b) + "no");
	return true;
    }

    public boolean clear_all() {
	pz_list.removeAll();
	return true;
    }

    public boolean reset_selected() {
	int selected = pz_list.getSelectedIndex();
	if (selected >= 0)
	    pz_list.deselect(selected);
	return true;
    }

    public boolean select_item(double f, double b, int pz_indicator) {
	for (int i = 0; i < pz_list.getItemCount(); i++)
	    if (pz_list.getItem(i).startsWith(line(pz_indicator, f, b))) {
		pz_list.select(i);
		return true;
	    }
	return false;
    }

    // The same switch clears the map, so the list is emptied too.

    public boolean set_design_type(int temp_design_type) {
	plane_label.setText(temp_design_type == 0 ? "Poles and zeros (z-plane)"
			    : "Poles and zeros (s-plane)");
	return clear_all();
    }

    // Rewrites the lines after a move, a conjugate or a delete; the highlight
    // stays on its line unless a line went away.

    public boolean update(PoleZero[] pz_array) {
	int count = pz_list.getItemCount();
	int selected = pz_list.getSelectedIndex();
	clear_all();
	for (int i = 0; i < pz_array.length && pz_array[i] != null; i++)
	    pz_list.add(line(pz_array[i].pz_indicator, pz_array[i].frequency,
			     pz_array[i].bandwidth)
			+ (pz_array[i].is_conjugate() ? "yes" : "no"));
	if (selected >= 0 && pz_list.getItemCount() == count)
	    pz_list.select(selected);
	return true;
    }

} // end of DataDisplayPanel
