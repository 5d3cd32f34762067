/*
 * Mirrors drawing onto two graphics contexts at once, so whatever is drawn on the window also
 * lands in a second surface, such as an off-screen image, that can later repaint it. Each method
 * shown that draws or changes state passes the same arguments first to the primary context and
 * then to the secondary, keeping the two in step call by call. Methods that read state, such as
 * color, font, font metrics and clip, answer from the primary alone and rely on the secondary
 * matching it. The constructor copies font, color and clip across once, and create() and dispose()
 * act on both contexts as a pair.
 */
package turtle.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

//*****************************************
// CLASS DoubleBufferedGraphics
//*****************************************
public class DoubleBufferedGraphics extends Graphics
{
    // Two graphics get passed into the constructor.
    // When an operation is applied, it is applied to both
    // graphics.  One of those becomes the primary graphics
    // (that window directly) and the other is a Image graphics.
    //  NOTE: We make the assumption that only the primary
    //          Graphics has paint calls made on iteself.
    private Graphics m_primary;
    private Graphics m_secondary;
    
    //-------------------------------------
    // DoubleBufferedGraphics()
    //-------------------------------------
    public DoubleBufferedGraphics(Graphics primary,
        Graphics secondary)
    {
        super();
        // The given contexts are kept, not copied, so drawing through this wrapper also changes
        // the caller's own contexts.
        m_primary		= primary;
        m_secondary		= secondary;

        // Make sure secondary is in the right state
        m_secondary.setFont(m_primary.getFont());
        // The secondary may begin in a different state, so font and color are copied now; a first
        // drawString or fill then looks the same on both even before any setter runs.
        m_secondary.setColor(m_primary.getColor());
        // The clip is copied as the primary reports it, in the primary's coordinates, so the two
        // clips match only if both contexts began with the same origin.
        m_secondary.setClip(m_primary.getClip());
    }

    //-------------------------------------
    // create()
    //-------------------------------------
    public Graphics create()
    {
        // Each context is duplicated on its own and the copies are paired in a new wrapper, whose
        // constructor re-syncs font, color and clip; disposing that wrapper frees both copies and
        // leaves this one usable.
        return(new DoubleBufferedGraphics(m_primary.create(),
            m_secondary.create()));
    }

    //-------------------------------------
    // translate()
    //-------------------------------------
    public void translate(int x, int y)
    {
        // Applied to both so coordinates keep matching: after translate(10, 20), drawLine(0, 0, 5,
        // 5) runs from (10, 20) to (15, 25) on the window and in the secondary alike.
        m_primary.translate(x, y);
        m_secondary.translate(x, y);
    }

    //-------------------------------------
    // getColor()
    //-------------------------------------
    public Color getColor()
    {
        return(m_primary.getColor());
    }
    
    //-------------------------------------
    // setColor()
    //-------------------------------------
    public void setColor(Color c)
    {
        m_primary.setColor(c);
        m_secondary.setColor(c);
    }
    
    //-------------------------------------
    // setPaintMode()
    //-------------------------------------
    public void setPaintMode()
    {
        // Both leave XOR mode together; if only one stayed in XOR, the same draw would blend on
        // one surface and overwrite on the other.
        m_primary.setPaintMode();
        m_secondary.setPaintMode();
    }
    
    //-------------------------------------
    // setXORMode()
    //-------------------------------------
    public void setXORMode(Color c)
    {
        // Redrawing a shape in XOR mode with the same color restores the earlier pixels, and it
        // restores the same picture on both only while the two surfaces started out equal.
        m_primary.setXORMode(c);
        m_secondary.setXORMode(c);
    }
    
    //-------------------------------------
    // getFont()
    //-------------------------------------
    public Font getFont()
    {
        return(m_primary.getFont());
    }
    
    //-------------------------------------
    // setFont()
    //-------------------------------------
    public void setFont(Font font)
    {
        m_primary.setFont(font);
        m_secondary.setFont(font);
    }
    
    //-------------------------------------
    // getFontMetrics()
    //-------------------------------------
    public FontMetrics getFontMetrics(Font font)
    {
        // Metrics come from the primary, so text is measured as the window renders it; the
        // secondary is not asked for its own.
        return(m_primary.getFontMetrics(font));
    }
    
