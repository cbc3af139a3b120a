/*
 * Stacks a "+" button above a "-" button in a narrow AWT panel that steps a value in the owning
 * InputField. The action handler finds the clicked button by its label and calls Increase or
 * Decrease on the field given to the constructor.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;

public class PlusMinus extends Panel {

	//*****************************************************
	//*********** Private Class Variables *****************
	//*****************************************************

	// the parent window

	private InputField Parent;

	/**
	 * Preferred width in pixels; height zero leaves the height to the enclosing layout.
	 */
	private static int WIDTH = 15;

	//*****************************************************
	//***************** Constructor Method ****************
	//*****************************************************

	PlusMinus(InputField ifw) {
		super();

		setFont(new Font("Helvetica", Font.PLAIN, 9));

		//	Set Layout for this panel

		setLayout(new GridLayout(2,1));

		//	Add buttons to this panel

		add(new Button("+"));
		add(new Button("-"));

		Parent = ifw;
	}

	//*****************************************************
	//******************** Event Methods ******************
	//*****************************************************

	public boolean action(Event evt, Object w) {

		if(evt.target instanceof Button) {

			// Buttons are matched by label, so label text here and in the constructor must stay
			// identical.
			if(((Button) evt.target).getLabel().equals("+")) {

				Parent.Increase();

				return true;
			}
			else if(((Button) evt.target).getLabel().equals("-")) {

				Parent.Decrease();

				return true;
			}
		}
		// Returning false passes unhandled events on to the parent container in the AWT 1.0 event
		// model.
		return false;
	}

	//*****************************************************
	//******************** Utility Methods ****************
	//*****************************************************

	public Dimension preferredSize() {

		return new Dimension(WIDTH, 0);
	}
}
