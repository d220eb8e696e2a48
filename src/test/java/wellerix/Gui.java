package wellerix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once, as Main does, and drives its modal dialogs for the tests.
 */
public class Gui {

	/**
	 * Runs r on the event thread, as the menus and the mouse run the program.
	 */
	public static void edt(Runnable r) throws Exception {
		// Assertion failures inside r arrive wrapped in InvocationTargetException; rethrowing the
		// cause makes them fail the test as they would on the test thread.
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			// A Runnable cannot throw a checked exception, so a cause that is not an Error is a
			// RuntimeException.
			throw (RuntimeException) e.getCause();
		}
	}

	/**
	 * Starts the program as Main does, once, and gives it a new domain.
	 */
	public static Domain fresh() {
		// MainFrame is a single instance, so only the first call starts the program; later calls
		// only reset its domain, and all tests share one window.
		if (MainFrame.getInstance().getDomain() == null) {
			Main.doInit();
			Main.checkILPSolver();
			MainFrame.getInstance().startUp();
		}
		Domain d = MainFrame.getInstance().getDomain();
		d.newDomain();
		// Clearing the path and the undo history keeps one test's file and steps out of the next.
		d.setPath(null);
		d.getHistory().clearUndoRedo();
		return d;
	}

	/**
	 * Waits for a showing dialog with the title.
	 */
	public static JDialog dialog(String title) throws Exception {
		// 200 tries of 25 ms wait about 5 seconds. The dialog must be opened with invokeLater,
		// since a modal dialog blocks invokeAndWait until it closes.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(25);
		}
		throw new AssertionError("No dialog " + title);
	}

	/**
	 * Presses the button with the text on the event thread and waits until the press is handled, or
	 * a modal dialog has opened.
	 */
	public static void press(Container c, String text) throws Exception {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				// invokeLater, because a press that opens a modal dialog would block invokeAndWait
				// until the dialog closes.
				SwingUtilities.invokeLater(b::doClick);
				// A modal dialog opened by the press still handles this event.
				SwingUtilities.invokeAndWait(() -> {
				});
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Fields are filled in the order find returns them; more texts than fields throws
	 * IndexOutOfBoundsException.
	 */
	public static void fill(Container c, String... texts) {
		ArrayList<JTextField> fields = find(c, JTextField.class);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
	}

	/**
	 * Presses OK on the message dialog and returns its message.
	 */
	public static String message(String title) throws Exception {
		JDialog d = dialog(title);
		// The message is read before OK closes the dialog; the option pane is the first component
		// of its content pane.
		String m = ((javax.swing.JOptionPane) d.getContentPane().getComponent(0)).getMessage().toString();
		press(d, "OK");
		return m;
	}

	/**
	 * Depth first, a component before its children, so the order follows the layout. Matches
	 * inside a match are found too.
	 */
	public static <T> ArrayList<T> find(Container c, java.lang.Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(find((Container) k, type));
			}
		}
		return found;
	}
}
