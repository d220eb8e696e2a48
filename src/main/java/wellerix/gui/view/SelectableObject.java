package wellerix.gui.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * An object shown in a diagram that reacts to the mouse
 */
public abstract class SelectableObject
{
  protected boolean isSelected;

  public abstract void draw(Graphics2D g);

  /**
   * The point is in diagram coordinates.
   */
  public abstract boolean contains(Point2D p);

  public abstract void clicked(Point2D p);

  public abstract void rightClicked(Point2D p);

  /**
   * Called when the mouse button is released after a press on this view.
   */
  public abstract void release();

  public abstract void mark();

  public abstract void unmark();

  /**
   * @return true when the look changed and a repaint is needed
   */
  public abstract boolean setOver(boolean isOver);

  public abstract boolean isOver();

  public abstract void delete();

  public abstract Rectangle getPrintBounds();

  /**
   * By default a double click does nothing.
   */
  public void edit()
  {
  }

  public void toggleSelected()
  {
    isSelected = !isSelected;
  }
}
