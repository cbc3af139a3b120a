/*
 * Builds a labelled number field with a plus-minus control: the name sits above the text field and
 * a PlusMinus built on this panel sits to its east. The text is parsed each time it is read, and
 * stepping writes the sum back as text, so the field itself is the only stored value.
 */
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class InputField extends Panel {

	//*****************************************************
	//*********** Private Class Variables *****************
	//*****************************************************

	private TextField field;

	// the amount that + and - add or take

	private double step;

	//*****************************************************
	//***************** Constructor Method ****************
	//*****************************************************

	InputField(String name, double value, double s) {
		super();

		step = s;
		// The starting value is shown as text, e.g. 1000.0 becomes "1000.0".
		field = new TextField(String.valueOf(value), PzmapPanel.TEXT_FIELD_LENGTH);

		setLayout(new BorderLayout());
		add("North", new Label(name));
		add("Center", field);
		add("East", new PlusMinus(this));
	}

	//*****************************************************
	//******************* Public Methods ******************
	//*****************************************************

	// throws NumberFormatException when the field holds no number

	public double get_value() {

		return Double.valueOf(field.getText()).doubleValue();
	}

	public boolean Increase() {

		return step_by(step);
	}

	public boolean Decrease() {

		return step_by(-step);
	}

	//*****************************************************
	//******************* Private Methods *****************
	//*****************************************************

	private boolean step_by(double s) {

		try {
			// Parses the current text, adds the signed step and writes the sum back, e.g. "1000.0"
			// with step 100.0 becomes "1100.0". If the text is not a number, the field is left
			// unchanged and false is returned.
			field.setText(String.valueOf(get_value() + s));
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}
}
