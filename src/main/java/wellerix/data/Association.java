package wellerix.data;

/**
 * A binary association between the classes of its two ends.
 */
public class Association extends DataObject {

	protected AssociationEnd[] ends;

	public Association(AssociationEnd end0, AssociationEnd end1) {
		// Index 0 and index 1 fix the direction of a constraint step: forward goes from end 0 to
		// end 1.
		ends = new AssociationEnd[] { end0, end1 };
	}

	public AssociationEnd[] getEnds() {
		return ends;
	}
}
