/*
 * Draws a link between two instance views as a straight segment whose ends lie on a perpendicular
 * through each circle centre. When several links join the same pair, each view keeps its own index
 * per direction, so parallel links spread across the circles instead of overlapping. getLine
 * caches the computed segment and recomputes it only while either endpoint view reports a position
 * change; contains, draw and getPrintBounds all go through it.
 */
package wellerix.gui.view;

import wellerix.History;
import wellerix.MainFrame;
import wellerix.data.Link;
import wellerix.env.Environment;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * displays the relation between two instances:
 * draws a line between them
 */
public class LinkView extends SelectableObject
{
  /**
   * the model link shown by this view
   */
  protected Link link;

  protected Color color;

  /**
   * edge-counters in direction leftlink->rightlink
   */
  protected int cntleft;

  /**
   * edge-counters in direction rightlink->leftlink
   */
  protected int cntright;
  
  /**
   * the line between the two linked instances, cached until one of them moves
   */
  protected Line2D.Double line;

  /**
   * 
   * @param l
   */
  public LinkView(Link l)
  {
    link = l;
    // Each index is the count of links between the pair in that direction at construction time,
    // and getLine uses it to pick this link's offset.
    this.cntleft = l.getLeft().getNumberOfLinks(l.getRight());
    this.cntright = l.getRight().getNumberOfLinks(l.getLeft());
    color = Environment.ASSOCIATION_COLOR;
  }

  public Link getLink()
  {
    return link;
  }

  public void decreaseLeft()
  {
    // Lowering an index moves that end of this link by one slot in getLine.
    cntleft--;
  }

  public void decreaseRight()
  {
    cntright--;
  }

  public int getLeftCnt()
  {
    return cntleft;
  }

  public int getRightCnt()
  {
    return cntright;
  }

  public void mark()
  {
    color = Environment.MOUSE_OVER_ASSOCIATION_COLOR;
  }

  public void unmark()
  {
    color = Environment.ASSOCIATION_COLOR;
  }

  public boolean contains(Point2D mp)
  {
    // Strict comparison: a pointer exactly at the sensitivity distance from the segment misses.
    if (getLine().ptSegDist(mp) < Environment.ASSOCIATION_PICKING_SENSITVITY)
      return true;
    return false;
  }

  public boolean setOver(boolean isOver)
  {
    Color save = color;
    if (isOver) {
      color = Environment.MOUSE_OVER_ASSOCIATION_COLOR;
    }
    else {
      color = Environment.ASSOCIATION_COLOR;
    }
    if (save != color) return true;
    return false;
  }

  /**
   * reevaluates the current line between the two linked objects
   * @return
   *            the actual line
   */
  public Line2D getLine()
  {
    // The cache is rebuilt only while either endpoint view still has its position-changed flag
    // set, a flag InstanceView.draw clears.
    if (line != null
        && (!link.getLeft().getView().hasPositionChanged())
        && (!link.getRight().getView().hasPositionChanged())) {
      return line;
    }
    double r1 = link.getLeft().getView().getRadius();
    double r2 = link.getRight().getView().getRadius();
    InstanceView iv1 = link.getLeft().getView();
    InstanceView iv2 = link.getRight().getView();
    Point2D c1 = iv1.getCenter();
    Point2D c2 = iv2.getCenter();
    // dir is the centre-to-centre vector turned a quarter turn; v1 and v2 scale its unit vector to
    // each circle's radius. If both centres coincide, dist is zero and the coordinates become NaN.
    Point2D dir = new Point2D.Double(-(c2.getY() - c1.getY()), c2.getX()
        - c1.getX());
    double dist = dir.distance(0, 0);
    Point2D v1 = new Point2D.Double(dir.getX() / dist * r1, dir.getY() / dist
        * r1);
    Point2D v2 = new Point2D.Double(dir.getX() / dist * r2, dir.getY() / dist
        * r2);
    // Each end is centre + v - 2v/(n+1)*cnt, with n the current link count in that direction. One
    // link with cnt 1 gives centre + v - v, the bare centre; two links give offsets of +v/3 and
    // -v/3, so parallel lines sit evenly across the circles.
    return line = new Line2D.Double(c1.getX()
        + v1.getX()
        - 2 * v1.getX()
        / (link.getLeft().getNumberOfLinks(link.getRight()) + 1) * cntleft, c1
        .getY()
        + v1.getY()
        - 2
        * v1.getY()
        / (link.getLeft().getNumberOfLinks(link.getRight()) + 1)
        * cntleft, c2.getX() + v2.getX() - 2 * v2.getX()
        / (link.getRight().getNumberOfLinks(link.getLeft()) + 1) * cntright,
        c2.getY() + v2.getY() - 2 * v2.getY()
            / (link.getRight().getNumberOfLinks(link.getLeft()) + 1)
            * cntright);
  }

  public void draw(Graphics2D g)
  {
    Composite ocomp = g.getComposite();
    // Unlike instances, links turn translucent whenever control is held, selected or not.
    if (Environment.IS_CONTROL_DOWN) {
      g.setComposite(AlphaComposite
          .getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
    }
    g.setColor(color);
    g.draw(getLine());
    g.setComposite(ocomp);
  }

  public void clicked(Point2D p)
  {
  }

  public void release()
  {
  }

  /**
   * deletes the object
   */

  public void delete()
  {
    MainFrame.getInstance().getDomain().getHistory()
        .addUndo(this, History.Operation.DELETE, "Link deleted");
    // The undo entry is recorded before the configuration's view removes this link.
    link.getConfiguration().getView().delete(this);
  }
  
  public void rightClicked(Point2D p)
  {
    // While control is held, right-clicking a link neither asks nor deletes.
    if (!Environment.IS_CONTROL_DOWN) {
      int result = JOptionPane
          .showConfirmDialog(MainFrame.getInstance(), "Sure you want delete this link between "
              + link.getLeft().getName() + " and " + link.getRight().getName(), "Delete...",
              JOptionPane.YES_NO_OPTION);
      if (result == JOptionPane.YES_OPTION) delete();
    }
  }

  public Rectangle getPrintBounds()
  {
    Line2D l = getLine();
    int x1 = (int) l.getX1();
    int x2 = (int) l.getX2();
    int y1 = (int) l.getY1();
    int y2 = (int) l.getY2();
    // Endpoints are truncated to int; a horizontal or vertical segment gives zero height or width.
    return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2));        
  }

  public boolean isOver()
  {
    if (color == Environment.ASSOCIATION_COLOR) return true;
    return false;
  }
}
