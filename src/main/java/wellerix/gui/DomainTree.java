/*
 * Shows the domain as a tree and ties it to the diagram panel and the editors: selecting a
 * specification or configuration shows its diagram, a double click edits a class or constraint,
 * and a right click offers to delete a constraint, with mf.update called after each edit or
 * deletion
 */
package wellerix.gui;

import wellerix.MainFrame;
import wellerix.data.Configuration;
import wellerix.data.Constraint;
import wellerix.data.Specification;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree showing the specification and the configurations of the domain
 */
public class DomainTree extends JTree
{
  private static final long serialVersionUID = 1L;

  protected MainFrame mf;

  public DomainTree(MainFrame mf)
  {
    // starts without a model, so the tree is empty until a model is set
    super((TreeModel) null);
    this.mf = mf;
    setDragEnabled(true);
    addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        // the last selected component is null when the selection is cleared, which selected
        // ignores
        selected(getLastSelectedPathComponent());
      }
    });
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        clicked(e);
      }
    });
  }

  /**
   * shows the diagram of a selected specification or configuration
   */
  private void selected(Object node)
  {
    if (node instanceof Specification) {
      mf.getDiagramPanel().changeSelectedDiagram(((Specification) node).getView().getDiagram());
      mf.getDiagramPanel().repaint();
    }
    else if (node instanceof Configuration) {
      mf.getDiagramPanel().changeSelectedDiagram(((Configuration) node).getView().getDiagram());
      mf.getDiagramPanel().repaint();
    }
  }

  /**
   * edits a class or constraint on double click, deletes a constraint on right click
   */
  private void clicked(MouseEvent e)
  {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    // a click outside every row has no path and does nothing
    if (path == null) return;
    Object node = path.getLastPathComponent();
    // the right button is checked first, so a right double click can only delete and never edits
    if (SwingUtilities.isRightMouseButton(e)) {
      if (node instanceof Constraint) {
        Constraint c = (Constraint) node;
        int result = JOptionPane.showConfirmDialog(mf, "Sure you want delete " + c.getName(),
            "Delete...", JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
          // the constraint view does the deletion; answering no or closing the dialog removes
          // nothing
          c.getView().delete();
          mf.update();
        }
      }
    }
    else if (e.getClickCount() == 2) {
      if (node instanceof wellerix.data.Class) {
        ((wellerix.data.Class) node).getView().edit();
        mf.update();
      }
      else if (node instanceof Constraint) {
        ((Constraint) node).getView().edit();
        mf.update();
      }
    }
  }
}
