/*
 * Drives the diagram panel with mouse and key events dispatched straight to it on the event
 * thread, so handlers run before the next line. Tests check class drops and drags under zoom,
 * deletes that take along what uses a class or instance, association lines by pixel colour,
 * instance drops on a zoomed configuration, link positions, and key zoom, pan and the control
 * flag.
 */
package wellerix.gui.diagram;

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
import wellerix.env.Environment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

public class DiagramTest {

	private Domain domain;

	private Specification spec;

	private DiagramPanel panel;

	@Before
	public void setUp() throws Exception {
		Gui.edt(() -> {
			domain = Gui.fresh();
			spec = domain.getSpecification();
			panel = MainFrame.getInstance().getDiagramPanel();
		});
	}

	private void mouse(int id, Point p) {
		// Every event has button 1 held; a drag reports NOBUTTON as its button, as AWT does for
		// drags, while press and release report BUTTON1.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false,
				id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	private void drag(Point from, Point to) {
		// Release is at the drag's end point, so the whole move is one drag step.
		mouse(MouseEvent.MOUSE_PRESSED, from);
		mouse(MouseEvent.MOUSE_DRAGGED, to);
		mouse(MouseEvent.MOUSE_RELEASED, to);
	}

	private Association assoc(wellerix.data.Class a, wellerix.data.Class b) {
		// Both ends allow exactly one partner; the second argument is 0.
		Association r = new Association(new AssociationEnd(a, 0, 1, 1), new AssociationEnd(b, 0, 1, 1));
		spec.getAssociations().add(r);
		return r;
	}

	@Test
	public void classesAreAddedDroppedDraggedAndDeletedWithWhatUsesThem() throws Exception {
		Gui.edt(() -> {
			wellerix.data.Class a = domain.addNewClass();
			// The new class is the first child of the specification in the domain tree.
			assertSame(a, MainFrame.getInstance().getDomainTree().getModel().getChild(spec, 0));
			panel.getDiagram().getTransform().setToScale(2, 2);
			// A null class drops a new class; with scale 2 the screen point (400, 300) becomes the
			// centre (200, 150).
			domain.classDroped(null, new Point(400, 300));
			wellerix.data.Class b = spec.getClasses().get(1);
			assertEquals(new Point(200, 150), centre(b.getView().getBounds()));
			// The screen move of (40, 20) is halved by the zoom to (20, 10), giving centre (220,
			// 160).
			drag(new Point(400, 300), new Point(440, 320));
			assertEquals(new Point(220, 160), centre(b.getView().getBounds()));

			Association r = assoc(a, b);
			// The association, a constraint using it and an instance of b all depend on b, so
			// deleting b must remove each of them.
			spec.addNewConstraint().getLhs().add(new Constraint.ConstraintPart(r, false));
			Configuration c = domain.addNewConfiguration();
			c.getView().addDropInstance(b, new Point(50, 50));
			b.getView().delete();
			assertEquals(Arrays.asList(a), spec.getClasses());
			assertTrue(spec.getAssociations().isEmpty());
			assertTrue(spec.getConstraints().isEmpty());
			assertTrue(c.getInstances().isEmpty());
		});
	}

	private static Point centre(Rectangle r) {
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	@Test
	public void associationsAreDrawnBetweenTheirClasses() throws Exception {
		Gui.edt(() -> {
			wellerix.data.Class a = domain.addNewClass();
			wellerix.data.Class b = domain.addNewClass();
			b.getView().setLocation(new Point(420, 20));
			assoc(a, b).setName("r");
			BufferedImage img = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 600, 100);
			spec.getView().getDiagram().draw(g);
			int y = (int) a.getView().getBounds().getCenterY();
			// The line from A to B crosses x=180 at A's centre height, while 30 pixels below it
			// the background stays white.
			assertEquals(Color.BLACK.getRGB(), img.getRGB(180, y));
			assertEquals(Color.WHITE.getRGB(), img.getRGB(180, y + 30));
		});
	}

	@Test
	public void instancesAreDroppedOnAZoomedConfigurationDraggedAndDeletedWithTheirLinks() throws Exception {
		Gui.edt(() -> {
			wellerix.data.Class a = domain.addNewClass();
			Configuration c = domain.addNewConfiguration();
			assertSame(c.getView().getDiagram(), panel.getDiagram());
			// Selecting a node in the domain tree switches the panel to that node's diagram; the
			// root is the string "Domain".
			MainFrame.getInstance().getDomainTree().setSelectionPath(new TreePath(new Object[] { "Domain", spec }));
			assertSame(spec.getView().getDiagram(), panel.getDiagram());
			MainFrame.getInstance().getDomainTree().setSelectionPath(new TreePath(new Object[] { "Domain", c }));
			assertSame(c.getView().getDiagram(), panel.getDiagram());

			panel.getDiagram().getTransform().setTransform(2, 0, 0, 2, 10, 20);
			// Worked example: with scale 2 and translation (10, 20), screen (210, 220) maps to
			// ((210 - 10) / 2, (220 - 20) / 2) = (100, 100).
			domain.classDroped(a, new Point(210, 220));
			Instance i = c.getInstances().get(0);
			assertEquals(100, i.getView().getCenter().getX(), 1);
			assertEquals(100, i.getView().getCenter().getY(), 1);

			Instance j = c.getView().addDropInstance(a, new Point(300, 100));
			Link l1 = c.getView().addLink(i, j);
			Link l2 = c.getView().addLink(i, j);
			Link l3 = c.getView().addLink(i, j);
			double x1 = l1.getView().getLine().getX1();
			// Dragging i by 20 screen pixels moves it 10 model units at scale 2, and its links
			// follow, so l1 starts 10 further right.
			drag(new Point(210, 220), new Point(230, 220));
			assertEquals(x1 + 10, l1.getView().getLine().getX1(), 0.01);

			l2.getView().delete();
			// With l2 deleted, l3's view counts two links at each end.
			assertEquals(2, l3.getView().getLeftCnt());
			assertEquals(2, l3.getView().getRightCnt());
			// Deleting an instance also deletes its links.
			i.getView().delete();
			assertEquals(Arrays.asList(j), c.getInstances());
			assertTrue(c.getLinks().isEmpty());
		});
	}

	@Test
	public void keysZoomAndPanTheShownDiagramAndCtrlIsHeld() throws Exception {
		Gui.edt(() -> {
			// '+' comes as a typed character, while the arrow comes as a pressed key code.
			panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '+'));
			panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
			AffineTransform t = panel.getDiagram().getTransform();
			assertEquals(Environment.USER_ZOOM_IN, t.getScaleX(), 1e-9);
			// The expected translation equals USER_TRANSLATION without the zoom factor applied to
			// it.
			assertEquals(Environment.USER_TRANSLATION, t.getTranslateX(), 1e-9);

			// Environment.IS_CONTROL_DOWN is static state, set on pressing Ctrl and cleared on
			// release.
			panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
			assertTrue(Environment.IS_CONTROL_DOWN);
			panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
			assertFalse(Environment.IS_CONTROL_DOWN);
		});
	}
}
