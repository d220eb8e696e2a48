package wellerix.data;

import wellerix.MainFrame;
import wellerix.env.Environment;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.SpecificationView;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.javailp.Linear;
import net.sf.javailp.OptType;
import net.sf.javailp.Problem;
import net.sf.javailp.Result;
import net.sf.javailp.SolverFactoryLpSolve;

/**
 * The specification: classes, associations between them and path constraints.
 */
public class Specification {

	/**
	 * Stands for a star maximum in the association rows of the ILP, so a link always has an object
	 * at each end.
	 */
	protected static final int LARGE = 1000000;

	protected ArrayList<Class> classes = new ArrayList<Class>();

	protected ArrayList<Association> associations = new ArrayList<Association>();

	protected ArrayList<Constraint> constraints = new ArrayList<Constraint>();

	protected SpecificationView view;

	public ArrayList<Class> getClasses() {
		return classes;
	}

	public ArrayList<Association> getAssociations() {
		return associations;
	}

	public ArrayList<Constraint> getConstraints() {
		return constraints;
	}

	public SpecificationView getView() {
		return view;
	}

	public void setView(SpecificationView v) {
		view = v;
	}

	public Class addNewClass() {
		Class c = new Class();
		classes.add(c);
		// The class takes a new id and a default name.
		return c;
	}

	public Constraint addNewConstraint() {
		Constraint c = new Constraint(this);
		constraints.add(c);
		return c;
	}

	public void delete(Constraint c) {
		constraints.remove(c);
	}

	/**
	 * Deletes the class with its associations, the constraints that use them, and its instances in
	 * the domain's configurations.
	 */
	public void delete(Class c) {
		// Iterates a copy because matching associations are removed from the list inside the loop.
		for (Association a : new ArrayList<Association>(associations)) {
			if (a.getEnds()[0].assclass == c || a.getEnds()[1].assclass == c) {
				associations.remove(a);
				// Constraints that use a removed association go with it, in either path.
				constraints.removeIf(k -> k.getLhs().stream().anyMatch(p -> p.association == a)
						|| k.getRhs().stream().anyMatch(p -> p.association == a));
			}
		}
		for (Configuration conf : MainFrame.getInstance().getDomain().getConfigurations()) {
			// Iterates a copy so the instance list may change while instances are deleted through
			// the view.
			for (Instance i : new ArrayList<Instance>(conf.getInstances())) {
				if (i.getType() == c) {
					conf.getView().delete(i.getView());
				}
			}
		}
		classes.remove(c);
	}

	/**
	 * The specification is consistent when every class is, every active constraint is valid with a
	 * non-empty interval, and the ILP has a solution.
	 */
	public boolean isConsistent() {
		for (Class c : classes) {
			if (!c.isConsistent()) {
				return false;
			}
		}
		for (Constraint c : constraints) {
			if (c.isActive() && !c.computeResultingInterval()) {
				return false;
			}
		}
		// The solver runs only after the class and constraint checks pass.
		return solve() != null;
	}

