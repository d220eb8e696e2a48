/*
 * Draws an instance as a circle sized to its rendered name and lets the user drag, hover over,
 * edit and delete it. The name's text shape sets the diameter, and pos holds the circle's top-left
 * corner, from which the centre, bounds and hit test are derived. Dragging works in two steps:
 * clicked stores the offset from the pointer to pos, then updateLocation adds that offset to each
 * new pointer position and raises the positionChanged flag, which draw clears again. Colour is a
 * single field switched by mark, unmark, hover and release.
 */
package wellerix.gui.view;

import wellerix.History;
import wellerix.MainFrame;
import wellerix.data.Instance;
import wellerix.env.Environment;
import wellerix.gui.dialogs.EditInstanceDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * A circular instance representation labelled with the instance name
 */

public class InstanceView extends PickableObject
{
  /**
   * Offset from the pointer at click time to the top-left corner, reused by updateLocation while
   * dragging.
   */
  protected int lastx, lasty;

  protected Color color;

  protected Instance instance;

  protected Point pos;

  protected int diameter;

  protected Shape insttext;

  public InstanceView(Instance in, Point p)
  {
    super(true);
    instance = in;
    setSizeFromName();
    // pos is the top-left corner, so the given point becomes the centre: p=(200,100) with diameter
    // 52 gives pos (174,74).
    pos = new Point(p.x - (int) getRadius(), p.y - (int) getRadius());
    isSelected = false;
    unmark();
  }

  public Instance getInstance()
  {
    return instance;
  }

  public double getRadius()
  {
    // A name 40 pixels wide gives diameter 52 and radius 26.
    return (double) diameter / 2;
  }

  public void setSizeFromName()
  {
    // If the name is null, insttext stays null and diameter keeps its previous value, so draw
    // would fail on insttext.
    insttext = null;
    setPositionChanged();
    if (instance.getName() != null) {
      insttext = Environment.getStandardText(instance.getName());
      diameter = insttext.getBounds().width + 12;
    }
  }

  public void draw(Graphics2D g)
  {

    g.setColor(Color.WHITE);
    g.fillOval(pos.x, pos.y, diameter, diameter);
    Composite ocomp = g.getComposite();
    // Unselected instances turn translucent while control is held; the white fill above stays
    // opaque.
    if (Environment.IS_CONTROL_DOWN && !isSelected) {
      g.setComposite(AlphaComposite
          .getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
    }
    Color col = color;
    // The inconsistent colour replaces only the plain class colour, so a marked or hovered
    // instance keeps its highlight.
    if ((!instance.isConsistent()) && (col.equals(Environment.CLASS_COLOR))) {
      col = Environment.CLASS_COLOR_INCONSISTENT;
    }
    g.setColor(col);
    g.drawOval(pos.x, pos.y, diameter, diameter);
    AffineTransform save = g.getTransform();
    // Moves the origin so the name's bounds are centred in the circle; the saved composite and
    // transform are restored afterwards.
    g.transform(AffineTransform.getTranslateInstance(
        (diameter / 2) + pos.x - 
        insttext.getBounds().width / 2, (diameter / 2) + pos.y
            - insttext.getBounds().height / 2));
    g.setColor(col);
    g.fill(insttext);
    positionChanged = false;
    g.setComposite(ocomp);
    g.setTransform(save);
  }

  /**
   * 
   * @return the center of the instance view
   */
  public Point2D getCenter()
  {
    // Integer division: a diameter of 53 puts the centre 26 pixels from pos on each axis.
    return new Point2D.Double(pos.x + diameter / 2, pos.y + diameter / 2);
  }

  public boolean contains(Point2D p)
  {
    Point2D m = getCenter();
    double x = m.getX() - p.getX();
    double y = m.getY() - p.getY();
    // A point exactly on the rim counts as inside.
    if (Math.sqrt(x * x + y * y) <= diameter / 2) return true;
    return false;
  }

  public Rectangle getBounds()
  {
    return new Rectangle(pos, new Dimension(diameter, diameter));
  }

  public void clicked(Point2D p)
  {
    // With pos.x 100 clicked at x 120, lastx becomes -20, so dragging to 150 later puts pos.x at
    // 130.
    lastx = pos.x - (int) p.getX();
    lasty = pos.y - (int) p.getY();
    color = Environment.MARKED_CLASS_COLOR;

  }

  public void mark()
  {
    color = Environment.MARKED_CLASS_COLOR;
  }

  public void unmark()
  {
    color = Environment.CLASS_COLOR;
  }

  public boolean setOver(boolean isOver)
  {
    Color save = color;
    if (isOver) {
      color = Environment.MOUSE_OVER_CLASS_COLOR;
    }
    else {
      color = Environment.CLASS_COLOR;
    }
    // Compares colour references, reporting true only when this call actually switched the colour.
    if (save != color) return true;
    return false;
  }

  public void release()
  {
    color = Environment.CLASS_COLOR;
  }

  /**
   * does nothing; the position is changed through updateLocation
   */
  public void setLocation(Point p)
  {
  }

  /**
   * 
   * @param p
   */
  public void updateLocation(Point2D p)
  {
    pos = new Point(lastx + (int) p.getX(), lasty + (int) p.getY());
    positionChanged = true;
  }

  public Color getColor()
  {
    return color;
  }

  public void rightClicked(Point2D p)
  {
    // Control held suppresses both the confirmation and the deletion.
    if (!Environment.IS_CONTROL_DOWN) {
      int result = JOptionPane.showConfirmDialog(MainFrame
          .getInstance(), "Sure you want delete " + instance.getName(),
          "Delete...", JOptionPane.YES_NO_OPTION);
      if (result == JOptionPane.YES_OPTION) delete();
    }

  }

  /**
   * deletes the object
   */

  public void delete()
  {
    // The undo entry is taken before the configuration's view removes this instance.
    MainFrame.getInstance().getDomain().getHistory()
        .addUndo(this, History.Operation.DELETE, "Instance deleted");
    instance.getConfiguration().getView().delete(this);
  }

  /**
   * calls the edit dialog for the instance
   */
  public void edit()
  {
    if (!Environment.IS_CONTROL_DOWN) {
      try {
        // The CHANGE entry is recorded before the dialog is shown, and the frame is repainted
        // after setVisible returns.
        MainFrame.getInstance().getDomain().getHistory()
            .addUndo(this, History.Operation.CHANGE, "Instance edited");
        EditInstanceDialog eid = new EditInstanceDialog(instance);
        eid.setVisible(true);
        MainFrame.getInstance().repaint();
      }
      catch (Exception e) {
      }
    }
  }

  public Rectangle getPrintBounds()
  {
    return getBounds();
  }

  public boolean isOver()
  {
    if (color != Environment.MARKED_CLASS_COLOR) return true;
    return false;
  }
}
