package wellerix.gui.view;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * A selectable object with a position that can be dragged
 */
public abstract class PickableObject extends SelectableObject
{
  /**
   * Set by moves and cleared when the view is drawn.
   */
  protected boolean positionChanged;

  public PickableObject(boolean positionChanged)
  {
    this.positionChanged = positionChanged;
  }

  public void setPositionChanged()
  {
    positionChanged = true;
  }

  public boolean hasPositionChanged()
  {
    return positionChanged;
  }

  public abstract Rectangle getBounds();

  /**
   * @param p
   *            the new top-left corner
   */
  public abstract void setLocation(Point p);

  /**
   * The point is the mouse in diagram coordinates during a drag.
   */
  public abstract void updateLocation(Point2D p);
}
