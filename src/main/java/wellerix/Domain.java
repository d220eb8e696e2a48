package wellerix;

import wellerix.data.Configuration;
import wellerix.data.Constraint;
import wellerix.data.DataObject;
import wellerix.data.Specification;
import wellerix.gui.DomainTree;
import wellerix.gui.DomainTreeModel;
import wellerix.gui.diagram.ConfigurationDiagram;
import wellerix.gui.diagram.DiagramPanel;
import wellerix.gui.diagram.SpecificationDiagram;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.ConstraintView;
import wellerix.gui.view.SpecificationView;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * A domain consists of a specification and its configurations which are related to each other.
 * It provides several methods to manipulate the specification and its configurations and
 * offers the ability to view a specification or configuration in a diagram.
 */
public class Domain {

	/**
	 * The specification within this domain.
	 */
	protected Specification specification;

	/**
	 * The configurations within this domain.
	 */
	protected ArrayList<Configuration> configurations;

	/**
	 * A reference to the main frame.
	 */
	protected MainFrame mainFrame;

	/**
	 * A reference to the domain tree used to view this domain.
	 */
	protected DomainTree domainTree;

	/**
	 * A reference to the text area which is used to show status information about this domain.
	 */
	protected JTextArea textOutput;

	/**
	 * A reference to the diagram panel which shows all diagrams of this domain.
	 */
	protected DiagramPanel diagramPanel;

	/**
	 * The path to the domain file.
	 */
	protected String path;

	/**
	 * The history object for undo/redo.
	 */
	protected History history;

	/**
	 * The constructor of the Domain class.
	 * 
	 * @param mf
	 *            A reference to the main frame.
	 */
	public Domain(MainFrame mf) {
		// The history is created before any views exist; clearUndoRedo skips the menu refresh
		// while the main frame has no menu yet.
		mainFrame = mf;
		history = new History(mainFrame);
		history.clearUndoRedo();
	}

	/**
	 * This method must be called from the {@link MainFrame} after it is completely initialized.<br>
	 * It fetches the views from the main frame and then creates a new domain via
	 * {@link Domain#newDomain()}.
	 */
	public void init() {
		path = null;

		// The views are fetched here rather than in the constructor because the main frame builds
		// them in setUpLayout, which runs before init.
		domainTree = mainFrame.getDomainTree();
		textOutput = mainFrame.getTextOutput();
		diagramPanel = mainFrame.getDiagramPanel();
		newDomain();
	}

