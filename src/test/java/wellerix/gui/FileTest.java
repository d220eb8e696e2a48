/*
 * Tests saving and opening a domain through MainMenu, undo and redo through the Edit menu, and
 * loads and saves that fail with a modal "Message" dialog. describe flattens everything a domain
 * file keeps into one string, so a save and open round trip is checked by plain equality. Calls
 * that open modal dialogs are started with invokeLater and answered from the test thread through
 * Gui; other changes run in Gui.edt.
 */
package wellerix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.Domain;
import wellerix.Gui;
import wellerix.MainFrame;
import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Configuration;
import wellerix.data.Constraint;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.data.Specification;
import wellerix.export.ConfigurationXMLExport;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTest {

	/**
	 * Each test gets its own empty folder, deleted after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Domain domain;

	private MainMenu menu;

	@Before
	public void setUp() throws Exception {
		Gui.edt(() -> domain = Gui.fresh());
		menu = MainFrame.getInstance().getMainMenu();
	}

	/**
	 * Everything a domain file keeps, as text.
	 */
	private String describe() {
		Specification s = domain.getSpecification();
		// The shown diagram's name and the specification's transform come first, so the active
		// diagram and its zoom take part in the comparison.
		String d = MainFrame.getInstance().getDiagramPanel().getDiagram().getName() + s.getView().getDiagram().getTransform();
		for (wellerix.data.Class c : s.getClasses()) {
			// Besides bounds, weight and partner limits, the class view bounds are kept so a moved
			// class must come back at the same place.
			d += "\n" + c + c.getMinObj() + c.getMaxObj() + c.getWeight() + c.getMinPartner() + c.getMaxParnter()
					+ c.getView().getBounds();
		}
		for (Association a : s.getAssociations()) {
			d += "\n" + a;
			for (AssociationEnd e : a.getEnds()) {
				// assclass and type are read as fields; both must survive the file.
				d += " " + e.assclass + e.type + e.getMin() + e.getMax();
			}
		}
		for (Constraint k : s.getConstraints()) {
			d += "\n" + k + k.isActive();
		}
		for (Configuration c : domain.getConfigurations()) {
			d += "\n" + c + c.getView().getDiagram().getTransform();
			for (Instance i : c.getInstances()) {
				// Instance centres are included so the configuration layout is checked too.
				d += "\n " + i + i.getType() + i.getView().getCenter();
			}
			for (Link l : c.getLinks()) {
				// Links are written as left-right pairs, so the two opposite links below stay
				// distinct.
				d += "\n " + l.getLeft() + "-" + l.getRight();
			}
		}
		return d;
	}

	@Test
	public void saveAndOpenBringBackTheDomain() throws Exception {
		String path = new File(tmp.getRoot(), "name.cld").getPath();
		// A one-element array lets the lambda hand the text out of the event thread.
		String[] before = new String[1];
		Gui.edt(() -> {
			Specification s = domain.getSpecification();
			wellerix.data.Class a = domain.addNewClass(), b = domain.addNewClass();
			a.setMinObj(2);
			a.setMaxObj(5);
			a.setWeight(3);
			a.setMinPartner(1);
			a.setMaxPartner(4);
			a.getView().setLocation(new Point(300, 40));
			// The ends use different second arguments, 1 and 2, and an unbounded maximum, so a
			// save that dropped any of them would change describe.
			Association r = new Association(new AssociationEnd(a, 1, 0, -1), new AssociationEnd(b, 2, 1, 3));
			s.getAssociations().add(r);
			Constraint k = s.addNewConstraint();
			k.setActive(false);
			k.getLhs().add(new Constraint.ConstraintPart(r, true));
			k.getRhs().add(new Constraint.ConstraintPart(r, true));
			// The interval is computed because the constraint's string, compared by describe,
			// includes it.
			k.computeResultingInterval();
			s.getView().getDiagram().getTransform().setTransform(1.5, 0, 0, 1.5, 7, 8);
			Configuration c = domain.addNewConfiguration();
			c.setName("conf");
			Instance i = c.getView().addDropInstance(a, new Point(100, 120));
			i.setName("an instance");
			Instance j = c.getView().addDropInstance(b, new Point(250, 120));
			c.getView().addLink(i, j);
			// Two links in opposite directions between the same instances.
			c.getView().addLink(j, i);
			c.getView().getDiagram().getTransform().setTransform(2, 0, 0, 2, -5, 6);
			// The configuration is shown so reopening must restore the active diagram as well.
			domain.setActiveDiagram("conf");
			assertTrue(menu.save(path));
			before[0] = describe();
			// The domain is emptied before opening, so equality can only come from the file.
			domain.newDomain();
			assertTrue(menu.open(path));
		});
		// Besides name.cld the save writes name.cls and, here for configuration conf,
		// name.conf.clc, named from the domain file's base name.
		assertTrue(new File(tmp.getRoot(), "name.cls").exists());
		assertTrue(new File(tmp.getRoot(), "name.conf.clc").exists());
		assertEquals(before[0], describe());

		// An undo snapshot leaves Save writing to the same file.
		Gui.edt(domain::addNewClass);
		assertEquals(path, domain.getPath());
	}

	@Test
	public void undoAndRedoRestoreTheDomain() throws Exception {
		// Menu 1 is Edit; item 0 is undo and item 1 is redo.
		JMenu edit = menu.getMenu(1);
		Gui.edt(() -> {
			domain.addNewClass();
			domain.addNewConfiguration();
			// One undo removes only the configuration, and both item texts then name the step each
			// would take next.
			edit.getItem(0).doClick();
			assertTrue(domain.getConfigurations().isEmpty());
			assertEquals(1, domain.getSpecification().getClasses().size());
			assertEquals("Undo 'New Class added'", edit.getItem(0).getText());
			assertEquals("Redo 'New Configuration added'", edit.getItem(1).getText());
			edit.getItem(1).doClick();
			assertEquals(1, domain.getConfigurations().size());
			edit.getItem(0).doClick();
			// A new change after an undo drops the redo step, so redo is disabled.
			domain.addNewClass();
			assertFalse(edit.getItem(1).isEnabled());
		});
	}

	@Test(timeout = 30000)
	public void aFileThatFailsToLoadLeavesTheDomain() throws Exception {
		File f = tmp.newFile("broken.cld");
		Files.writeString(f.toPath(), "not a domain");
		Specification s = domain.getSpecification();
		// Starting at true makes the later check prove that open returned false.
		boolean[] opened = { true };
		SwingUtilities.invokeLater(() -> opened[0] = menu.open(f.getPath()));
		assertTrue(Gui.message("Message").startsWith("Cannot open"));
		assertFalse(opened[0]);
		// The specification object is the same one, so the failed load replaced nothing.
		assertSame(s, domain.getSpecification());
	}

	@Test(timeout = 30000)
	public void aConfigurationThatCannotBeWrittenFailsTheSave() throws Exception {
		// A folder at the configuration file's path makes writing that file fail.
		tmp.newFolder("name.conf.clc");
		Gui.edt(() -> domain.addNewConfiguration().setName("conf"));
		boolean[] saved = { true };
		SwingUtilities.invokeLater(() -> saved[0] = menu.save(new File(tmp.getRoot(), "name.cld").getPath()));
		assertTrue(Gui.message("Message").startsWith("Cannot save"));
		assertFalse(saved[0]);
	}

	@Test
	public void aConfigurationWithoutViewIsWrittenBesideTheDomainFile() throws Exception {
		Configuration c = new Configuration(domain.getSpecification());
		c.setName("conf");
		// A configuration with no view is saved to name.conf.clc beside the given path, and
		// name.cld itself is not written.
		assertTrue(new ConfigurationXMLExport(c).save(new File(tmp.getRoot(), "name.cld").getPath()));
		assertFalse(new File(tmp.getRoot(), "name.cld").exists());
		assertTrue(new File(tmp.getRoot(), "name.conf.clc").exists());
	}
}
