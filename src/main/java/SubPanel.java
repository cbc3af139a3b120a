import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 *  A panel laid out by a GridBagLayout, and the helper that places components on one.
 */
public class SubPanel extends Panel
{
    // Constructors

    /**
     * Constructor for SubPanel.
     */
    public SubPanel()
    {
        setLayout(new GridBagLayout());

    } // end constructor

    // Methods

    /**
     * Sets the constraints of a component on the container's GridBagLayout and adds it.
     */
    public static void constrain(Container container, Component component,
        int grid_x, int grid_y, int grid_width, int grid_height, int fill, int anchor,
        double weight_x, double weight_y, int top, int left, int bottom, int right)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = grid_x;
        c.gridy = grid_y;
        c.gridwidth = grid_width;
        c.gridheight = grid_height;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weight_x;
        c.weighty = weight_y;
        c.insets = new Insets(top, left, bottom, right);
        ((GridBagLayout) container.getLayout()).setConstraints(component, c);
        container.add(component);

    } // end constrain

} // end class SubPanel