	public void setPath(String p) {
		path = p;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns the specification within this domain.
	 * 
	 * @return The specification within this domain.
	 */
	public Specification getSpecification() {
		return specification;
	}

	/**
	 * Returns all configurations within this domain.
	 * 
	 * @return All configurations within this domain.
	 */
	public ArrayList<Configuration> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(ArrayList<Configuration> configs) {
		configurations = configs;
	}

	public History getHistory() {
		return history;
	}

	/**
	 * Creates a new configuration and records it in the undo history.<br>
	 * First it creates the actual {@link Configuration} object, that is the counter part of
	 * {@link Specification} within this domain. Then it creates the configuration's view, whose
	 * diagram gets selected.<br>
	 * At the end it updates the entire user interface.
	 * 
	 * @return The new {@link Configuration}.
	 */
	public Configuration addNewConfiguration() {
		// The undo entry is recorded before the change, since addUndo saves the current domain to
		// a file; that file is what undo restores.
		history.addUndo(null, History.Operation.ADD, "New Configuration added");
		return addNewConfiguration(null);
	}

	/**
	 * Creates a new constraint and its view, and opens the view for editing.<br>
	 * 
	 * @return The newly created constraint object.
	 */
	public Constraint addNewConstraint() {
		// Recorded before the constraint exists, so undoing restores the domain without it.
		history.addUndo(null, History.Operation.ADD, "New Constraint added");
		Constraint c = specification.addNewConstraint();

		ConstraintView cv = new ConstraintView(c);
		c.setView(cv);
		domainTree.updateUI();

		cv.edit();

		return c;
	}

	/**
	 * Actually creates a new configuration.<br>
	 * First it creates the actual {@link Configuration} object, that is the counter part of
	 * {@link Specification} within this domain, if <em>exc</em> is null. If <em>exc</em> is not
	 * null, this is used. Then it creates the configuration's view, whose diagram gets
	 * selected.<br>
	 * At the end it updates the entire user interface.
	 * 
	 * @param exc
	 *            An existing configuration to use, or null to create a new one.
	 * @return The new {@link Configuration}.
	 */
	protected Configuration addNewConfiguration(Configuration exc) {
		// Passing an existing configuration reuses it, so its data is kept and only a fresh view
		// is attached.
		Configuration c = exc == null ? new Configuration(specification) : exc;

		ConfigurationView cv = new ConfigurationView(c);
		c.setView(cv);

		configurations.add(c);
		// The diagram panel is taken from the main frame, not the cached field, so this also works
		// before init has stored it.
		mainFrame.getDiagramPanel().changeSelectedDiagram(cv.getDiagram());

		mainFrame.update();
		return cv.getConfiguration();
	}

	/**
	 * Creates a minimal configuration for the specification in this domain.
	 */
	public void addNewMinimalConfiguration() {
		if (specification.isConsistent()) {
			specification.createMinimalConfiguration();
		} else {
			// Only informs the user; the chosen option is ignored and nothing is created.
			JOptionPane
					.showConfirmDialog(
							this.mainFrame,
							"Cannot create configuration since the specification is not consistent",
							"Creation not possible...",
							JOptionPane.YES_NO_CANCEL_OPTION);
		}
	}

	/**
	 * Creates a new class.<br>
	 * This is done by the specification's {@link Specification#addNewClass()} method.
	 * 
	 * @return The newly created class object.
	 */
	public wellerix.data.Class addNewClass() {
		// The snapshot is taken before the class is added, so undo returns to the state without
		// it.
		history.addUndo(null, History.Operation.ADD, "New Class added");
		wellerix.data.Class c = specification.addNewClass();

		specification.getView().addNewClassView(c);
		mainFrame.getDomainTree().updateUI();

		return c;
	}

	/**
	 * Removes all configurations and classes, and creates a new empty specification. Id counters
	 * are reset.<br>
	 */
	public void newDomain() {
		newDomain(true);
	}

	public void newDomain(boolean reset) {
		if (reset) {
			// Id counters are kept when reset is false, so a domain restored by undo or redo keeps
			// the ids it was saved with.
			DataObject.resetIds();
		}
		specification = new Specification();
		configurations = new ArrayList<Configuration>();
		SpecificationView sv = new SpecificationView(specification);
		specification.setView(sv);
		// The diagram panel is still null while the frame is being laid out, so the reset is
		// skipped then.
		if (mainFrame.getDiagramPanel() != null) {
			mainFrame.getDiagramPanel().resetView();
		}
		setSpecification(specification);
	}

	/**
	 * If there is a diagram within this domain with name <em>active</em> it is selected as active.
	 * 
	 * @param active
	 *            The name of the diagram which shall be activated.
	 */
	public void setActiveDiagram(String active) {
		// Names are compared exactly; if several diagrams share the name, the last match in
		// configuration order stays selected, and with no match the selection is unchanged.
		if (specification.getView().getDiagram().getName().equals(active)) {
			diagramPanel.changeSelectedDiagram(specification.getView().getDiagram());
		}

		for (Iterator<Configuration> i = configurations.iterator(); i.hasNext();) {
			Configuration c = i.next();
			if (c.getView().getDiagram().getName().equals(active)) {
				diagramPanel.changeSelectedDiagram(c.getView().getDiagram());
			}
		}
	}

	/**
	 * This method is called when some class is droped onto the current diagram. If current diagram
	 * is a {@link ConfigurationDiagram} the instance is added to the configuration view. <br>
	 * If current diagram is the {@link SpecificationDiagram} a new class is added at that position.
	 * 
	 * @param c
	 *            The class which is added.
	 * @param p
	 *            The position which shall be transformed.
	 */
	public void classDroped(wellerix.data.Class c, Point p) {
		// The drop point is in screen coordinates; the inverse transform maps it into diagram
		// coordinates so zoom and pan are honoured.
		Point tp = new Point();

		diagramPanel.getDiagram().getInverseTransform().transform(p, tp);

		// A null class is ignored on configuration diagrams, but on the specification diagram a
		// new class is always created.
		if (diagramPanel.getDiagram() instanceof ConfigurationDiagram && c != null) {
			history.addUndo(null, History.Operation.ADD, "New Instance added");
			((ConfigurationDiagram) diagramPanel.getDiagram()).getConfigurationView()
					.addDropInstance(c, tp);
		}
		if (diagramPanel.getDiagram() instanceof SpecificationDiagram) {
			addNewClass().getView().setPosFromPosition(tp);
		}
		diagramPanel.repaint();
	}

	public void setSpecification(Specification spec) {
		specification = spec;
		// Resulting intervals are recomputed for every constraint, because a loaded or newly set
		// specification may not have them computed.
		for (Iterator<Constraint> i = specification.getConstraints().iterator(); i.hasNext();) {
			Constraint c = i.next();
			c.computeResultingInterval();
		}
		if (diagramPanel != null) {
			diagramPanel.changeSelectedDiagram(spec.getView().getDiagram());
		}

		// A new tree model replaces the old one so the tree reflects the new domain, after which
		// every row is expanded.
		domainTree.setModel(new DomainTreeModel(this));
		// getRowCount grows as rows are expanded, so this loop also opens rows revealed by earlier
		// expansions.
		for (int i = 0; i < domainTree.getRowCount(); i++) {
			domainTree.expandRow(i);
		}

		mainFrame.repaint();
	}
}
