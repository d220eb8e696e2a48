package wellerix.data;

/**
 * One end of an association: its class and how many objects of that class are linked to one object
 * of the other end's class.
 */
public class AssociationEnd {

	public Class assclass;

	/**
	 * The kind of the end, stored and written back as it is.
	 */
	public int type;

	/**
	 * Bounds on the number of linked objects; a max of Environment.CARDINALITY_STAR means no upper
	 * bound.
	 */
	protected int min;

	protected int max;

	public AssociationEnd(Class c, int t, int mi, int ma) {
		assclass = c;
		type = t;
		min = mi;
		max = ma;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
