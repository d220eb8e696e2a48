package wellerix.gui.diagram;

import wellerix.gui.view.SelectableObject;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;

/**
 * A diagram: its views in drawing order, shown under a scale and translation
 */
public abstract class Diagram
{
  /**
   * Starts as the identity: no scale and no shift.
   */
  protected AffineTransform transform = new AffineTransform();

  public abstract String getName();

  /**
   * @return the live transform, not a copy
   */
  public AffineTransform getTransform()
  {
    return transform;
  }

  /**
   * Maps panel points back to diagram coordinates.
   */
  public AffineTransform getInverseTransform()
  {
    try {
      return transform.createInverse();
    }
    catch (NoninvertibleTransformException e) {
      // A non-invertible transform, for example a zero scale, falls back to the identity, so mouse
      // points stay unscaled.
      return new AffineTransform();
    }
  }

  /**
   * @return the views in drawing order, the topmost last
   */
  public abstract ArrayList<SelectableObject> getViews();

  public void draw(Graphics2D g)
  {
    // Later views paint over earlier ones.
    for (SelectableObject v : getViews()) {
      v.draw(g);
    }
  }
}