    //-------------------------------------
    // getClipBounds()
    //-------------------------------------
    public Rectangle getClipBounds()
    {
        return(m_primary.getClipBounds());
    }
    
    //-------------------------------------
    // clipRect()
    //-------------------------------------
    public void clipRect(int x, int y, int width, int height)
    {
        // clipRect intersects with each context's current clip, so repeated calls only shrink it:
        // a clip of (0, 0, 100, 100) followed by clipRect(50, 50, 100, 100) leaves (50, 50, 50,
        // 50) on both.
        m_primary.clipRect(x, y, width, height);
        m_secondary.clipRect(x, y, width, height);
    }
    
    //-------------------------------------
    // setClip()
    //-------------------------------------
    public void setClip(int x, int y,
        int width, int height)
    {
        // Unlike clipRect, this replaces the clip outright on both, so it can widen a clip
        // narrowed earlier.
        m_primary.setClip(x, y, width, height);
        m_secondary.setClip(x, y, width, height);
    }
    
    //-------------------------------------
    // getClip()
    //-------------------------------------
    public Shape getClip()
    {
        return(m_primary.getClip());
    }
    
    //-------------------------------------
    // setClip()
    //-------------------------------------
    public void setClip(Shape clip)
    {
        // The same Shape is handed to both contexts; a null clip removes clipping on each.
        m_primary.setClip(clip);
        m_secondary.setClip(clip);
    }
    
    //-------------------------------------
    // copyArea()
    //-------------------------------------
    public void copyArea(int x, int y,
        int width, int height, int dx, int dy)
    {
        // Each context copies within its own surface, so the two results match only while both
        // surfaces hold the same picture.
        m_primary.copyArea(x, y, width, height, dx, dy);
        m_secondary.copyArea(x, y, width, height, dx, dy);
    }
    
