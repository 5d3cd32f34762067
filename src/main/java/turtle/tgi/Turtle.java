package turtle.tgi;

import java.awt.Color;
import java.awt.Graphics;

/** 
* Encapsulates the attributes of the Turtle being displayed in a
* window and the procedures that manipulate it.
*/ 
public final class Turtle { 
    // class variables 
    private static final double PI_OVER_180 = Math.PI / 180; 
    private static final double TURTLE_HEIGHT = 30;
    private static final double TURTLE_ANGLE = 38; //HARDCODED MAGIC NUMBER
    // instance variables 
    private Graphics m_g; 
    /**
     * The constructor draws the turtle at once. m_visible must always match whether the XOR image
     * is on screen.
     */
    private boolean m_enabled = true, m_visible = true; // initially on and enabled
    private double m_orig_x, m_x, m_orig_y, m_y, m_orig_a, m_a, m_cosa, m_sina;
    private double m_topdx, m_topdy, m_leftdx, m_leftdy, m_rightdx, m_rightdy;
    private int[] m_polyx = new int[3], m_polyy = new int[3];
    /**
     * delay (in ms) after turtle moves
     */
    private long m_delay;
    private static final double TOP_HEIGHT = TURTLE_HEIGHT*2/3;
    /** 
* Constructs a new Turtle. Turtle starts at position x, y, 
* facing angle "a" (in degrees). 0 degrees is to the East; 
* increasing angles turn the Turtle clockwise. The initial 
* position may be off-screen. Pre: The center point (x, y) 
* must be within the coordinate system of the graphics context g. 
*/ 
    public Turtle(Graphics g, double x, double  y, double a) { 
        m_g = g; 
        m_x = x; 
        m_orig_x = m_x;
        m_y = y; 
        m_orig_y = m_y;
        // Radians, kept as the home heading for goHome.
        m_orig_a = m_a = a * PI_OVER_180; 
        m_cosa = Math.cos(m_a); 
        m_sina = Math.sin(m_a); 
        initTurtleImage(); 
        drawTurtleImage(); 
    } 
    /**
     * Sets up the default turtle triangle, pointing up
     */
    private void initTurtleImage() { 
        // Half the base width: 30 * tan(19°) ≈ 10.3. The apex is 20 above and the base corners 10
        // below, so (m_x, m_y) is the centroid.
        double  halfbase = TURTLE_HEIGHT * Math.tan(TURTLE_ANGLE / 2 * PI_OVER_180); 
        m_topdx = 0.0; 
        m_topdy = -TOP_HEIGHT; 
        m_leftdx = -halfbase; 
        m_leftdy = TURTLE_HEIGHT/3; //HARDCODED MAGIC NUMBER
        m_rightdx = halfbase; 
        m_rightdy = TURTLE_HEIGHT/3; //HARDCODED MAGIC NUMBER
    } 
    /** 
* Moves turtle forward "distance" units. If enabled, draws a 
* line of the current color between the current location and 
* the new location. Waits m_delay ms if set. Redraws the turtle 
* if it is visible. 
     * @param distance 
* The distance the robot turtle will go 
*/ 
    public void forward(double distance) { 
        double cx = m_x; 
        double cy = m_y; 
        // First remove turtle 
        if (m_visible) drawTurtleImage(); 
        m_x = cx + distance * m_cosa; 
        m_y = cy + distance * m_sina; 
        // The line is drawn while the turtle is erased so that the later XOR redraw cannot alter
        // the line's pixels.
        if (m_enabled) m_g.drawLine((int) (cx + 0.5), (int) (cy + 0.5), 
                (int) (m_x + 0.5), (int) (m_y + 0.5)); 
        // Now replace turtle 
        if (m_visible) drawTurtleImage(); 
        if (m_delay > 0) doDelay(); 
    } 
    /** 
* Moves turtle backward "distance" units. 
*/ 
    public void back(double distance) { 
        forward(-distance); 
    } 
    /** 
* Turns turtle right (clockwise) through "angle" degrees. 
* Rotates the turtle image, and redraws it if visible. 
     * @param angle 
* angle of turn in degrees 
*/ 
    public void right(double angle) { 
        // Converted once to radians. rotateTurtleImage expects radians.
        angle *= PI_OVER_180; 
        // First remove turtle 
        if (m_visible) drawTurtleImage(); 
        m_a += angle; 
        m_cosa = Math.cos(m_a); 
        m_sina = Math.sin(m_a); 
        // The image turns even while hidden, so it matches the heading when shown again.
        rotateTurtleImage(angle); 
        // Now replace turtle 
        if (m_visible) drawTurtleImage(); 
        if (m_delay > 0) doDelay(); 
    } 
    /**
     * Sleeps for m_delay ms, ignoring interruption
     */
    private void doDelay() {
        try { 
            Thread.sleep(m_delay); 
        } catch (InterruptedException e) {} 
    }
    /** 
* Rotates the turtle triangle's corner offsets through "angle" 
* radians. 
*/
    private void rotateTurtleImage(double angle) { 
        // Negating the angle, together with the signs below, rotates by +angle. On a y-down screen
        // that is clockwise, matching m_a in right().
        double cosa = Math.cos(-angle); 
        double sina = Math.sin(-angle); 
        // Old components are copied first because each new pair needs both old values.
        double topdx = m_topdx; 
        double topdy = m_topdy; 
        double rightdx = m_rightdx; 
        double rightdy = m_rightdy; 
        double leftdx = m_leftdx; 
        double leftdy = m_leftdy; 
        m_topdx = cosa * topdx + sina * topdy; 
        m_topdy = cosa * topdy - sina * topdx; 
        m_rightdx = cosa * rightdx + sina * rightdy; 
        m_rightdy = cosa * rightdy - sina * rightdx; 
        m_leftdx = cosa * leftdx + sina * leftdy; 
        m_leftdy = cosa * leftdy - sina * leftdx; 
    } 
    /** 
* Turns turtle left (counter-clockwise) through angle "a" 
* degrees. Note that "counter-clockwise" means to the left with 0 
* to the east, but to the right the other way. Pre: angle is in 
* degrees 
     * @param angle 
* angle of turn 
*/ 
    public void left(double angle) { 
        right(-angle); 
    } 
    /** 
* Sets whether the turtle should draw (true) or not draw 
* (false). Turtles start off enabled (drawing). 
     * @param option 
* true to turn drawing on 
*/ 
    public void setEnabled(boolean option) { 
       m_enabled = option; 
    } 
    /** 
* Sets the visibility of this turtle. If the visibility changes, 
* the turtle is drawn or erased. Waits m_delay ms if set. 
     * @param option 
* set to true to make the turtle visible 
*/
    public void setVisible(boolean option) { 
         // One XOR draw either shows or hides the turtle, so it only runs when the flag actually
         // changes.
         if (option != m_visible) { 
             m_visible = option; 
             drawTurtleImage(); 
         } 
         if (m_delay > 0) doDelay(); 
     } 
    /** 
* Erases drawing canvas using white. The turtle's position, 
* heading and color are kept, and it is redrawn if visible. 
*/ 
    public void clearCanvas() { 
        Color defaultc = m_g.getColor(); 
        m_g.setColor(Color.white); 
        m_g.fillRect(0,0, 2048, 2048); 
        // The white fill wiped the turtle, so a single XOR draw puts it back.
        if (m_visible) drawTurtleImage(); 
        m_g.setColor(defaultc); 
        if (m_delay > 0) doDelay(); 
    } 
    /**
     * Go back to start, doesn't clear canvas
     */
    public void goHome() {
        if (m_visible) drawTurtleImage();
        m_x = m_orig_x;
        m_y = m_orig_y;
        m_a = m_orig_a;
        m_cosa = Math.cos(m_a); 
        m_sina = Math.sin(m_a); 
        // Resets the offsets to point up, discarding earlier rotations.
        initTurtleImage();
        if (m_visible) drawTurtleImage();
        if (m_delay > 0) doDelay(); 
    }
    /** 
* Draws turtle in current position in blue using XOR mode, so 
* drawing it twice erases it. The graphics color is restored. 
*/ 
    private void drawTurtleImage() { 
        double x = m_x;
        double y = m_y;
        int[] polyx = m_polyx;
        int[] polyy = m_polyy;
        Color oldcolor = m_g.getColor();
        // Adding 0.5 before the int cast rounds to nearest for non-negative coordinates.
        polyx[0] = (int) (x + m_topdx + 0.5);
        polyx[1] = (int) (x + m_leftdx + 0.5);
        polyx[2] = (int) (x + m_rightdx + 0.5);
        polyy[0] = (int) (y + m_topdy + 0.5);
        polyy[1] = (int) (y + m_leftdy + 0.5);
        polyy[2] = (int) (y + m_rightdy + 0.5);
        m_g.setColor(Color.blue);
        m_g.setXORMode(Color.white);
        m_g.drawPolygon(polyx, polyy, 3);
        // A 4x4 circle centered about (m_x, m_y) marks the position.
        m_g.drawOval((int)(m_x-1.5), (int)(m_y-1.5), 4, 4);
        m_g.setPaintMode();
        m_g.setColor(oldcolor);
     } 
    /** Sets the delay after each turtle action; setDelay(0) to reset.
     * Negative values are ignored.
     * @param time_ms 
* delay in milliseconds */ 
    public void setDelay(long time_ms) {
        // A negative value leaves the previous delay unchanged.
        if (time_ms >= 0) m_delay = time_ms;
    }
}
