/*
 * Places a Pzmap canvas beside controls for the sample frequency (or the frequency range when
 * analog), the DC gain, clearing and a 3D toggle, and forwards each action to the map, the
 * DataDisplayPanel and the OutputPanel. One 100-slot PoleZero array is created here and handed to
 * both the map and the output panel, so they work on the same entries. A low-priority thread
 * repaints the panel every 600 ms when update_flag is set. start and stop drive this thread, the
 * map's thread and the 3D output together.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.TextField;

public class PzmapPanel extends SubPanel implements Runnable
{
	public static final long THREAD_SLEEP_TIME = 600;
	public static final int TEXT_FIELD_LENGTH = 8;
	private double sample_frequency = 1e4;

	private volatile Thread pzmap_thread;
	private volatile boolean update_flag = false;
	private int map_type = 0;
	
	private String clear_string = new String("Clear Map");
	private String sf_string = new String("Sample Frequency");
	private String range_string = new String("Frequency Range");
	private String dc_gain_string = new String("DC Gain");
	private String start_threeD_string = new String("Start 3D");
	private String stop_threeD_string = new String("Stop 3D");
	
	private Label sf_range_label;
	private Label dc_gain_label = new Label(dc_gain_string);
	private Button clear_button = new Button(clear_string);
	private Button toggle_threeD_button = new Button(start_threeD_string);
	private Pzmap pz_map;
	
	private TextField sf_area = new TextField(String.valueOf(sample_frequency),
																																 TEXT_FIELD_LENGTH);

	private TextField dc_gain_area = new TextField(String.valueOf(1),
																																 TEXT_FIELD_LENGTH);

	private OutputPanel output;
	private DataDisplayPanel data_display;
	
	/**
	 * Fixed capacity shared with Pzmap; the map writes new entries into this array and never grows
	 * it.
	 */
	private PoleZero[] pz_array = new PoleZero[100];
	
	private double dc_gain = 1.0; 

	/**
	 * Records whether 3D output is on; stop leaves it set, so the next start resumes 3D output.
	 */
	private boolean threeD_flag = false;
					
	public PzmapPanel(OutputPanel out, DataDisplayPanel d_display, int type)
	{
		map_type = type;
		output = out;
		data_display = d_display;

		// The map must exist before add_components runs, because that method places the map in the
		// panel.
		pz_map = new Pzmap(map_type, pz_array, output, data_display);
		output.set_pz_array(pz_array);

		add_components();
		update_flag = true;
		output.update_screen();
	}
	
	private boolean add_components()
	{
		
		pz_map.setBackground(java.awt.Color.white);
		constrain(this, pz_map, 1, 0, 1, 5, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 2.0, 2.0, 5, 5, 5, 5);
		
		// create a label depending on the design type (analog, digital),
		// put the label into its place in the panel
		if( map_type == 0 )
		{
			sf_range_label = new Label(sf_string);
			constrain(this, sf_range_label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 1, 5, 5, 5, 5); 
		}
		else
		{ 
			sf_range_label = new Label(range_string);
			constrain(this, sf_range_label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 1, 5, 5, 0, 5); 
		}
		
		// sample frequency text entry area
		constrain(this, sf_area, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 0, 1, 2, 5, 5, 5);
		
		// DC gain label and text entry area
		constrain(this, dc_gain_label, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 1, 5, 5, 0, 5);
		constrain(this, dc_gain_area, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 0, 1, 2, 5, 5, 5);

		// clear button
		constrain(this, clear_button, 0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 1, 5, 5, 5, 5);

    // 3d-toggle button  
		constrain(this, toggle_threeD_button, 0, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 1, 5, 5, 5, 5);

		return true;
	}

	/**
	 * Adds the pole to the map and to the data display in the same way for both map types, then
	 * refreshes the output.
	 */
	public boolean add_pole(double f_val, double b_val)
	{
		if( map_type == 0 )
  	{
			pz_map.add_pole(f_val, b_val);
			data_display.add_pole(f_val, b_val);
		}
		else
		{
			pz_map.add_pole(f_val, b_val);
			data_display.add_pole(f_val, b_val);
		}	
		output.update_screen();
		return true;
	}
	
	public boolean add_zero(double f_val, double b_val)
	{
		if( map_type == 0 )
		{
			pz_map.add_zero(f_val, b_val);
			data_display.add_zero(f_val, b_val);
		}
		else
		{
			pz_map.add_zero(f_val, b_val);
			data_display.add_zero(f_val, b_val);
		}
		output.update_screen();
		return true;
	}
	
	public boolean clear_all()
	{
	  pz_map.clear_all();
		data_display.clear_all();
		output.update_screen();
		return true;
	}

  /**
   * Handles the two buttons and the Enter key in the two text fields. Text that is not a number is
   * ignored, and the setters reject numbers out of their range. Returns false in every case, so
   * under the AWT 1.0 event model the event still passes on to the container.
   */
  public boolean handleEvent(java.awt.Event event)
  {
		double temp;
    	
		switch(event.id)
		{
			case java.awt.Event.ACTION_EVENT:
				if( event.target == clear_button )
				{
					clear_all();
					return false;
	    	}
				else if( event.target == toggle_threeD_button )
				{	
					if( threeD_flag )
					{ 
						threeD_flag = false;
						output.stop_3d();	
						toggle_threeD_button.setLabel(start_threeD_string);
					}
					else
					{ 
						threeD_flag = true;
						output.start_3d();	
						toggle_threeD_button.setLabel(stop_threeD_string);
					}
				}	
				break;
			
			case java.awt.Event.KEY_RELEASE:
				if( event.key == '\n' )
				{
					if( event.target == sf_area )
					{
						try{ temp = (Double.valueOf(sf_area.getText())).doubleValue(); }
						catch(NumberFormatException num_excpt){return false;};
						set_sample_frequency(temp);
						return false;
					}
					
					else if (event.target == dc_gain_area)
					{
						try{ temp = (Double.valueOf(dc_gain_area.getText())).doubleValue(); }
						catch(NumberFormatException num_excpt){return false;};
						set_dc_gain(temp);
						return false;
					}
				}
				break;
		}
		return false;
  }
 
	public  void run() 
	{
    while(pzmap_thread == Thread.currentThread())
		{
			if( update_flag == true )
			{ 
				update_flag = false;
				repaint();
			}
			try{ Thread.sleep(THREAD_SLEEP_TIME);}
			catch(InterruptedException e){};
		}
	} 

	/**
	 * Accepts zero; a negative value is rejected and the current gain is kept.
	 */
	public boolean set_dc_gain(double value)
	{
		if(value >= 0.0)
		{
			dc_gain = value;
			output.set_dc_gain(value);
			update_flag = true;
			return true;
		}
		else return false;
	}

	/**
	 * Switches the map and the data display together, then relabels the first field for the chosen
	 * mode: sample frequency for digital, frequency range for analog.
	 */
	public boolean set_map_type(int type)
	{
		if( (type == 1) || (type == 0) )
		{
			map_type = type;
			pz_map.set_map_type(map_type);
			data_display.set_design_type(map_type);
			if( type == 0 )
			{	
				sf_range_label.setText(sf_string);
			}
			else
			{	sf_range_label.setText(range_string); }
			update_flag = true;
			output.update_screen();
			return true;
		}
		else return false;
		
	}
	
	/**
	 * Accepts only positive values; the map then places its markers on the new scale and the
	 * output panel receives the new frequency.
	 */
	public boolean set_sample_frequency(double value)
	{
    if( value > 0.0 )
		{
			sample_frequency = value;
			pz_map.set_sample_frequency(value);
			output.set_frequency(value);
			update_flag = true;
			return true;
		}
    else return false;
	}
	
	/**
	 * Starts the map's thread along with this one, and restarts 3D output if it was on when the
	 * panel was stopped.
	 */
	public void start()
	{
		if( pzmap_thread == null )
		{
			pzmap_thread = new Thread(this);
			pzmap_thread.setPriority(Thread.MIN_PRIORITY);
		}
		pz_map.start();
		update_flag = true;
		pzmap_thread.start();
		
		if( threeD_flag )
		{	
			output.start_3d();
			threeD_flag = true;
		}
	}
	
	/**
	 * Ends both repaint loops by clearing their thread references and stops 3D output, leaving
	 * threeD_flag unchanged.
	 */
	public void stop()
	{
  	pz_map.stop();
  	pzmap_thread = null;
		output.stop_3d();
	}
}
