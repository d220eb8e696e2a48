/*
 * Modal form for one class's name and numeric limits, filled from the class and written back only
 * when every field is valid. A max field may hold "*", which stands for CARDINALITY_STAR. Because
 * the dialog is modal, setVisible returns only after OK or Cancel has disposed it.
 */
package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.env.Environment;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit a class: its name, its number of objects, its weight and its number of partners
 */
public class EditClassDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  protected wellerix.data.Class dclass;

  protected JTextField name, minObj, maxObj, weight, minPartner, maxPartner;

  protected JPanel form;

  public EditClassDialog(wellerix.data.Class c)
  {
    super(MainFrame.getInstance(), "Edit class", true);
    dclass = c;
    // Zero rows means as many rows as needed; each field call adds a label and its field as one
    // row.
    form = new JPanel(new GridLayout(0, 2, 4, 4));
    name = field("name", c.getName());
    minObj = field("min objects", text(c.getMinObj()));
    maxObj = field("max objects", text(c.getMaxObj()));
    weight = field("weight", text(c.getWeight()));
    minPartner = field("min partners", text(c.getMinPartner()));
    maxPartner = field("max partners", text(c.getMaxParnter()));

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

  private JTextField field(String label, String value)
  {
    JTextField f = new JTextField(value, 20);
    form.add(new JLabel(label));
    form.add(f);
    return f;
  }

  private String text(int v)
  {
    // Inverse of value: CARDINALITY_STAR shows as "*", and any other number as its decimal digits.
    return v == Environment.CARDINALITY_STAR ? "*" : Integer.toString(v);
  }

  /**
   * the number in a field, star when allowed; null (after a message) when it is no number
   */
  private Integer value(JTextField f, String label, boolean star)
  {
    String t = f.getText().trim();
    // Only max fields accept the star; surrounding spaces are trimmed, so " 12 " yields 12, and
    // "*" in a min field gets the not-a-number message.
    if (star && t.equals("*")) return Environment.CARDINALITY_STAR;
    try {
      return Integer.parseInt(t);
    }
    catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(this, label + ": not a number: " + t);
      return null;
    }
  }

  private void ok()
  {
    String n = name.getText().trim();
    for (wellerix.data.Class other : MainFrame.getInstance().getDomain().getSpecification().getClasses()) {
      // Compares by identity, so a class keeping its own name passes; the name match is exact and
      // case-sensitive.
      if (other != dclass && other.getName().equals(n)) {
        JOptionPane.showMessageDialog(this, "Another class is already named " + n);
        return;
      }
    }
    Integer min = value(minObj, "min objects", false);
    if (min == null) return;
    Integer max = value(maxObj, "max objects", true);
    if (max == null) return;
    Integer w = value(weight, "weight", false);
    if (w == null) return;
    Integer minP = value(minPartner, "min partners", false);
    if (minP == null) return;
    Integer maxP = value(maxPartner, "max partners", true);
    if (maxP == null) return;
    // Every field is parsed before any setter runs, so an invalid entry leaves the class untouched
    // and the dialog open for correction.
    dclass.setName(n);
    dclass.setMinObj(min);
    dclass.setMaxObj(max);
    dclass.setWeight(w);
    dclass.setMinPartner(minP);
    dclass.setMaxPartner(maxP);
    dispose();
  }
}
