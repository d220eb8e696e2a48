/*
 * Builds the File, Edit and Specification menus of the main frame. Each item acts on the frame's
 * current domain and then calls update so the frame shows the change. The File items read and
 * write the domain through the XML import and export classes. The domain's path decides whether
 * Save writes straight away or asks for a file. Undo and Redo start disabled and follow the
 * history stacks only when refreshUnRedo is called.
 */
package wellerix.gui;

import wellerix.Domain;
import wellerix.History;
import wellerix.MainFrame;
import wellerix.env.Environment;
import wellerix.export.DomainXMLExport;
import wellerix.export.DomainXMLImport;

import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The menu bar of the main frame
 */
public class MainMenu extends JMenuBar
{
  private static final long serialVersionUID = 1L;

  protected MainFrame mf;

  /**
   * Kept as fields, unlike the other items, so refreshUnRedo can enable and relabel them later.
   */
  protected JMenuItem undo, redo;

  public MainMenu(MainFrame mf)
  {
    this.mf = mf;

    JMenu file = new JMenu("File");
    // Clearing the path makes the next Save ask for a file, and clearing the history keeps undo
    // from reaching objects of the discarded domain.
    item(file, "New", e -> {
      Domain d = mf.getDomain();
      d.newDomain();
      d.setPath(null);
      d.getHistory().clearUndoRedo();
      mf.update();
    });
    item(file, "Open...", e -> {
      JFileChooser fc = new JFileChooser();
      if (fc.showOpenDialog(mf) == JFileChooser.APPROVE_OPTION) {
        open(fc.getSelectedFile().getAbsolutePath());
        // Runs whether or not the load succeeded; after a failure the domain is unchanged, so this
        // only redraws it.
        mf.update();
      }
    });
    item(file, "Save", e -> {
      if (mf.getDomain().getPath() != null) save(mf.getDomain().getPath());
      else saveAs();
    });
    item(file, "Save as...", e -> saveAs());
    // Sends a close event instead of exiting, so the frame's own window-closing handling runs just
    // as it does for its close button.
    item(file, "Exit", e -> mf.dispatchEvent(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING)));
    add(file);

    JMenu edit = new JMenu("Edit");
    undo = item(edit, "Undo", e -> {
      mf.getDomain().getHistory().doUndo();
      mf.update();
    });
    redo = item(edit, "Redo", e -> {
      mf.getDomain().getHistory().doRedo();
      mf.update();
    });
    undo.setEnabled(false);
    redo.setEnabled(false);
    add(edit);

    JMenu spec = new JMenu("Specification");
    item(spec, "New class", e -> {
      mf.getDomain().addNewClass();
      mf.update();
    });
    item(spec, "New constraint", e -> {
      mf.getDomain().addNewConstraint();
      mf.update();
    });
    item(spec, "New configuration", e -> {
      mf.getDomain().addNewConfiguration();
      mf.update();
    });
    item(spec, "New minimal configuration", e -> {
      mf.getDomain().addNewMinimalConfiguration();
      mf.update();
    });
    add(spec);
  }

  private JMenuItem item(JMenu menu, String text, ActionListener l)
  {
    JMenuItem mi = new JMenuItem(text);
    mi.addActionListener(l);
    menu.add(mi);
    return mi;
  }

  /**
   * enables and labels Undo and Redo after the top entries of the history
   */
  public void refreshUnRedo()
  {
    if (mf.getDomain() == null) return;
    History h = mf.getDomain().getHistory();
    undo.setEnabled(!h.getUndoStack().isEmpty());
    // The top entry's text form is appended, so the label names the step that would be undone.
    undo.setText(h.getUndoStack().isEmpty() ? "Undo" : "Undo " + h.getUndoStack().peek());
    redo.setEnabled(!h.getRedoStack().isEmpty());
    redo.setText(h.getRedoStack().isEmpty() ? "Redo" : "Redo " + h.getRedoStack().peek());
  }

  /**
   * loads the domain file at path; a file that fails to load leaves the domain as it was
   */
  boolean open(String path)
  {
    DomainXMLImport dxi = new DomainXMLImport();
    if (!dxi.loadFromDisk(path) || dxi.getSpecification() == null) {
      JOptionPane.showMessageDialog(mf, "Cannot open " + path + ": not a domain file");
      return false;
    }
    Domain d = mf.getDomain();
    // The history is cleared last so that no undo step refers to the content replaced here.
    d.newDomain(false);
    d.setPath(path);
    d.setConfigurations(dxi.getConfigurations());
    d.setSpecification(dxi.getSpecification());
    d.setActiveDiagram(dxi.getActive());
    d.getHistory().clearUndoRedo();
    return true;
  }

  private void saveAs()
  {
    JFileChooser fc = new JFileChooser();
    if (fc.showSaveDialog(mf) == JFileChooser.APPROVE_OPTION) {
      String path = fc.getSelectedFile().getAbsolutePath();
      // The check is case-sensitive; a chosen name "model" becomes "model." followed by
      // DOMAIN_ENDING, while a name already ending that way is kept.
      if (!path.endsWith("." + Environment.DOMAIN_ENDING)) path += "." + Environment.DOMAIN_ENDING;
      save(path);
    }
  }

  /**
   * writes the domain to path
   */
  boolean save(String path)
  {
    // Success is reported in the status text and failure in a dialog; the result is also returned
    // to the caller.
    if (new DomainXMLExport(mf.getDomain()).save(path)) {
      mf.setMessageText("Saved " + path);
      return true;
    }
    JOptionPane.showMessageDialog(mf, "Cannot save " + path);
    return false;
  }
}
