package wellerix.gui.view;

import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Specification;
import wellerix.env.Environment;
import wellerix.gui.diagram.SpecificationDiagram;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * The view of a specification: its diagram and the associations between the class boxes
 */
public class SpecificationView
{
  protected Specification specification;

  protected SpecificationDiagram diagram;

  protected String path;

  public SpecificationView(Specification s)
  {
    specification = s;
    diagram = new SpecificationDiagram(s);
  }

  public SpecificationDiagram getDiagram()
  {
    return diagram;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String p)
  {
    path = p;
  }

  /**
   * makes the view of the class and puts it at the first free place of a grid
   */
  public ClassView addNewClassView(wellerix.data.Class c)
  {
    ClassView cv = new ClassView(c);
    c.setView(cv);
    for (int i = 0;; i++) {
      // Six slots per row, 150 apart, rows 100 apart. E.g. slot 7 is at (170,120).
      cv.setLocation(new Point(20 + (i % 6) * 150, 20 + (i / 6) * 100));
      boolean free = true;
      for (wellerix.data.Class o : specification.getClasses()) {
        // Classes without a view and the new class itself are ignored.
        if (o != c && o.getView() != null && o.getView().getBounds().intersects(cv.getBounds()))
          free = false;
      }
      // Some slot beyond all existing boxes is always free, so the loop ends.
      if (free) return cv;
    }
  }

  /**
   * draws the associations; the class views are drawn by the diagram
   */
  public void draw(Graphics2D g)
  {
    g.setColor(Environment.ASSOCIATION_COLOR);
    for (Association a : specification.getAssociations()) {
      // An association has two ends: index 0 and index 1.
      AssociationEnd[] ends = a.getEnds();
      Rectangle r0 = ends[0].assclass.getView().getBounds();
      Rectangle r1 = ends[1].assclass.getView().getBounds();
      Point2D c0 = new Point2D.Double(r0.getCenterX(), r0.getCenterY());
      Point2D c1 = new Point2D.Double(r1.getCenterX(), r1.getCenterY());
      if (ends[0].assclass == ends[1].assclass) {
        // A line from a box to itself would be a point, so a loop at the top-right corner stands
        // for it.
        g.drawOval(r0.x + r0.width - 20, r0.y - 20, 40, 40);
        drawText(g, Environment.getSmallText(a.getName()), r0.x + r0.width + 10, r0.y - 30);
        drawText(g, ClassView.range(ends[0].getMin(), ends[0].getMax()), r0.x + r0.width + 30, r0.y - 10);
        drawText(g, ClassView.range(ends[1].getMin(), ends[1].getMax()), r0.x + r0.width + 30, r0.y + 10);
        continue;
      }
      // Runs centre to centre; the class boxes drawn later cover the parts inside them.
      g.draw(new Line2D.Double(c0, c1));
      drawText(g, Environment.getSmallText(a.getName()), (c0.getX() + c1.getX()) / 2,
          (c0.getY() + c1.getY()) / 2);
      Point2D p0 = nearEnd(r0, c0, c1);
      Point2D p1 = nearEnd(r1, c1, c0);
      drawText(g, ClassView.range(ends[0].getMin(), ends[0].getMax()), p0.getX(), p0.getY());
      drawText(g, ClassView.range(ends[1].getMin(), ends[1].getMax()), p1.getX(), p1.getY());
    }
  }

  /**
   * a point just outside the box r, beside the line from its centre c to the other centre o
   */
  private static Point2D nearEnd(Rectangle r, Point2D c, Point2D o)
  {
    double dx = o.getX() - c.getX();
    double dy = o.getY() - c.getY();
    double len = Math.sqrt(dx * dx + dy * dy);
    // Unit direction towards the other box.
    dx /= len;
    dy /= len;
    // Distance from the centre to the box edge along the line, plus 20. E.g. a 100x40 box and a
    // line going right: min(50, MAX) + 20 = 70.
    double t = Math.min(dx == 0 ? Double.MAX_VALUE : r.width / 2.0 / Math.abs(dx),
        dy == 0 ? Double.MAX_VALUE : r.height / 2.0 / Math.abs(dy)) + 20;
    // Shifted 12 to the side of the line, so the text does not sit on it. In the example: centre +
    // (70, 12).
    return new Point2D.Double(c.getX() + t * dx - 12 * dy, c.getY() + t * dy + 12 * dx);
  }

  private static void drawText(Graphics2D g, Shape s, double x, double y)
  {
    Rectangle b = s.getBounds();
    AffineTransform save = g.getTransform();
    // Centres the shape on (x, y), not its top-left corner.
    g.translate(x - b.getCenterX(), y - b.getCenterY());
    g.fill(s);
    g.setTransform(save);
  }
}
