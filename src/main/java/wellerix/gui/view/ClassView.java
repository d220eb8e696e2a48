/*
 * Draws one class as a box whose size follows its name and object range, and handles the mouse on
 * it. The color field carries the box's state: plain, marked while pressed, or hovered. Dragging
 * keeps the offset from the press point so the box moves without jumping. Deleting and editing
 * record an undo step before the class changes.
 */
package wellerix.gui.view;

import wellerix.History;
import wellerix.MainFrame;
import wellerix.data.Class;
import wellerix.env.Environment;
import wellerix.gui.dialogs.EditClassDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * A box showing the class name and the number of its objects
 */
public class ClassView extends PickableObject
{
  protected static final int PAD = 6;

  /**
   * Offset from the press point to the top-left corner, set by clicked and used by updateLocation.
   */
  protected int lastx, lasty;

  protected Color color;

  protected Class clazz;

  protected Point pos;

  public ClassView(Class c)
  {
    // Starts flagged as moved; draw clears the flag.
    super(true);
    clazz = c;
    pos = new Point(0, 0);
    isSelected = false;
    unmark();
  }

  private Shape nameText()
  {
    return Environment.getBoldText(clazz.getName());
  }

  private Shape cardText()
  {
    return range(clazz.getMinObj(), clazz.getMaxObj());
  }

  /**
   * "min..max" in small text, a star shown as *; also used for association ends
   */
  static Shape range(int min, int max)
  {
    return Environment.getSmallText(min + ".." + (max == Environment.CARDINALITY_STAR ? "*" : "" + max));
  }

  public void draw(Graphics2D g)
  {
    Shape name = nameText();
    Shape card = cardText();
    Rectangle r = getBounds();
    g.setColor(Color.WHITE);
    g.fill(r);
    Composite ocomp = g.getComposite();
    // In control mode unselected boxes are drawn faded, so the selected ones stand out.
    if (Environment.IS_CONTROL_DOWN && !isSelected) {
      g.setComposite(AlphaComposite
          .getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
    }
    Color col = color;
    // The inconsistency color replaces only the plain color, so the marked and hover colors take
    // precedence.
    if ((!clazz.isConsistent()) && (col.equals(Environment.CLASS_COLOR))) {
      col = Environment.CLASS_COLOR_INCONSISTENT;
    }
    g.setColor(col);
    g.draw(r);
    AffineTransform save = g.getTransform();
    // The name sits at the top and the cardinality below it, both centred horizontally.
    g.translate(r.x + (r.width - name.getBounds().width) / 2, r.y + PAD);
    g.fill(name);
    g.setTransform(save);
    g.translate(r.x + (r.width - card.getBounds().width) / 2,
        r.y + 2 * PAD + name.getBounds().height);
    g.fill(card);
    // Clears the moved flag set by setLocation and updateLocation once the box is painted at its
    // new place.
    positionChanged = false;
    g.setComposite(ocomp);
    g.setTransform(save);
  }

  public boolean contains(Point2D p)
  {
    return getBounds().contains(p);
  }

  /**
   * The size is derived from the texts, so an edited class resizes by itself
   */
  public Rectangle getBounds()
  {
    Rectangle n = nameText().getBounds();
    Rectangle c = cardText().getBounds();
    // A name 60 wide and 14 high with a range 30 by 10 gives a box 72 by 42: the wider text plus
    // PAD on each side, and PAD above, between and below.
    return new Rectangle(pos.x, pos.y, Math.max(n.width, c.width) + 2 * PAD,
        n.height + c.height + 3 * PAD);
  }

  public void clicked(Point2D p)
  {
    // Pressing at (110, 60) on a box at (100, 50) stores -10 and -10; dragging to (200, 160) then
    // moves the box to (190, 150).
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
    // Colors are compared by reference; every assignment in this class uses the Environment
    // constants.
    if (save != color) return true;
    return false;
  }

  public boolean isOver()
  {
    if (color != Environment.MARKED_CLASS_COLOR) return true;
    return false;
  }

  public void release()
  {
    color = Environment.CLASS_COLOR;
  }

  public void setLocation(Point p)
  {
    pos = new Point(p);
    positionChanged = true;
  }

  /**
   * centres the box on the point
   */
  public void setPosFromPosition(Point p)
  {
    Rectangle r = getBounds();
    // A box 72 by 42 centred on (200, 100) gets its corner at (164, 79).
    setLocation(new Point(p.x - r.width / 2, p.y - r.height / 2));
  }

  public void updateLocation(Point2D p)
  {
    pos = new Point(lastx + (int) p.getX(), lasty + (int) p.getY());
    positionChanged = true;
  }

  public void rightClicked(Point2D p)
  {
    // In control mode a right click does nothing, so deleting needs plain mode and a confirmation.
    if (!Environment.IS_CONTROL_DOWN) {
      int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
          "Sure you want delete " + clazz.getName(), "Delete...", JOptionPane.YES_NO_OPTION);
      if (result == JOptionPane.YES_OPTION) delete();
    }
  }

  /**
   * deletes the class
   */
  public void delete()
  {
    MainFrame.getInstance().getDomain().getHistory()
        .addUndo(this, History.Operation.DELETE, "Class deleted");
    MainFrame.getInstance().getDomain().getSpecification().delete(clazz);
    MainFrame.getInstance().update();
  }

  /**
   * calls the edit dialog for the class
   */
  public void edit()
  {
    if (!Environment.IS_CONTROL_DOWN) {
      // The undo step is recorded before the dialog opens; the dialog is modal, so update runs
      // only after it is closed.
      MainFrame.getInstance().getDomain().getHistory()
          .addUndo(this, History.Operation.CHANGE, "Class changed");
      EditClassDialog ecd = new EditClassDialog(clazz);
      ecd.setVisible(true);
      MainFrame.getInstance().update();
    }
  }

  public Rectangle getPrintBounds()
  {
    return getBounds();
  }
}
