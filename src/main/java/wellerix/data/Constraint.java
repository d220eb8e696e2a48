package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.ConstraintView;

import java.util.ArrayList;

/**
 * A path constraint: the objects reached from one object along the left path are the ones reached
 * along the right path.
 */
public class Constraint extends DataObject {

	/**
	 * One step of a path: along the association from end 0's class to end 1's class, or back when
	 * inv is set.
	 */
	public static class ConstraintPart {
		public Association association;
		public boolean inv;

		public ConstraintPart(Association a, boolean i) {
			association = a;
			inv = i;
		}
	}

	protected Specification specification;

	protected boolean active = true;

	protected ArrayList<ConstraintPart> lhs = new ArrayList<ConstraintPart>();

	protected ArrayList<ConstraintPart> rhs = new ArrayList<ConstraintPart>();

	/**
	 * The resulting interval, as computed by {@link #computeResultingInterval()}.
	 */
	protected int minResult, maxResult;

	protected ConstraintView view;

	public Constraint(Specification s) {
		specification = s;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean a) {
		active = a;
	}

	public ArrayList<ConstraintPart> getLhs() {
		return lhs;
	}

	public ArrayList<ConstraintPart> getRhs() {
		return rhs;
	}

	public Specification getSpecification() {
		return specification;
	}

	public ConstraintView getView() {
		return view;
	}

	public void setView(ConstraintView v) {
		view = v;
	}

	/**
	 * Computes the interval of each path, the products of the minima and of the maxima of each
	 * step's target end (a star absorbs), and intersects them.
	 * 
	 * @return True if both paths are chains from the same class to the same class and the interval
	 *         is not empty.
	 */
	public boolean computeResultingInterval() {
		Class target = target(lhs);
		// The && order keeps get(0) from failing: it runs only when both targets are the same
		// non-null class, so both paths are non-empty chains.
		boolean valid = target != null && target == target(rhs) && from(lhs.get(0)) == from(rhs.get(0));
		// The intersection takes the larger minimum and the smaller maximum, and a star on one
		// side yields the other side. [2..6] and [3..*] give [3..6].
		minResult = Math.max(product(lhs, false), product(rhs, false));
		int l = product(lhs, true), r = product(rhs, true);
		maxResult = l == Environment.CARDINALITY_STAR ? r : r == Environment.CARDINALITY_STAR ? l : Math.min(l, r);
		// Both bounds are stored even when the paths are invalid, so toString always shows the
		// last computed interval.
		return valid && (maxResult == Environment.CARDINALITY_STAR || minResult <= maxResult);
	}

	private static Class from(ConstraintPart p) {
		// A forward step leaves end 0 and an inverse step leaves end 1.
		return p.association.getEnds()[p.inv ? 1 : 0].assclass;
	}

	private static AssociationEnd to(ConstraintPart p) {
		return p.association.getEnds()[p.inv ? 0 : 1];
	}

	/**
	 * Returns the class the path ends at, or null if it is empty or no chain.
	 */
	private static Class target(ArrayList<ConstraintPart> path) {
		// An empty path has no start, so it yields null.
		Class c = path.isEmpty() ? null : from(path.get(0));
		for (ConstraintPart p : path) {
			// Each step must start at the class where the previous step arrived, or the path is no
			// chain.
			if (from(p) != c) {
				return null;
			}
			c = to(p).assclass;
		}
		return c;
	}

	private static int product(ArrayList<ConstraintPart> path, boolean max) {
		int result = 1;
		for (ConstraintPart p : path) {
			int b = max ? to(p).getMax() : to(p).getMin();
			// A star absorbs the product. Minima 2 and 3 give 6, and maxima 4 and * give *. An
			// empty path gives 1.
			result = result == Environment.CARDINALITY_STAR || b == Environment.CARDINALITY_STAR ? Environment.CARDINALITY_STAR
					: result * b;
		}
		return result;
	}

	private static String path(ArrayList<ConstraintPart> path) {
		String s = "";
		for (ConstraintPart p : path) {
			s += " " + p.association.getName() + (p.inv ? Environment.ASSOCIATION_INVERSE : "");
		}
		return s;
	}

	@Override
	public String toString() {
		return name + ":" + path(lhs) + " =" + path(rhs) + " [" + minResult + ".."
				+ (maxResult == Environment.CARDINALITY_STAR ? "*" : maxResult) + "]";
	}
}
