/*
 * Shows a frequency and a bandwidth as text in a small AWT window, with a caption column, a value
 * column and a Close button below. Callers push new numbers through the setter methods, which
 * replace the label text. Closing the window, pressing Close or releasing h only hides the window,
 * so it can be shown again and keep taking updates.
 */
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

public class PzmapTracer extends Frame
{
	private Label freq_value = new Label("0.00000000");
	private Label band_value = new Label("0.00000000");
	private Label freq_label = new Label("freq");
	private Label band_label = new Label("BW");
	
	private Button close = new Button("Close");
	
  public PzmapTracer(String title)
  {
		setLayout(new GridBagLayout());

		SubPanel.constrain(this, freq_label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 3, 3);
		SubPanel.constrain(this, freq_value, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 3, 3);
		SubPanel.constrain(this, band_label, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 3, 3);
		SubPanel.constrain(this, band_value, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 3, 3);
		SubPanel.constrain(this, close, 0, 2, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 3, 3);

		// set the font
		setFont(new Font("Helvetica", Font.PLAIN, 12));
    
  	super.setTitle(title);
    resize(175, 100);
  }

	/**
	 * Returns true only when Close or the h key hid the window; WINDOW_DESTROY hides it but still
	 * returns false, so default handling goes on.
	 */
	public boolean handleEvent(java.awt.Event event)
	{
			if(event.id == java.awt.Event.WINDOW_DESTROY)
			{
				this.setVisible(false);
			}
			else if( event.id == java.awt.Event.ACTION_EVENT )
	    {
				// close button
				if( event.target instanceof java.awt.Button )
				{
					if( event.target == close )
					{	this.setVisible(false);
						return true;
					}
				}
			}
			else if( event.id == java.awt.Event.KEY_RELEASE )
			{
				// close if h is released
				if( event.key == 'h' )
				{	this.setVisible(false);
					return true;
				}
			}
							
			return false;
	}
	
	/**
	 * Shows the plain String.valueOf text, e.g. 0.1 gives "0.1", not the eight decimals of the
	 * initial labels; always returns true.
	 */
	public boolean set_bandwidth(double b_val)
	{
		band_value.setText(String.valueOf(b_val));
		return true;
	}
	
	public boolean set_both(double f_val, double b_val)
	{
		freq_value.setText(String.valueOf(f_val));
		band_value.setText(String.valueOf(b_val));
		return true;
	}
	
	public boolean set_frequency(double f_val)
	{
		freq_value.setText(String.valueOf(f_val));
		return true;
	}
}
