/*
 * Shows the specification's class views, with its associations painted under them.
 */
package wellerix.gui.diagram;

import wellerix.data.Specification;
import wellerix.gui.view.SelectableObject;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The diagram of the specification: associations, then the class views
 */
public class SpecificationDiagram extends Diagram
{
  protected Specification specification;

  public SpecificationDiagram(Specification s)
  {
    specification = s;
  }

  public String getName()
  {
    return "Specification";
  }

  public ArrayList<SelectableObject> getViews()
  {
    ArrayList<SelectableObject> views = new ArrayList<SelectableObject>();
    for (wellerix.data.Class c : specification.getClasses()) {
      views.add(c.getView());
    }
    return views;
  }

  /**
   * Associations are drawn first so the class boxes cover the line ends; only class views are
   * hit-tested, so association lines ignore the mouse.
   */
  public void draw(Graphics2D g)
  {
    specification.getView().draw(g);
    super.draw(g);
  }
}
