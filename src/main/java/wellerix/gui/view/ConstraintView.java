/*
 * Gives a constraint a place among the selectable view objects without any on-screen form: it
 * never draws, its hit test always fails, and its mouse and marking callbacks do nothing. Only
 * delete and edit act, and each records an undo entry in the domain history before changing the
 * constraint.
 */
package wellerix.gui.view;

import wellerix.History;
import wellerix.MainFrame;
import wellerix.data.Constraint;
import wellerix.env.Environment;
import wellerix.gui.dialogs.EditConstraintDialog;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * View of a constraint; it has no visible representation of its own
 */
public class ConstraintView extends SelectableObject
{
  protected Constraint constraint;

  public ConstraintView(Constraint c)
  {
    constraint = c;
  }

  public void clicked(Point2D p)
  {
  }

  public boolean contains(Point2D p)
  {
    return false;
  }

  public void mark()
  {
  }

  public void release()
  {
  }

  public void rightClicked(Point2D p)
  {
  }

  public boolean setOver(boolean isOver)
  {
    return false;
  }

  public void unmark()
  {
  }

  public void draw(Graphics2D g)
  {
  }

  /**
   * deletes the ConstraintView as well as its corresponding Constraint
   */
  public void delete()
  {
    // The undo entry is added before the constraint is removed from its specification, and the
    // main frame is refreshed afterwards.
    MainFrame.getInstance().getDomain().getHistory()
        .addUndo(this, History.Operation.DELETE, "Constraint deleted");
    constraint.getSpecification().delete(constraint);
    MainFrame.getInstance().update();
  }

  /**
   * edits the Constraint in an appropriate dialog
   */
  public void edit()
  {
    // Holding control skips editing entirely; otherwise a CHANGE entry is recorded before the
    // dialog opens, and the frame is updated once setVisible returns.
    if (!Environment.IS_CONTROL_DOWN)
      try {
        MainFrame.getInstance().getDomain().getHistory()
            .addUndo(this, History.Operation.CHANGE, "Constraint changed");
        EditConstraintDialog ecd = new EditConstraintDialog(constraint);
        ecd.setVisible(true);
        MainFrame.getInstance().update();
      }
      catch (Exception e) {
      }
  }

  public Rectangle getPrintBounds()
  {
    return null;
  }

  public boolean isOver()
  {
    return false;
  }
}
