/*
 * Opens the modal edit dialogs for instances, constraints and classes with invokeLater, then fills
 * their text fields in order and presses buttons from the test thread through Gui. A bad entry
 * brings up a "Message" dialog and leaves the edit dialog open; a good one closes it and changes
 * the model.
 */
package wellerix.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import wellerix.Domain;
import wellerix.Gui;
import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Configuration;
import wellerix.data.Instance;

import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DialogTest {

	private Domain domain;

	@Before
	public void setUp() throws Exception {
		Gui.edt(() -> domain = Gui.fresh());
	}

	@Test(timeout = 30000)
	public void instanceDialogRenamesAndRefusesAnEmptyName() throws Exception {
		// A one-element array carries the instance out of the lambda.
		Instance[] i = new Instance[1];
		Gui.edt(() -> {
			Configuration c = domain.addNewConfiguration();
			i[0] = c.getView().addDropInstance(domain.addNewClass(), new Point(100, 100));
		});
		double radius = i[0].getView().getRadius();
		SwingUtilities.invokeLater(() -> i[0].getView().edit());
		JDialog d = Gui.dialog("Edit instance");
		// A name of only a space counts as empty.
		Gui.fill(d, " ");
		Gui.press(d, "OK");
		assertEquals("The name must not be empty", Gui.message("Message"));
		// After the error message the edit dialog stays open for another try.
		assertTrue(d.isShowing());
		Gui.fill(d, "a much longer name");
		Gui.press(d, "OK");
		assertFalse(d.isShowing());
		assertEquals("a much longer name", i[0].getName());
		// A longer name enlarges the instance's circle.
		assertTrue(i[0].getView().getRadius() > radius);
	}

	@Test(timeout = 30000)
	public void constraintDialogStoresPathsAndRefusesUnknownAssociations() throws Exception {
		Gui.edt(() -> {
			wellerix.data.Class a = domain.addNewClass(), b = domain.addNewClass(), c = domain.addNewClass();
			assoc("r1", a, 1, b, 2);
			assoc("r2", c, -1, b, 1);
			assoc("r3", a, 1, c, -1);
		});
		SwingUtilities.invokeLater(domain::addNewConstraint);
		JDialog d = Gui.dialog("Edit constraint");
		// Fields in order are name, left path and right path.
		Gui.fill(d, "c1", "r1 r2^-1", "zz");
		Gui.press(d, "OK");
		assertEquals("Unknown association: zz", Gui.message("Message"));
		Gui.fill(d, "c1", "r1 r2^-1", "r3");
		Gui.press(d, "OK");
		assertEquals("c1: r1 r2^-1 = r3 [2..*]", domain.getSpecification().getConstraints().get(0).toString());
		// One undo returns the constraint to its state when added, with default name, empty paths
		// and [1..1], so the dialog's edit is its own undo step.
		Gui.edt(domain.getHistory()::doUndo);
		assertEquals("Constraint1: = [1..1]", domain.getSpecification().getConstraints().get(0).toString());
	}

	private void assoc(String name, wellerix.data.Class c0, int max0, wellerix.data.Class c1, int max1) {
		Association a = new Association(new AssociationEnd(c0, 0, 1, max0), new AssociationEnd(c1, 0, max1, max1));
		a.setName(name);
		domain.getSpecification().getAssociations().add(a);
	}

	@Test(timeout = 30000)
	public void classDialogSetsBoundsAndRefusesBadEntries() throws Exception {
		wellerix.data.Class[] c = new wellerix.data.Class[2];
		Gui.edt(() -> {
			c[0] = domain.addNewClass();
			c[1] = domain.addNewClass();
		});
		int width = c[0].getView().getBounds().width;
		SwingUtilities.invokeLater(() -> c[0].getView().edit());
		JDialog d = Gui.dialog("Edit class");
		// Fields in order are name, min and max objects, weight, min and max partners; "*" is
		// accepted as a maximum.
		Gui.fill(d, "Car", "abc", "*", "3", "0", "4");
		Gui.press(d, "OK");
		assertEquals("min objects: not a number: abc", Gui.message("Message"));
		Gui.fill(d, "Class2", "2", "*", "3", "0", "4");
		Gui.press(d, "OK");
		// Class2 is the default name of the second class, so the name is refused as taken.
		assertEquals("Another class is already named Class2", Gui.message("Message"));
		Gui.fill(d, "Car", "2", "*", "3", "0", "4");
		Gui.press(d, "OK");
		assertFalse(d.isShowing());
		assertEquals("Car 2 -1 3 0 4", c[0].getName() + " " + c[0].getMinObj() + " " + c[0].getMaxObj() + " "
				+ c[0].getWeight() + " " + c[0].getMinPartner() + " " + c[0].getMaxParnter());
		// The class box width follows the new name.
		assertNotEquals(width, c[0].getView().getBounds().width);
		Gui.edt(domain::addNewMinimalConfiguration);
		// Car's new minimum of 2 counts toward the three instances of the minimal configuration.
		assertEquals(3, domain.getConfigurations().get(0).getInstances().size());
	}
}
