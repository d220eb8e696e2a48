/*
 * Turns key events into changes of the shown diagram's transform and of the global control flag,
 * repainting the diagram panel after each handled key. Arrows and Ctrl come from key codes in
 * keyPressed, while + and - come from typed characters in keyTyped
 */
package wellerix.gui;

import wellerix.MainFrame;
import wellerix.env.Environment;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;

/**
 * Keys of the main frame: Ctrl for selection, + and - to zoom, the arrow keys to move the diagram
 */
public class MainKeyListener implements KeyListener
{
  protected MainFrame mf;

  public MainKeyListener(MainFrame mf)
  {
    this.mf = mf;
  }

  private void transform(AffineTransform at)
  {
    // pre-concatenation applies the step after the current transform, so a move is
    // USER_TRANSLATION screen units at any zoom, and zooming scales about the panel origin
    mf.getDiagramPanel().getDiagram().getTransform().preConcatenate(at);
  }

  public void keyPressed(KeyEvent e)
  {
    int t = Environment.USER_TRANSLATION;
    switch (e.getKeyCode()) {
    case KeyEvent.VK_CONTROL:
      Environment.IS_CONTROL_DOWN = true;
      break;
    case KeyEvent.VK_LEFT:
      transform(AffineTransform.getTranslateInstance(-t, 0));
      break;
    case KeyEvent.VK_RIGHT:
      transform(AffineTransform.getTranslateInstance(t, 0));
      break;
    case KeyEvent.VK_UP:
      transform(AffineTransform.getTranslateInstance(0, -t));
      break;
    case KeyEvent.VK_DOWN:
      transform(AffineTransform.getTranslateInstance(0, t));
      break;
    default:
      // other keys return before the repaint
      return;
    }
    mf.getDiagramPanel().repaint();
  }

  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
      Environment.IS_CONTROL_DOWN = false;
      mf.getDiagramPanel().repaint();
    }
  }

  public void keyTyped(KeyEvent e)
  {
    if (e.getKeyChar() == '+') {
      transform(AffineTransform.getScaleInstance(Environment.USER_ZOOM_IN, Environment.USER_ZOOM_IN));
    }
    else if (e.getKeyChar() == '-') {
      transform(AffineTransform.getScaleInstance(Environment.USER_ZOOM_OUT, Environment.USER_ZOOM_OUT));
    }
    else {
      // other characters return without repainting
      return;
    }
    mf.getDiagramPanel().repaint();
  }
}
