/*
 * Arranges the 3D response controls in a two-column grid of label and component pairs. The range
 * fields hand back their raw text, so parsing and checking are left to the caller. The calculation
 * divisions fall back to the constructor's value when the field cannot be used. The result labels
 * are set from another thread through the event queue.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The controls of the 3D response window: the ranges, the divisions, the display
 * settings and the results. Its buttons' and settings' events go on to ThreeDResponse.
 */
public class SettingPanel extends Panel
{
    // Constants
    private static final int TEXT_FIELD_LENGTH = 8;

    // Components
    private TextField x_min = new TextField(TEXT_FIELD_LENGTH);
    private TextField x_max = new TextField(TEXT_FIELD_LENGTH);
    private TextField y_min = new TextField(TEXT_FIELD_LENGTH);
    private TextField y_max = new TextField(TEXT_FIELD_LENGTH);
    private TextField z_min = new TextField(TEXT_FIELD_LENGTH);
    private TextField z_max = new TextField(TEXT_FIELD_LENGTH);
    /**
     * Built in the constructor rather than here, because its first text comes from the
     * constructor's argument.
     */
    private TextField calc_field;
    private Choice disp_choice = new Choice();
    private Checkbox boxed = new Checkbox("Boxed", true);
    private Checkbox mesh = new Checkbox("Mesh", true);
    private Checkbox display_grids = new Checkbox("Grids", false);
    private Checkbox display_xy = new Checkbox("X-Y Ranges", true);
    private Checkbox display_z = new Checkbox("Z Scale", true);
    private Checkbox scale_box = new Checkbox("Scale Box", false);
    private Label minimum_result = new Label();
    private Label maximum_result = new Label();

    // Variables
    private int calc_divisions;

    // Constructors

    /**
     * Constructor; the divisions are the initial ones.
     */
    public SettingPanel(int calc_divisions, int disp_divisions)
    {
        // Kept as the fallback that getCalcDivisions returns when the field's text is unusable.
        this.calc_divisions = calc_divisions;
        calc_field = new TextField(String.valueOf(calc_divisions), TEXT_FIELD_LENGTH);
        disp_choice.addItem("5");
        disp_choice.addItem("10");
        disp_choice.addItem("25");
        disp_choice.addItem("50");
        // Only 5, 10, 25 and 50 are offered, so the initial display divisions should be one of
        // these.
        setDispDivisions(String.valueOf(disp_divisions));

        // With zero rows and two columns, the grid grows a row for every two components. Placement
        // follows the order of the add calls: each add_row fills one row, and the six checkboxes
        // fill three rows. Adding a single extra component would shift everything after it into
        // the wrong column.
        setLayout(new GridLayout(0, 2));
        add_row("X Min", x_min);
        add_row("X Max", x_max);
        add_row("Y Min", y_min);
        add_row("Y Max", y_max);
        add_row("Z Min", z_min);
        add_row("Z Max", z_max);
        add_row("Calc. Div.", calc_field);
        add_row("Disp. Div.", disp_choice);
        add(boxed);
        add(mesh);
        add(display_grids);
        add(display_xy);
        add(display_z);
        add(scale_box);
        add_row("Min Result", minimum_result);
        add_row("Max Result", maximum_result);
        add(new Button("Calculate"));
        add(new Button("Stop"));

    } // end constructor

    // Methods

    /**
     * Adds a label and the component it names.
     */
    private void add_row(String name, Component component)
    {
        add(new Label(name));
        add(component);
    }

    /**
     * Returns the number of calculation divisions; the initial one when the field holds no positive whole number.
     */
    public int getCalcDivisions()
    {
        try
        {
            // Trimming lets padded text such as " 40 " give 40. Zero, negative numbers or text
            // such as "abc" fall through to the stored value.
            int divisions = Integer.parseInt(calc_field.getText().trim());
            if (divisions > 0)
                return divisions;
        }
        catch (NumberFormatException e) {}
        return calc_divisions;
    }

    public int getDispDivisions()
    {
        // Every item in the choice is a whole number, so this parse does not fail on them.
        return Integer.parseInt(disp_choice.getSelectedItem());
    }

    public String getXMin() { return x_min.getText(); }
    public String getXMax() { return x_max.getText(); }
    public String getYMin() { return y_min.getText(); }
    public String getYMax() { return y_max.getText(); }
    public String getZMin() { return z_min.getText(); }
    public String getZMax() { return z_max.getText(); }

    public boolean isBoxed() { return boxed.getState(); }
    public boolean isMesh() { return mesh.getState(); }
    public boolean isDisplayGrids() { return display_grids.getState(); }
    public boolean isDisplayXY() { return display_xy.getState(); }
    public boolean isDisplayZ() { return display_z.getState(); }
    public boolean isScaleBox() { return scale_box.getState(); }

    public void setDispDivisions(String disp_divisions)
    {
        disp_choice.select(disp_divisions);
    }

    /**
     * The calculation thread hands on its results: the labels change on the event thread, which draws them.
     */
    public void setMaximumResult(String result)
    {
        // The lambda captures the string and the label changes later on the event thread, so the
        // new text may not be visible right after this returns.
        EventQueue.invokeLater(() -> maximum_result.setText(result));
    }

    public void setMinimumResult(String result)
    {
        EventQueue.invokeLater(() -> minimum_result.setText(result));
    }

    /**
     * Fills in the ranges.
     */
    public void setRanges(float x_min, float y_min, float z_min, float x_max, float y_max, float z_max)
    {
        // The parameters shadow the fields, so this. is needed to reach them. The arguments come
        // as all three minimums and then all three maximums, e.g. 1.5f is shown as "1.5".
        this.x_min.setText(String.valueOf(x_min));
        this.y_min.setText(String.valueOf(y_min));
        this.z_min.setText(String.valueOf(z_min));
        this.x_max.setText(String.valueOf(x_max));
        this.y_max.setText(String.valueOf(y_max));
        this.z_max.setText(String.valueOf(z_max));
    }

} // end class SettingPanel
