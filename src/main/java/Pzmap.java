/*
 * Draws an interactive pole/zero map on an AWT canvas, either an s-plane with axes (map_type 1) or
 * a z-plane with a unit circle (map_type 0), and lets the user add, select, drag, nudge, mirror
 * and delete markers. Each PoleZero in pz_array is paired by index with a PzGraphicsObj in
 * pz_graph_array that holds its on-screen box, and number_of_pz counts the filled slots. Mouse and
 * key handlers turn pixels back into frequency and bandwidth, write them into the shared PoleZero,
 * and notify the data display, output panel and tracer. Handlers never redraw directly: they set
 * update_flag, and the thread started by start() calls repaint when it sees the flag.
 */
import java.awt.Dimension;

public class Pzmap extends java.awt.Canvas implements Runnable
{
	/**
	 * Poll interval, in milliseconds, of the redraw loop in run.
	 */
	public static final long THREAD_SLEEP_TIME = 100;
	/**
	 * Fraction of the shorter canvas side used as the unit circle's diameter, which leaves a
	 * margin; a 300-pixel side gives a 270-pixel circle.
	 */
	public static final double MAP_SPACING_FACTOR = 0.9;
	
	/**
	 * 0 selects the digital z-plane map and 1 the analog s-plane map; paint treats any value other
	 * than 0 as analog.
	 */
	private int map_type = 0;
	/**
	 * Extent shown along each analog axis, in the units of bandwidth and frequency;
	 * set_sample_frequency resets both ranges to the sample frequency.
	 */
	public double real_range = 1.0e4;
	public double imag_range = 1.0e4;
	
	/**
	 * Shared with the creating panel, which also hands it to the output panel; slots 0 to
	 * number_of_pz-1 are filled in insertion order and stay packed after a deletion.
	 */
	private PoleZero[] pz_array;

	/**
	 * Canvas size cached by each paint; every pixel conversion reads these cached values, so
	 * positions follow the most recently painted size and are zero before the first paint.
	 */
	private int height; 
	private int width; 

	private int half_height;
	private int half_width; 
	/**
	 * Unit-circle radius and diameter in pixels, set by draw_digital_map; digital positions are z
	 * coordinates multiplied by radius.
	 */
	private int radius; 
	private int diameter;
	private int range_length; 	// half the length of the shorter side

	private PzGraphicsObj[] pz_graph_array; // sized by pz_array

	private int number_of_pz = 0;
	private double sample_frequency = 1.0e4; 
	private double range_frequency = 1.0e4; 
	
	/**
	 * The loop in run keeps going only while this field still refers to its own thread, so stop
	 * ends the loop by setting the field to null.
	 */
	volatile Thread pzmap_thread;
	/**
	 * Any change that needs a redraw sets this flag; it is volatile so the run loop sees writes
	 * made on the event thread.
	 */
	volatile boolean update_flag = false;
	OutputPanel output;
	DataDisplayPanel data_display;

	/**
	 * Index into both arrays of the marker picked by the last mouse press, or -1 with is_selected
	 * false when no marker is picked.
	 */
	private int selected_index = -1;
	private boolean is_selected = false;

	private PzmapTracer tracer = new PzmapTracer("P/Z Map Coordinates");
 
	public Pzmap(int map_type, PoleZero[] p_array, OutputPanel output, DataDisplayPanel data_display)
	{
		this.map_type = map_type;
		this.output = output;
		this.data_display = data_display;

		pz_array = p_array;
		pz_graph_array = new PzGraphicsObj[pz_array.length];
		update_flag = true;
	}
	
