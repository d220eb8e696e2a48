package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.InstanceView;

import java.util.HashMap;
import java.util.Map;

/**
 * An object of a class within a configuration.
 */
public class Instance extends DataObject {

	protected Class type;

	protected Configuration configuration;

	protected InstanceView view;

	/**
	 * Creates the instance and adds it to the configuration. The default name is the class name in
	 * lower case followed by the id.
	 */
	public Instance(Class t, Configuration c) {
		type = t;
		configuration = c;
		// The id is already set by the DataObject constructor, so this replaces the default name
		// with the lower-case class name.
		name = t.getName().toLowerCase() + id;
		// Construction registers the instance, so no caller needs to add it to the configuration.
		c.getInstances().add(this);
	}

	public Class getType() {
		return type;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public InstanceView getView() {
		return view;
	}

	public void setView(InstanceView v) {
		view = v;
	}

	/**
	 * Returns the number of links between this instance and <em>other</em>.
	 */
	public int getNumberOfLinks(Instance other) {
		int n = 0;
		for (Link l : configuration.getLinks()) {
			// Both orientations are checked, so a link from the instance to itself counts once
			// here.
			if ((l.getLeft() == this && l.getRight() == other) || (l.getLeft() == other && l.getRight() == this)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * An instance is consistent when its links to the instances of each class lie within the
	 * multiplicities of the association ends at that class (summed over the associations between
	 * the two classes), and all its links within its class's partner bounds. A link to itself counts
	 * at both ends.
	 */
	public boolean isConsistent() {
		HashMap<Class, int[]> bounds = new HashMap<Class, int[]>();
		for (Association a : configuration.getSpecification().getAssociations()) {
			// Both ends are checked, so an association from a class to itself adds its bounds
			// twice, matching the two ends counted per self link.
			for (int k = 0; k < 2; k++) {
				if (a.getEnds()[k].assclass == type) {
					AssociationEnd o = a.getEnds()[1 - k];
					// Bounds are summed per partner class. Two associations to B with 1..1 and
					// 0..* give 1..* for links to B.
					int[] b = bounds.computeIfAbsent(o.assclass, c -> new int[2]);
					b[0] += o.getMin();
					b[1] = b[1] == Environment.CARDINALITY_STAR || o.getMax() == Environment.CARDINALITY_STAR
							? Environment.CARDINALITY_STAR : b[1] + o.getMax();
				}
			}
		}
		for (Map.Entry<Class, int[]> e : bounds.entrySet()) {
			if (!within(countLinks(e.getKey()), e.getValue()[0], e.getValue()[1])) {
				return false;
			}
		}
		// The partner bounds apply to the links of all associations together.
		return within(countLinks(null), type.getMinPartner(), type.getMaxParnter());
	}

	/**
	 * Counts the ends of links at this instance whose other instance is of class <em>c</em>, or of
	 * any class when c is null.
	 */
	private int countLinks(Class c) {
		int n = 0;
		for (Link l : configuration.getLinks()) {
			// These are two separate checks, so a link to itself adds two.
			if (l.getLeft() == this && (c == null || l.getRight().getType() == c)) {
				n++;
			}
			if (l.getRight() == this && (c == null || l.getLeft().getType() == c)) {
				n++;
			}
		}
		return n;
	}

	private static boolean within(int n, int min, int max) {
		return n >= min && (max == Environment.CARDINALITY_STAR || n <= max);
	}
}
