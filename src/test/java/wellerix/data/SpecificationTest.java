/*
 * Each test runs on the event thread against a fresh domain from Gui.fresh. Helpers add classes
 * and associations straight into the specification, and the tests then check minimal
 * configurations, consistency including constraints, a constraint's resulting interval, link
 * checks on single instances, and id numbering. The helpers read the domain and spec fields, so
 * setUp must have run first.
 */
package wellerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.Domain;
import wellerix.Gui;
import wellerix.MainFrame;
import wellerix.data.Constraint.ConstraintPart;

import java.awt.Point;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class SpecificationTest {

	/**
	 * An upper bound of "*" is kept as -1; the class dialog test enters "*" and reads -1 back.
	 */
	private static final int STAR = -1;

	private Domain domain;

	private Specification spec;

	@Before
	public void setUp() throws Exception {
		// Gui.fresh touches Swing components, so setUp runs through Gui.edt, and each test reads
		// the fields inside Gui.edt as well.
		Gui.edt(() -> {
			domain = Gui.fresh();
			spec = domain.getSpecification();
		});
	}

	private Class cls(String name, int min, int max) {
		// addNewClass gives the class a view and a place in the specification, so it appears in
		// diagrams and minimal configurations.
		Class c = domain.addNewClass();
		c.setName(name);
		c.setMinObj(min);
		c.setMaxObj(max);
		return c;
	}

	private Association assoc(String name, Class c0, int min0, int max0, Class c1, int min1, int max1) {
		// The second argument of each end is always 0 in these tests; min and max bound the
		// partners at that end.
		Association a = new Association(new AssociationEnd(c0, 0, min0, max0), new AssociationEnd(c1, 0, min1, max1));
		a.setName(name);
		spec.getAssociations().add(a);
		return a;
	}

	private static long count(Configuration c, Class type) {
		// Types are compared by identity, so only instances of exactly this class are counted.
		return c.getInstances().stream().filter(i -> i.getType() == type).count();
	}

	@Test
	public void minimalConfigurationHasFewestObjectsAndLinks() throws Exception {
		Gui.edt(() -> {
			Class a = cls("A", 1, 1), b = cls("B", 0, STAR);
			// Each A needs two or three Bs over r, so with exactly one A the minimum is 2 Bs and 2
			// links, which the text output reports as "2 B, 2 r".
			Association r = assoc("r", a, 1, 1, b, 2, 3);
			domain.addNewMinimalConfiguration();
			Configuration c = domain.getConfigurations().get(0);
			// Creating a minimal configuration also shows its diagram in the panel.
			assertSame(c.getView().getDiagram(), MainFrame.getInstance().getDiagramPanel().getDiagram());
			assertEquals(1, count(c, a));
			assertEquals(2, count(c, b));
			assertEquals(2, c.getLinks().size());
			for (Instance i : c.getInstances()) {
				assertTrue(i.isConsistent());
			}
			assertTrue(MainFrame.getInstance().getTextOutput().getText().contains("2 B, 2 r"));

			// With a star at A's end one B takes both links: a link always has an object at each end.
			r.getEnds()[0] = new AssociationEnd(a, 0, 0, STAR);
			// The ends array is changed in place, so this second minimal configuration, at index
			// 1, is built from the new multiplicities.
			domain.addNewMinimalConfiguration();
			c = domain.getConfigurations().get(1);
			assertEquals(1, count(c, b));
			// The two links join the same pair of instances, so a pair may be linked more than
			// once.
			assertEquals(2, c.getInstances().get(0).getNumberOfLinks(c.getInstances().get(1)));
		});
	}

	@Test(timeout = 60000)
	public void inconsistentSpecificationsAreRefused() throws Exception {
		Gui.edt(() -> {
			// A minimum of 3 above a maximum of 2 is refused, and raising the maximum to 3 makes
			// it consistent.
			Class a = cls("A", 3, 2);
			assertFalse(spec.isConsistent());
			a.setMaxObj(3);
			assertTrue(spec.isConsistent());

			// Each A needs two Bs, but there is at most one B: the ILP has no solution.
			Class b = cls("B", 0, 1);
			Association r = assoc("r", a, 1, 1, b, 2, 2);
			assertFalse(spec.isConsistent());
			// With no upper bound on B, three As can take two Bs each.
			b.setMaxObj(STAR);
			assertTrue(spec.isConsistent());

			Constraint k = spec.addNewConstraint();
			// The true flag marks the inverse direction, written "^-1" by toString, so the right
			// side runs from B back to A.
			k.getLhs().add(new ConstraintPart(r, false));
			k.getRhs().add(new ConstraintPart(r, true));
			assertFalse("paths from A to B and from B to A", spec.isConsistent());
			Association s = assoc("s", a, 0, STAR, b, 3, 3);
			// Both sides now run from A to B, so only their intervals can clash.
			k.getRhs().set(0, new ConstraintPart(s, false));
			assertFalse("[2..2] and [3..3] do not meet", spec.isConsistent());
			// An inactive constraint is left out of the check; it is switched back on so the menu
			// command below meets the inconsistency.
			k.setActive(false);
			assertTrue(spec.isConsistent());
			k.setActive(true);
		});
		// invokeLater rather than Gui.edt, because the refusal opens a modal dialog that would
		// block invokeAndWait until it closed; the test thread answers it.
		SwingUtilities.invokeLater(domain::addNewMinimalConfiguration);
		Gui.press(Gui.dialog("Creation not possible..."), "No");
		// Answering "No" adds no configuration.
		assertTrue(domain.getConfigurations().isEmpty());
	}

	@Test
	public void resultingIntervalMultipliesAlongPathsAndIntersects() throws Exception {
		Gui.edt(() -> {
			Class a = cls("A", 1, 1), b = cls("B", 1, 1), c = cls("C", 1, 1);
			Association r1 = assoc("r1", a, 1, 1, b, 2, 3);
			Association r2 = assoc("r2", c, 1, STAR, b, 1, 1);
			// Worked example: r1 gives each A [2..3] Bs and r2 inverted gives each B [1..*] Cs, so
			// the left path yields [2..*]; intersecting it with r3's [1..*] leaves [2..*].
			Association r3 = assoc("r3", a, 1, 1, c, 1, STAR);
			Constraint k = spec.addNewConstraint();
			k.setName("c1");
			k.getLhs().add(new ConstraintPart(r1, false));
			k.getLhs().add(new ConstraintPart(r2, true));
			k.getRhs().add(new ConstraintPart(r3, false));
			assertTrue(k.computeResultingInterval());
			assertEquals("c1: r1 r2^-1 = r3 [2..*]", k.toString());
		});
	}

	@Test
	public void instanceLinksMustLieWithinMultiplicitiesAndPartners() throws Exception {
		Gui.edt(() -> {
			Class a = cls("A", 1, 1), b = cls("B", 0, STAR);
			assoc("r", a, 1, 1, b, 2, 3);
			Configuration c = domain.addNewConfiguration();
			Instance ia = c.getView().addDropInstance(a, new Point(50, 50));
			Instance ib = c.getView().addDropInstance(b, new Point(150, 50));
			// The A has one B where r asks for two or three, while the B has the single A it
			// needs.
			c.getView().addLink(ia, ib);
			assertFalse("one B of two to three", ia.isConsistent());
			assertTrue(ib.isConsistent());
			c.getView().addLink(ia, c.getView().addDropInstance(b, new Point(250, 50)));
			assertTrue(ia.isConsistent());
			// Lowering the A's partner limit to one makes its two linked Bs too many.
			a.setMaxPartner(1);
			assertFalse("two partners of at most one", ia.isConsistent());
		});
	}

	@Test
	public void idsNeverRepeatWithinAType() throws Exception {
		Gui.edt(() -> {
			// With the counters reset, the first new Class gets the name Class1.
			DataObject.resetIds();
			assertEquals("Class1", new Class().getName());
			// setId(7) makes the next id 8, but setting MIN_VALUE does not lower the counter, so
			// the next id is 9.
			DataObject.setId(Class.class, 7);
			assertEquals(8, new Class().getId());
			DataObject.setId(Class.class, Integer.MIN_VALUE);
			assertEquals(9, new Class().getId());
			// Counters are kept per type, so an Association starts at 1 while Classes are at 9.
			assertEquals(1, new Association(null, null).getId());

			// After Configuration2 is taken by hand, the next default name is Configuration3, so a
			// default does not repeat a name in use.
			domain.addNewConfiguration().setName("Configuration2");
			assertEquals("Configuration3", domain.addNewConfiguration().getName());
		});
	}
}