    //-------------------------------------
    // drawLine()
    //-------------------------------------
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        m_primary.drawLine(x1, y1, x2, y2);
        m_secondary.drawLine(x1, y1, x2, y2);
    }
    
    //-------------------------------------
    // fillRect()
    //-------------------------------------
    public void fillRect(int x, int y, int width, int height)
    {
        m_primary.fillRect(x, y, width, height);
        m_secondary.fillRect(x, y, width, height);
    }
    
    //-------------------------------------
    // clearRect()
    //-------------------------------------
    public void clearRect(int x, int y, int width, int height)
    {
        // Each context clears to its own surface's background, so the window and the secondary may
        // clear to different colors.
        m_primary.clearRect(x, y, width, height);
        m_secondary.clearRect(x, y, width, height);
    }
    
    //-------------------------------------
    // drawRoundRect()
    //-------------------------------------
    public void drawRoundRect(int x, int y, int width, int height,
        int arcWidth, int arcHeight)
    {
        m_primary.drawRoundRect(x, y, width, height,
            arcWidth, arcHeight);
        m_secondary.drawRoundRect(x, y, width, height,
            arcWidth, arcHeight);
    }

    //-------------------------------------
    // fillRoundRect()
    //-------------------------------------
    public void fillRoundRect(int x, int y, int width, int height,
        int arcWidth, int arcHeight)
    {
        m_primary.fillRoundRect(x, y, width, height,
            arcWidth, arcHeight);
        m_secondary.fillRoundRect(x, y, width, height,
            arcWidth, arcHeight);
    }

    //-------------------------------------
    // drawOval()
    //-------------------------------------
    public void drawOval(int x, int y, int width, int height)
    {
        m_primary.drawOval(x, y, width, height);
        m_secondary.drawOval(x, y, width, height);
    }

    //-------------------------------------
    // fillOval()
    //-------------------------------------
    public void fillOval(int x, int y, int width, int height)
    {
        m_primary.fillOval(x, y, width, height);
        m_secondary.fillOval(x, y, width, height);
    }

    //-------------------------------------
    // drawArc()
    //-------------------------------------
    public void drawArc(int x, int y,
        int width, int height, int startAngle, int arcAngle)
    {
        // Angles are in degrees counterclockwise from three o'clock, so drawArc(0, 0, 40, 40, 0,
        // 90) draws the same upper-right quarter circle on both surfaces.
        m_primary.drawArc(x, y, width, height, startAngle, arcAngle);
        m_secondary.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    //-------------------------------------
    // fillArc()
    //-------------------------------------
    public void fillArc(int x, int y, int width,
        int height, int startAngle, int arcAngle)
    {
        m_primary.fillArc(x, y, width, height,
            startAngle, arcAngle);
        m_secondary.fillArc(x, y, width, height,
            startAngle, arcAngle);
    }

    //-------------------------------------
    // drawPolyline()
    //-------------------------------------
    public void drawPolyline(int xPoints[],
        int yPoints[], int nPoints)
    {
        m_primary.drawPolyline(xPoints, yPoints, nPoints);
        m_secondary.drawPolyline(xPoints, yPoints, nPoints);
    }

    //-------------------------------------
    // drawPolygon()
    //-------------------------------------
    public void drawPolygon(int xPoints[],
        int yPoints[], int nPoints)
    {
        m_primary.drawPolygon(xPoints, yPoints, nPoints);
        m_secondary.drawPolygon(xPoints, yPoints, nPoints);
    }

    //-------------------------------------
    // fillPolygon()
    //-------------------------------------
    public void fillPolygon(int xPoints[],
        int yPoints[], int nPoints)
    {
        m_primary.fillPolygon(xPoints, yPoints, nPoints);
        m_secondary.fillPolygon(xPoints, yPoints, nPoints);
    }

    //-------------------------------------
    // drawString()
    //-------------------------------------
    public void drawString(String str, int x, int y)
    {
        // Text uses each context's current font, which setFont and the constructor keep matched; x
        // and y mark the start of the baseline.
        m_primary.drawString(str, x, y);
        m_secondary.drawString(str, x, y);
    }

    //-------------------------------------
    // drawString()
    //-------------------------------------
    public void drawString(AttributedCharacterIterator iterator,
        int x, int y)
    {
        m_primary.drawString(iterator, x, y);
        m_secondary.drawString(iterator, x, y);
    }
    
    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int x, int y,
        ImageObserver observer)
    {
        // The result comes from the primary alone; false means the image was not yet fully drawn
        // there, and the caller's observer hears of later progress.
        boolean rv = m_primary.drawImage(img, x, y, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, x, y, null);
        // The secondary's result is discarded, so the caller learns nothing about whether the
        // image reached the secondary surface.
        return(rv);
    }
    
    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int x, int y,
            int width, int height,
            ImageObserver observer)
    {
        boolean rv = m_primary.drawImage(img, x, y,
            width, height, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, x, y,
            width, height, null);
        return(rv);
    }

    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int x, int y,
        Color bgcolor,
        ImageObserver observer)
    {
        boolean rv = m_primary.drawImage(img, x, y,
            bgcolor, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, x, y, bgcolor, null);
        return(rv);
    }

    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int x, int y,
        int width, int height, Color bgcolor,
        ImageObserver observer)
    {
        boolean rv = m_primary.drawImage(img, x, y,
            width, height, bgcolor, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, x, y,
            width, height, bgcolor, null);
        return(rv);
    }

    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int dx1, int dy1,
            int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2,
            ImageObserver observer)
    {
        // The source rectangle (sx1, sy1)-(sx2, sy2) is mapped onto (dx1, dy1)-(dx2, dy2);
        // swapping dx1 and dx2 mirrors the image, and both contexts get identical corners so the
        // mirroring matches.
        boolean rv = m_primary.drawImage(img, dx1, dy1,
            dx2, dy2, sx1, sy1, sx2, sy2, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, dx1, dy1,
            dx2, dy2, sx1, sy1, sx2, sy2, null);
        return(rv);
    }

    //-------------------------------------
    // drawImage()
    //-------------------------------------
    public boolean drawImage(Image img, int dx1, int dy1,
            int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, Color bgcolor,
            ImageObserver observer)
    {
        boolean rv = m_primary.drawImage(img, dx1, dy1,
            dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        // Observe that observer is not used here
        m_secondary.drawImage(img, dx1, dy1,
            dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, null);
        return(rv);
    }

    //-------------------------------------
    // dispose()
    //-------------------------------------
    public void dispose()
    {
        // Both contexts are freed, so neither may be used afterwards; wrappers made by create()
        // own separate copies and are not affected.
        m_primary.dispose();
        m_secondary.dispose();
    }
}
