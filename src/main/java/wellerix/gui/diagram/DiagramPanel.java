/*
 * Draws the selected diagram under its transform and turns mouse input into calls on the diagram's
 * views. Every mouse point is first mapped back through the inverse transform. The view hit is the
 * last one in getViews order that contains the point, which is the one drawn on top. A plain left
 * press starts a drag that lasts until release. A drop hands the class selected in the domain tree
 * to the domain.
 */
package wellerix.gui.diagram;

import wellerix.MainFrame;
import wellerix.env.Environment;
import wellerix.gui.MainKeyListener;
import wellerix.gui.view.PickableObject;
import wellerix.gui.view.SelectableObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the selected diagram and passes mouse actions and drops on to its views
 */
public class DiagramPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  protected MainFrame mainFrame;

  protected Diagram diagram;

  /**
   * the view pressed last, dragged until the button is released
   */
  protected SelectableObject pressed;

  public DiagramPanel(MainFrame mf)
  {
    mainFrame = mf;
    // Focusable so the key listener receives keys; each press asks for focus again.
    setFocusable(true);
    addKeyListener(new MainKeyListener(mf));
    MouseAdapter ma = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        requestFocusInWindow();
        Point2D p = toDiagram(e);
        SelectableObject v = viewAt(p);
        // A press on empty space changes nothing and skips the repaint.
        if (v == null) return;
        if (SwingUtilities.isRightMouseButton(e)) {
          v.rightClicked(p);
        }
        else if (Environment.IS_CONTROL_DOWN) {
          v.toggleSelected();
        }
        else {
          v.clicked(p);
          pressed = v;
        }
        repaint();
      }

      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
          SelectableObject v = viewAt(toDiagram(e));
          if (v != null) v.edit();
        }
      }

      public void mouseDragged(MouseEvent e)
      {
        // Only views that can move follow the drag; any other pressed view just waits for its
        // release.
        if (pressed instanceof PickableObject) {
          ((PickableObject) pressed).updateLocation(toDiagram(e));
          repaint();
        }
      }

      public void mouseReleased(MouseEvent e)
      {
        if (pressed != null) {
          pressed.release();
          pressed = null;
          repaint();
        }
      }

      public void mouseMoved(MouseEvent e)
      {
        if (diagram == null) return;
        Point2D p = toDiagram(e);
        boolean changed = false;
        for (SelectableObject v : diagram.getViews()) {
          // Every view is told whether the point is inside it, so the view the mouse has left
          // loses its hover look; any change at all leads to a single repaint.
          if (v.setOver(v.contains(p))) changed = true;
        }
        if (changed) repaint();
      }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
    new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetAdapter()
    {
      public void drop(DropTargetDropEvent dtde)
      {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        Object o = mainFrame.getDomainTree().getLastSelectedPathComponent();
        // When anything other than a class is selected in the tree, the drop passes null.
        mainFrame.getDomain().classDroped(
            o instanceof wellerix.data.Class ? (wellerix.data.Class) o : null, dtde.getLocation());
        dtde.dropComplete(true);
      }
    });
  }

  private Point2D toDiagram(MouseEvent e)
  {
    if (diagram == null) return e.getPoint();
    // For example, under a scale of 2 the panel point (100, 40) becomes (50, 20) in the diagram.
    return diagram.getInverseTransform().transform(e.getPoint(), null);
  }

  /**
   * @return the topmost view containing the point, or null
   */
  private SelectableObject viewAt(Point2D p)
  {
    SelectableObject found = null;
    if (diagram == null) return null;
    // There is no early exit: a later containing view replaces an earlier one, so the topmost
    // wins.
    for (SelectableObject v : diagram.getViews()) {
      if (v.contains(p)) found = v;
    }
    return found;
  }

  public void changeSelectedDiagram(Diagram d)
  {
    diagram = d;
    resetView();
    repaint();
  }

  public Diagram getDiagram()
  {
    return diagram;
  }

  /**
   * forgets the hovered and the pressed view
   */
  public void resetView()
  {
    pressed = null;
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // Works on a copy so the transform and rendering hint do not stay on the graphics Swing passes
    // on; the background is filled before the transform, so it covers the whole panel.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(Environment.DIAGRAM_BACKGROUND);
    g2.fillRect(0, 0, getWidth(), getHeight());
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (diagram != null) {
      g2.transform(diagram.getTransform());
      diagram.draw(g2);
    }
    g2.dispose();
  }
}
