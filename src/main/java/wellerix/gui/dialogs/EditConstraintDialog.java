/*
 * Modal form for a constraint's name, its active flag and its left and right paths. A path is
 * written as association names separated by spaces, each of which may end in ASSOCIATION_INVERSE.
 * toText turns a stored path into that text, and parse reads it back against the specification's
 * associations. OK writes nothing until both paths parse, then recomputes the constraint's
 * interval from them.
 */
package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.data.Association;
import wellerix.data.Constraint;
import wellerix.data.Constraint.ConstraintPart;
import wellerix.env.Environment;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit a constraint: its name, whether it is active and its two paths
 */
public class EditConstraintDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  protected Constraint constraint;

  protected JTextField name, lhs, rhs;

  protected JCheckBox active;

  public EditConstraintDialog(Constraint c)
  {
    super(MainFrame.getInstance(), "Edit constraint", true);
    constraint = c;
    name = new JTextField(c.getName(), 20);
    active = new JCheckBox("", c.isActive());
    lhs = new JTextField(toText(c.getLhs()), 20);
    rhs = new JTextField(toText(c.getRhs()), 20);
    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    form.add(new JLabel("name"));
    form.add(name);
    form.add(new JLabel("active"));
    form.add(active);
    form.add(new JLabel("left path"));
    form.add(lhs);
    form.add(new JLabel("right path"));
    form.add(rhs);

    JButton ok = new JButton("OK");
    ok.addActionListener(e -> ok());
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);

    add(form, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(getOwner());
  }

  private String toText(ArrayList<ConstraintPart> path)
  {
    StringBuilder sb = new StringBuilder();
    for (ConstraintPart p : path) {
      // A path [a, b inverted] becomes "a b" followed by the inverse marker; an empty path gives
      // an empty field.
      if (sb.length() > 0) sb.append(' ');
      sb.append(p.association.getName());
      if (p.inv) sb.append(Environment.ASSOCIATION_INVERSE);
    }
    return sb.toString();
  }

  /**
   * parses a path; null (after a message) when it names an unknown association
   */
  private ArrayList<ConstraintPart> parse(String text)
  {
    ArrayList<ConstraintPart> path = new ArrayList<ConstraintPart>();
    // An empty field splits into one empty token, which is skipped, so it yields an empty path
    // rather than an error.
    for (String token : text.trim().split("\\s+")) {
      if (token.isEmpty()) continue;
      boolean inv = token.endsWith(Environment.ASSOCIATION_INVERSE);
      // The marker is cut off before the lookup, so "owns" with the marker is looked up as "owns"
      // and flagged inverse.
      String n = inv ? token.substring(0, token.length() - Environment.ASSOCIATION_INVERSE.length()) : token;
      Association found = null;
      for (Association a : constraint.getSpecification().getAssociations()) {
        // There is no break: when several associations share the name, the last one listed is
        // used.
        if (a.getName().equals(n)) found = a;
      }
      if (found == null) {
        JOptionPane.showMessageDialog(this, "Unknown association: " + token);
        return null;
      }
      path.add(new ConstraintPart(found, inv));
    }
    return path;
  }

  private void ok()
  {
    ArrayList<ConstraintPart> l = parse(lhs.getText());
    if (l == null) return;
    ArrayList<ConstraintPart> r = parse(rhs.getText());
    if (r == null) return;
    constraint.setName(name.getText().trim());
    constraint.setActive(active.isSelected());
    // The lists are cleared and refilled, which changes the constraint's own path lists rather
    // than setting new ones.
    constraint.getLhs().clear();
    constraint.getLhs().addAll(l);
    constraint.getRhs().clear();
    constraint.getRhs().addAll(r);
    // Runs after both paths are replaced, so the interval follows the new paths.
    constraint.computeResultingInterval();
    dispose();
  }
}
