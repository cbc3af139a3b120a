import java.awt.Graphics;

public class PzGraphicsObj
{
	// member vars
	private int xmin;
	private int xmax;
	private int ymin;
	private int ymax;
	private int height;
	private int width;
	private int xmin_conj;
	private int xmax_conj;
	private int ymin_conj;
	private int ymax_conj;
	private int height_conj;
	private int width_conj;
	
	private int pz_indicator;
//	indicator used to show if L "pole", or Z "zero"
	
	public boolean conj_flag;
//	indicator used to show if the L/Z is alone, or with its conjugate
	
	private boolean conj_chosen;
//	indicator used to show if the primary/conj L/Z has been selected,
//	   for the move_by_one() operation
	
	// constructor
	public PzGraphicsObj (int x1, int y1, int x2, int y2, int z_or_l)
	{
		xmin = 0;
		xmax = 0;
		ymin = 0;
		ymax = 0;
		height = 0;
		width = 0;
		
		// This 10x10 box at (100,100) is used until set_conj_limits runs.
		xmin_conj = 100;
		xmax_conj = 110;
		ymin_conj = 100;
		ymax_conj = 110;
		height_conj = 10;
		width_conj = 10;
		
		conj_flag = false;
		conj_chosen = false;
		
		xmin = x1;
		ymin = y1;
		xmax = x2;
		ymax = y2;
		
		// Moves shift min and max together, so these sizes only change through set_limits.
		height = ymax - ymin;
		width = xmax - xmin;
	    
	    pz_indicator = z_or_l;
	    
	}
	
	// member functions
	// determines if the PzGraphicsObj contains the specified point
	public boolean does_contain (int x, int y)
	{
		// The primary box is tested first, so a point inside both boxes selects the primary. This
		// call also sets conj_chosen, which steers later vertical moves.
		if ((x >= xmin) &&
		    (x <= xmax) &&
		    (y >= ymin) &&
		    (y <= ymax))
		{
			conj_chosen = false;
			return true;
		}
		if (conj_flag && (x >= xmin_conj) &&
		    (x <= xmax_conj) &&
		    (y >= ymin_conj) &&
		    (y <= ymax_conj))
		{
			conj_chosen = true;
			return true;
		}
		
		return false;
	}
	
	// draws self to specified Graphics object
	public boolean draw_self (Graphics g)
	{
		g.draw3DRect (xmin, ymin, width, height, true);
		if (conj_flag)
		{
			g.draw3DRect (xmin_conj, ymin_conj, width_conj, height_conj, true);
		}
		
		// Only 0 draws a pole cross; any other value draws a filled zero.
		if (pz_indicator == 0)
		{
//			draw "pole"
			g.drawLine(xmin, ymin, xmax, ymax);
			g.drawLine(xmin, ymax, xmax, ymin);
			if (conj_flag)
			{
				g.drawLine(xmin_conj, ymin_conj, xmax_conj, ymax_conj);
				g.drawLine(xmin_conj, ymax_conj, xmax_conj, ymin_conj);
			}
		}
		else
		{
//			draw "zero"
			g.fillOval(xmin, ymin, width, height);
			if (conj_flag)
			{
				g.fillOval(xmin_conj, ymin_conj, width_conj, height_conj);
			}
		}
			
		return true;
	}
	
	// x center 
	public int getx ()
	{
		// The shift rounds down: xmin 3, xmax 6 gives 4.
		return (xmax + xmin) >> 1;
	}
	
	// y center 
	public int gety ()
	{
		return (ymax + ymin) >> 1;
	}
	
	public boolean is_conjugate ()
	{
		// returns if the current L/Z has a conjugate
		return conj_flag;
	}
	
	// keycode is the character code of the pressed key (upper or lower case)
	public boolean move_by_one (int keycode)
	{
		switch (keycode)
		{
			case 'L':
			case 'l':
				//move right
				if (conj_flag)
				{
					// Both boxes shift the same way in x, so they stay level with each other.
					xmin_conj++;
					xmax_conj++;
					xmin++;
					xmax++;
				}
				else
				{
					xmin++;
					xmax++;
				}
				return true;
				
			case 'J':
			case 'j':
				//move left
				if (conj_flag)
				{
					xmin_conj--;
					xmax_conj--;
					xmin--;
					xmax--;
				}
				else
				{
					xmin--;
					xmax--;
				}
				return true;
				
			case 'I':
           	case 'i':
              	//move up
              	if (conj_flag)
				{
					// The conjugate always moves opposite to the primary in y, keeping the pair
					// mirrored. If the conjugate was the one picked, the signs flip so the picked
					// box still follows the key.
					if (conj_chosen)
					{
						ymin_conj--;
						ymax_conj--;
						ymin++;
						ymax++;
					}
					else
					{
						ymin_conj++;
						ymax_conj++;
						ymin--;
						ymax--;
					}
				}
				else
				{
					ymin--;
					ymax--;
				}
				return true;
           		
            case 'K':
			case 'k':
					
				//move down
				if (conj_flag)
				{
					if (conj_chosen)
					{
						ymin_conj++;
						ymax_conj++;
						ymin--;
						ymax--;
					}
					else
					{
						ymin_conj--;
						ymax_conj--;
						ymin++;
						ymax++;
					}
				}
				else
				{
					ymin++;
					ymax++;
				}
				return true;
				
			default:
									
				return false;
		}	
		
		
	}

	public boolean set_conj_limits (int x1, int y1, int x2, int y2)
	{
		xmin_conj = x1;
		ymin_conj = y1;
		xmax_conj = x2;
		ymax_conj = y2;
		height_conj = ymax_conj - ymin_conj;
		width_conj = xmax_conj - xmin_conj;
		
		return true;
	}
	
	public boolean set_limits (int x1, int y1, int x2, int y2)
	{
		
		xmin = x1;
		ymin = y1;
		xmax = x2;
		ymax = y2;
		height = ymax - ymin;
		width = xmax - xmin;
		
		return true;
	}
	
}
