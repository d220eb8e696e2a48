/*
 * Modal form that renames one instance. A name that is blank after trimming is refused, and the
 * dialog stays open. OK stores the trimmed name and resizes the instance's box; Cancel closes
 * without any change.
 */
package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.data.Instance;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit the name of an instance
 */
public class EditInstanceDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  protected Instance instance;

  protected JTextField name;

  public EditInstanceDialog(Instance in)
  {
    super(MainFrame.getInstance(), "Edit instance", true);
    instance = in;
    name = new JTextField(in.getName(), 20);
    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    form.add(new JLabel("name"));
    form.add(name);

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

  private void ok()
  {
    String n = name.getText().trim();
    if (n.isEmpty()) {
      JOptionPane.showMessageDialog(this, "The name must not be empty");
      return;
    }
    instance.setName(n);
    // Must follow setName, because the box size is taken from the name now stored.
    instance.getView().setSizeFromName();
    dispose();
  }
}