	/**
	 * Stores an analog pole in the next free slot and builds a 12-pixel marker box around its
	 * point. The x offset comes from minus half the bandwidth and the y offset from the frequency,
	 * each scaled by range_length over the range. For example, with half_width 200, half_height
	 * 150, range_length 150 and both ranges 1e4, a bandwidth of 2000 and a frequency of 5000 give
	 * x = 200 - 15 = 185 and y = 150 - 75 = 75. The caller must keep number_of_pz below the array
	 * length.
	 */
	private boolean add_analog_pole(double f_val, double b_val)
	{
		pz_array[number_of_pz] = new PoleZero(1, 0, f_val, b_val);

		int x = half_width + (int)((-pz_array[number_of_pz].bandwidth / 2.0) * range_length / real_range);
		int y = half_height - (int)((pz_array[number_of_pz].frequency) * range_length / imag_range);
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x - 6,
																									   y - 6,
																									   x + 6,
																									   y + 6,
																									   0);
		number_of_pz++;
		return true;
	}
	
	/**
	 * Places the marker exactly as add_analog_pole does; the only difference is the 1 passed to
	 * PoleZero and to the marker, which marks the entry as a zero.
	 */
	private boolean add_analog_zero(double f_val, double b_val)
	{
		pz_array[number_of_pz] = new PoleZero(1, 1, f_val, b_val);

		int x = half_width + (int)((-pz_array[number_of_pz].bandwidth / 2.0) * range_length / real_range);
		int y = half_height - (int)((pz_array[number_of_pz].frequency) * range_length / imag_range);
		pz_graph_array[number_of_pz] = new PzGraphicsObj(x - 6,
																									   y - 6,
																									   x + 6,
																									   y + 6,
																									   1);
		number_of_pz++;
		return true;
	}
	
	/**
	 * Stores a digital pole and asks ZPlane for its z-plane point at the current sample frequency.
	 * It then scales that point by the unit-circle radius and inverts y, so positive imaginary
	 * values sit above the centre.
	 */
	private boolean add_digital_pole(double freq, double band)
	{
		int index = number_of_pz;
		pz_array[index] = new PoleZero(0, 0, freq, band);
		pz_array[index].z_real = ZPlane.get_real(freq, band, sample_frequency);
		pz_array[index].z_imag = ZPlane.get_imag(freq, band, sample_frequency);
		
		int x = half_width + (int)(pz_array[index].z_real * radius);
		int y = half_height - (int)(pz_array[index].z_imag * radius);

		pz_graph_array[index] = new PzGraphicsObj(x - 6,
																							y - 6,
																							x + 6,
																							y + 6,
																							0);
		number_of_pz++;
		return true;
	}

	/**
	 * Digital counterpart of add_digital_pole for a zero; the only differences are the 1 passed to
	 * PoleZero and to the marker.
	 */
	private boolean add_digital_zero(double freq, double band)
	{
		int index = number_of_pz;
		pz_array[index] = new PoleZero(0, 1, freq, band);
		pz_array[index].z_real = ZPlane.get_real(freq, band, sample_frequency);
		pz_array[index].z_imag = ZPlane.get_imag(freq, band, sample_frequency);
		
		int x = half_width + (int)(pz_array[index].z_real * radius);
		int y = half_height - (int)(pz_array[index].z_imag * radius);

		pz_graph_array[index] = new PzGraphicsObj(x - 6,
																							y - 6,
																							x + 6,
																							y + 6,
																							1);
		number_of_pz++;
		return true;
	}


	// add a second order complex pole
	public boolean add_pole(double f_val, double b_val)
	{
		// map_type 1 takes the analog path; every other value takes the digital path.
		if( map_type == 1 )
		{	add_analog_pole(f_val, b_val); }
		else
		{	add_digital_pole(f_val, b_val); }

		update_flag = true;
		return true;
	}
	  
	// add a second order complex zero
	public boolean add_zero(double f_val, double b_val)
	{
		if( map_type == 1 )
		{	add_analog_zero(f_val, b_val);	}
	    else
		{	add_digital_zero(f_val, b_val);	}

		update_flag = true;
		return true;
	}

	/**
	 * Nulls the filled PoleZero slots and resets the count. The marker objects stay in
	 * pz_graph_array, but they are no longer drawn because drawing stops at number_of_pz.
	 */
	public boolean clear_all()
	{
		int index;

		// clear the map
		for(index = 0; index < number_of_pz; index++)
		{	pz_array[index] = null;
		}
		number_of_pz = 0;
		
		// redraw the map
		update_flag = true;

		return true;
	}

	/**
	 * Flags the entry and its marker as a conjugate pair, then places the mirror box by reflecting
	 * the marker's y about half_height while keeping its x. With half_height 150, a marker at y 75
	 * mirrors to 225, and a marker on the axis keeps its y. Afterwards the data display is
	 * refreshed from the whole array.
	 */
	private boolean conjugate(int index)
	{
		PoleZero p_z = pz_array[index];
		PzGraphicsObj pz_obj = pz_graph_array[index];

		p_z.conj_flag = true;
		pz_obj.conj_flag = true;
		
		int new_x = pz_obj.getx();
		int new_y = pz_obj.gety();
		
		if( half_height > new_y )
		{	int dist = half_height - new_y;
		  new_y = half_height + dist;
		} 
		else if( half_height < new_y )
		{	int dist = new_y - half_height;
		  new_y = half_height - dist;
		}
		
		// find the coordinates of the mirror image        
		pz_obj.set_conj_limits(new_x - 6,
																new_y - 6,
																new_x + 6,
																new_y + 6);

		data_display.update(pz_array);

		return true;
	}
	
	// draw the horizontal and vertical axes and the p/z markers
	private boolean draw_analog_map(java.awt.Graphics g) 
	{
		int dim, limit_x, limit_y;

		if( height < width )  dim = height;
		else                  dim = width;

		// range_length is stored here and read by every analog pixel conversion; a 400x300 canvas
		// gives dim 300 and range_length 150.
		range_length = dim >> 1;
		
		// Margins that centre a square of side dim, so the axes span only that square; a 400x300
		// canvas gives limit_x 50 and limit_y 0.
		limit_x = (width - dim) >> 1;
		limit_y = (height - dim) >> 1;

		// draw axes
		g.drawLine(half_width, limit_y, half_width, height - limit_y);
		g.drawLine(limit_x, half_height, width - limit_x, half_height);

		// go through the array of p/z markers and draw them
		for(int i = 0; i < number_of_pz; i++)
		{	pz_graph_array[i].draw_self(g); }

		return true;
	}
	    
	// draw the unit circle and axes
	private boolean draw_digital_map(java.awt.Graphics g) 
	{
    int i, dim, limit_x, limit_y;
    double scale_factor;

		// The diameter is 90% of the shorter side, so a 400x300 canvas gives a diameter of 270 and
		// a radius of 135. Both values are kept for later pixel-to-z conversions.
		if( height < width )
		{
			scale_factor = (Pzmap.MAP_SPACING_FACTOR * (double)height);
			diameter = (int)scale_factor;
			radius = diameter >> 1;
			dim = height;
			limit_x = (width - dim) >> 1;
			limit_y = (height - dim) >> 1;
		}
		else 
		{
			scale_factor = (Pzmap.MAP_SPACING_FACTOR * (double)width);
			diameter = (int)scale_factor;
			radius = diameter >> 1;
			dim = width;
			limit_x = (width - dim) >> 1;
			limit_y = (height - dim) >> 1;
		}
    
    // draw the unit circle
		g.drawOval(half_width - radius, half_height - radius, diameter, diameter);
		// Faint concentric circles at steps of 0.2 of the radius form a grid inside the unit
		// circle. The colour is then set back to black so the axes and markers draw in black.
		g.setColor(java.awt.Color.lightGray);

		for(double factor = 0.2; factor <= 0.8; factor += 0.2)
		{ 
			g.drawOval(half_width - (int)(factor * radius),
							   half_height - (int)(factor * radius),
							   (int)(factor * diameter),
							   (int)(factor * diameter));
		}

		g.setColor(java.awt.Color.black);

		// draw the axes
		g.drawLine(half_width, limit_y, half_width, height - limit_y);
		g.drawLine(limit_x, half_height, width - limit_x, half_height);
		g.setColor(java.awt.Color.lightGray);

		// Two faint diagonals through the centre at 45 degrees reach the circle; with radius 135,
		// both offsets p and q are 95 pixels.
		double angle = Math.PI/4.0;
		int x = half_width;
		int p = (int)(radius * Math.cos(angle));
		int q = (int)(radius * Math.sin(angle));
		g.drawLine(x -p, half_height -q, x +p, half_height +q);
		g.drawLine(x -p, half_height +q, x +p, half_height -q);
		g.setColor(java.awt.Color.black);

		for(i = 0; i < number_of_pz; i++)
		{	pz_graph_array[i].draw_self(g); }

	  return true;	
	}
	
	/**
	 * 't' shows the tracer window whether or not a marker is selected. With a marker selected, i,
	 * j, k or l in either case nudges it; its values are then recomputed from the new pixel
	 * position and pushed to the tracer, data display and output. Keys it ignores return false.
	 */
	public boolean keyDown(java.awt.Event event, int key)
	{
		double real = 0.0;
		double imag = 0.0;

		// bring up tracer window
		if( key == 't' )
		{	tracer.setVisible(true);
			return true;
		}
		
		if( is_selected )
		{
			switch( key )
			{
				case 'I':
				case 'J':
				case 'K':
				case 'L':
				case 'i':
				case 'j':
				case 'k':
				case 'l':
					PzGraphicsObj pz_obj = pz_graph_array[selected_index];

					// change the position of the selected pole
					pz_obj.move_by_one(key);
					int new_x = pz_obj.getx();
					int new_y = pz_obj.gety();

					// calculate the new values to update the data display
					if( map_type == 1 )
					{	
						// Inverts the analog placement by doubling and negating the x offset to
						// get bandwidth; x 185 with half_width 200, range_length 150 and range 1e4
						// gives back 2000.
						real = -2.0 * ((new_x - half_width) * real_range) / (range_length);
						pz_array[selected_index].bandwidth = real;
						// invert the y value so that up is + and down is -
						imag = ((half_height - new_y) * imag_range) / range_length;
						pz_array[selected_index].frequency = imag;
					}
					else
					{	
						// Dividing the pixel offset by radius gives z coordinates in unit-circle
						// units; ZPlane then converts them to frequency and bandwidth at the
						// current sample frequency.
						double z_real = (double)(new_x - half_width) / (double)radius;
						pz_array[selected_index].z_real = z_real;
						double z_imag = (double)(half_height - new_y) / (double)radius;
						pz_array[selected_index].z_imag = z_imag;
						imag = ZPlane.get_freq(z_real, z_imag, sample_frequency);
						pz_array[selected_index].frequency = imag;
						real = ZPlane.get_band(z_real, z_imag, sample_frequency);
						pz_array[selected_index].bandwidth = real;
					}

					tracer.set_both(imag, real);
					data_display.update(pz_array);
					output.update_screen();
					update_flag = true;
					return true;
			}
		}
		return false;
	}

	/**
	 * On release, a nudge key refreshes the output, c mirrors the selected marker and d deletes
	 * it. Any key returns true while a marker is selected, and false otherwise.
	 */
	public boolean keyUp(java.awt.Event event, int key)
	{
		if( is_selected )
		{
			switch( key )
			{
				case 'I':
				case 'J':
				case 'K':
				case 'L':
				case 'i':
				case 'j':
				case 'k':
				case 'l':
				{
					output.update_screen();
					update_flag = true;
					break;
				}
				case 'c':
				case 'C':
				{	
					// mirror the selected pole about the real axis
					conjugate(selected_index);
					update_flag = true;
					output.update_screen();
					break;
				}
				case 'd':
				case 'D':
				{	
					// Closes the gap by shifting every later entry down one slot in both arrays
					// together, which keeps the indices paired. Deleting index 1 of 4 moves 2 to 1
					// and 3 to 2 and leaves a count of 3. The selection is then cleared.
					int index = selected_index;
					
					// clear the deleted pointers
					pz_array[index] = null;
					pz_graph_array[index] = null;
					
					
					// shift the remaining pointers down	
					for(int i = index +1; i < number_of_pz; i++, index++)
					{ 
						pz_array[index] = pz_array[i];
						pz_array[i] = null;
						pz_graph_array[index] =  pz_graph_array[i];
						pz_graph_array[i] = null;
					}
					number_of_pz--;
					
					is_selected = false;
					selected_index = -1;

					update_flag = true;
					output.update_screen();
					data_display.update(pz_array);
					break;
				}
			}
			return true;
		}
		else
		{	return false; }
	}

	/**
	 * Picks the first marker whose box contains the click; the loop condition stops the search at
	 * that hit. A click on empty space clears any selection and only reports that point's
	 * coordinates to the tracer. Returns whether a marker was picked.
	 */
	public boolean mouseDown(java.awt.Event event, int x, int y)
	{
		is_selected = false;
		selected_index = -1;

		for(int i = 0; !is_selected && (i < number_of_pz); i++)
		{
			if( pz_graph_array[i].does_contain(x, y) )
			{
				is_selected = true;
				selected_index = i;

				data_display.select_item(pz_array[i].frequency,
												 pz_array[i].bandwidth,
												 pz_array[i].pz_indicator);
				tracer.set_both(pz_array[i].frequency, pz_array[i].bandwidth);
			}
		}
		
		if( !is_selected ) 
		{	
			double real_value;
			double imag_value;
			
			// determine the map coordinates of the screen location
			// user has clicked
			if( map_type == 1 )
			{	
				real_value = -2.0 * ((x - half_width) * real_range) / (range_length);
				imag_value = ((half_height - y) * imag_range) / (range_length);
			}
			else 
			{
				double z_real = (double)(x - half_width)/(double)radius;
				double z_imag = (double)(half_height - y)/(double)radius;
				imag_value = ZPlane.get_freq(z_real, z_imag, sample_frequency);
				real_value = ZPlane.get_band(z_real, z_imag, sample_frequency);
			}
			tracer.set_both(imag_value, real_value);
			data_display.reset_selected();
		}
		
		return is_selected;
	}
	
	/**
	 * Recentres the selected marker's box on the cursor, rebuilds its mirror if it has one, and
	 * writes the values for the new position into its PoleZero. Returns true even when nothing is
	 * selected.
	 */
	public boolean mouseDrag(java.awt.Event event, int x, int y)
	{
		double real_value = 0.0;
		double imag_value = 0.0;
		
		if( is_selected )
		{	
			pz_graph_array[selected_index].set_limits(x - 6,
																								 y - 6,
																								 x + 6,
																								 y + 6);
	
			if( pz_graph_array[selected_index].is_conjugate() )
			{	
				conjugate(selected_index);
				pz_graph_array[selected_index].does_contain(x, y);
			}
			
			if( map_type == 1 )
			{	
				real_value = -2.0 * ((x - half_width) * real_range) / (range_length);
				pz_array[selected_index].bandwidth = real_value;
				imag_value = ((half_height - y) * imag_range) / (range_length);
				pz_array[selected_index].frequency = imag_value;
			}
			else
			{
				double z_real = (double)(x - half_width)/(double)radius;
				double z_imag = (double)(half_height - y)/(double)radius;
				pz_array[selected_index].z_real = z_real;
				pz_array[selected_index].z_imag = z_imag;

				imag_value = ZPlane.get_freq(z_real, z_imag, sample_frequency);
				pz_array[selected_index].frequency = imag_value;
				real_value = ZPlane.get_band(z_real, z_imag, sample_frequency);
				pz_array[selected_index].bandwidth = real_value;
			}
			tracer.set_both(imag_value, real_value);
			output.partial_update();
			data_display.update(pz_array);
			update_flag = true;
		}
		
		return true;
	}

  /**
   * Reports the coordinates under the pointer to the tracer and nothing else; no marker moves and
   * no redraw is requested.
   */
  public boolean mouseMove(java.awt.Event event, int x, int y)
  {
			double real_value;
			double imag_value;
			
			// determine the map coordinates of the screen location
			// the mouse is over
			if( map_type == 1 )
			{	
				real_value = -2.0 * ((x - half_width) * real_range) / (range_length);
				imag_value = ((half_height - y) * imag_range) / (range_length);
			}
			else 
			{
				double z_real = (double)(x - half_width)/(double)radius;
				double z_imag = (double)(half_height - y)/(double)radius;
				imag_value = ZPlane.get_freq(z_real, z_imag, sample_frequency);
				real_value = ZPlane.get_band(z_real, z_imag, sample_frequency);
			}
		
			tracer.set_both(imag_value, real_value);
    	return true;
  }
	
	/**
	 * Refreshes the output for a selected marker, asks for a redraw, and takes keyboard focus so
	 * that later keystrokes reach the key handlers.
	 */
	public boolean mouseUp(java.awt.Event event, int x, int y)
	{
		if( is_selected )
		{	pz_graph_array[selected_index].does_contain(x, y);
			output.update_screen();
		}
		update_flag = true;
		requestFocus();

		return true;
	}
	
  // paint(Graphics) - override Canvas method to draw the map and pole-zeros
  public void paint(java.awt.Graphics g)
  {
		// Caches the size first because both draw methods and all later pixel conversions read
		// these fields. The halves are computed with a shift, so odd sizes round down: 301 gives
		// 150.
		Dimension d = size();
		height = d.height;
		width = d.width;
		half_height = (height >> 1);
		half_width = (width >> 1);

		if( map_type == 0 )
			draw_digital_map(g);
		else
			draw_analog_map(g);
  }

  public void run()
  {
		// Clears update_flag before calling repaint, so a change made during the repaint sets it
		// again and is drawn on the next pass; interruptions are ignored.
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
	 * Accepts only 0 or 1 and clears every entry on a switch; any other value returns false and
	 * changes nothing.
	 */
	public boolean set_map_type(int type)
	{
		if( (type == 1) || (type == 0) )
		{
			map_type = type;
			clear_all();
			update_flag = true;
			return true;
		}
		else return false;
	}
	
	/**
	 * A positive frequency becomes the sample rate and both analog ranges, and then each marker is
	 * placed again on the new scale, with any mirror rebuilt. In analog mode only the pixel
	 * positions change. In digital mode the z coordinates are first recomputed from the stored
	 * frequency and bandwidth. Values of zero or below return false.
	 */
	public boolean set_sample_frequency(double freq)
	{
		int index;
		
		if( freq > 0)
		{
			sample_frequency = freq;
			real_range = sample_frequency;
			imag_range = sample_frequency;
			if( map_type == 1 )
			{
                // reposition the markers for the new range
				int x, y;
				for(index = 0; index < number_of_pz; index++)
				{
					x = half_width + (int)((-pz_array[index].bandwidth / 2.0) * range_length / real_range);
					y = half_height - (int)((pz_array[index].frequency) * range_length / imag_range);
					pz_graph_array[index].set_limits(x - 6,
																						y - 6,
																						x + 6,
																						y + 6);
					if( pz_graph_array[index].is_conjugate() )
					{	conjugate(index); }
				}
			}
			else
			{
				int x, y;
				for(index = 0; index < number_of_pz; index++)
				{
					PoleZero p_z = pz_array[index];
					
					p_z.z_real = ZPlane.get_real(p_z.frequency, p_z.bandwidth, sample_frequency);
					p_z.z_imag = ZPlane.get_imag(p_z.frequency, p_z.bandwidth, sample_frequency);
					x = half_width + (int)(pz_array[index].z_real * radius);
					y = half_height - (int)(pz_array[index].z_imag * radius);
					
					pz_graph_array[index].set_limits(x - 6,
																						y - 6,
																						x + 6,
																						y + 6);
					if( pz_graph_array[index].is_conjugate() )
					{	conjugate(index); }
				}
			}
			update_flag = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the thread on first use or after stop has cleared it. A Thread object can be started
	 * only once, so stop must run between two calls to start.
	 */
	public void start()
	{
		if( pzmap_thread == null )
		{
			pzmap_thread = new Thread(this);
			pzmap_thread.setPriority(Thread.MAX_PRIORITY);
		}
		pzmap_thread.start();
		update_flag = true;
	}

	public void stop()
	{
    // Once the reference is cleared, the loop condition in run fails and the thread exits after
    // its current sleep.
    pzmap_thread = null;
	}
}