	/**
	 * Adds a configuration with the fewest weighted objects and links the ILP allows. The links of
	 * each association are dealt round-robin, with one cursor per class, so the links of every
	 * instance stay within the bounds.
	 */
	public void createMinimalConfiguration() {
		// This requires a solution, as isConsistent checks, because r is used below without a null
		// test.
		Result r = solve();
		ConfigurationView cv = MainFrame.getInstance().getDomain().addNewConfiguration().getView();
		HashMap<Class, ArrayList<Instance>> instances = new HashMap<Class, ArrayList<Instance>>();
		HashMap<Class, Integer> cursors = new HashMap<Class, Integer>();
		String counts = "";
		for (Class c : classes) {
			ArrayList<Instance> row = new ArrayList<Instance>();
			// The variables are declared integer, so intValue takes the solver's count as it is.
			for (int k = 0; k < r.get(c).intValue(); k++) {
				// Every other row is shifted, so a link between the rows above and below misses it.
				row.add(cv.addDropInstance(c, new Point(80 + 120 * k + 60 * (instances.size() % 2), 80 + 120 * instances.size())));
			}
			instances.put(c, row);
			counts += " " + row.size() + " " + c.getName() + ",";
		}
		for (Association a : associations) {
			for (int k = 0; k < r.get(a).intValue(); k++) {
				Instance[] ends = new Instance[2];
				for (int e = 0; e < 2; e++) {
					ArrayList<Instance> row = instances.get(a.getEnds()[e].assclass);
					// merge returns the updated count, so subtracting one gives a cursor from 0,
					// and the modulo wraps it. With a row of 3 the picks are 0, 1, 2, 0. The
					// cursor is per class and is shared across associations. The row is not empty
					// here because the ILP allows no links when either class has no objects.
					ends[e] = row.get((cursors.merge(a.getEnds()[e].assclass, 1, Integer::sum) - 1) % row.size());
				}
				cv.addLink(ends[0], ends[1]);
			}
			counts += " " + r.get(a).intValue() + " " + a.getName() + ",";
		}
		MainFrame.getInstance().getTextOutput().append(cv.getConfiguration().getName() + ":" + counts
				+ " objective " + r.getObjective() + "\n");
		MainFrame.getInstance().update();
	}

	/**
	 * Solves the ILP over the number of objects of each class and of links of each association.
	 * 
	 * @return The solution, or null if there is none.
	 */
	protected Result solve() {
		Problem p = new Problem();
		Linear objective = new Linear();
		for (Class c : classes) {
			p.setVarType(c, Integer.class);
			objective.add(c.getWeight(), c);
			// Every class has a lower bound on its objects; the upper bound row exists only for a
			// finite maximum.
			p.add(linear(1, c), ">=", c.getMinObj());
			if (c.getMaxObj() != Environment.CARDINALITY_STAR) {
				p.add(linear(1, c), "<=", c.getMaxObj());
			}
			// Partner row: the links of all associations at c minus minPartner times the objects
			// of c must be at least 0. An association from c to itself adds its link variable once
			// for each end.
			Linear partners = linear(-c.getMinPartner(), c);
			Linear maxPartners = linear(-c.getMaxParnter(), c);
			for (Association a : associations) {
				for (AssociationEnd e : a.getEnds()) {
					if (e.assclass == c) {
						partners.add(1, a);
						maxPartners.add(1, a);
					}
				}
			}
			p.add(partners, ">=", 0);
			if (c.getMaxParnter() != Environment.CARDINALITY_STAR) {
				p.add(maxPartners, "<=", 0);
			}
		}
		for (Association a : associations) {
			p.setVarType(a, Integer.class);
			// Each link costs 1 in the objective; each object costs its class weight.
			objective.add(1, a);
			for (int k = 0; k < 2; k++) {
				AssociationEnd end = a.getEnds()[k];
				Class other = a.getEnds()[1 - k].assclass;
				// The row needs a finite coefficient. LARGE still forces zero links when the other
				// class has no objects.
				int max = end.getMax() == Environment.CARDINALITY_STAR ? LARGE : end.getMax();
				// The links of a must lie in min..max times the objects of the other end's class.
				// An end of 2..3 with 4 other objects allows 8 to 12 links.
				p.add(linear(1, a, -end.getMin(), other), ">=", 0);
				p.add(linear(1, a, -max, other), "<=", 0);
			}
		}
		p.setObjective(objective, OptType.MIN);
		return new SolverFactoryLpSolve().get().solve(p);
	}

	/**
	 * Builds a linear term from pairs of coefficient and variable.
	 */
	private static Linear linear(Object... terms) {
		Linear l = new Linear();
		for (int i = 0; i < terms.length; i += 2) {
			// Terms must come in pairs of a Number and a variable; an odd count fails at terms[i +
			// 1].
			l.add((Number) terms[i], terms[i + 1]);
		}
		return l;
	}

	@Override
	public String toString() {
		return "Specification";
	}
}
