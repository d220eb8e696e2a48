package wellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.gui.diagram.SpecificationDiagram;

import javax.swing.tree.TreeModel;

import org.junit.Test;

public class MainTest {

	/**
	 * Starts as Main does (a missing solver would block on its warning); the window shows the
	 * specification diagram, the tree and the menus.
	 */
	@Test(timeout = 60000)
	public void startsWithSpecificationDiagramAndTree() throws Exception {
		// Runs on the event thread, because starting the program builds Swing components.
		Gui.edt(Gui::fresh);
		Domain d = MainFrame.getInstance().getDomain();
		MainFrame f = MainFrame.getInstance();
		assertTrue(f.isShowing());
		assertTrue(f.getDiagramPanel().getDiagram() instanceof SpecificationDiagram);
		TreeModel m = f.getDomainTree().getModel();
		assertEquals("Domain", m.getRoot().toString());
		// The specification is the root's first child, so it shows in row 1 under the root in row
		// 0.
		assertSame(d.getSpecification(), m.getChild(m.getRoot(), 0));
		assertEquals("Specification", f.getDomainTree().getPathForRow(1).getLastPathComponent().toString());
		assertEquals(3, f.getJMenuBar().getMenuCount());
	}
}
