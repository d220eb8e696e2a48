package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.ClassView;

/**
 * A class of the specification with bounds on its number of objects and on the number of partners
 * each object has.
 */
public class Class extends DataObject {

	protected int minObj = 1;

	/**
	 * By default a class needs at least one object and allows any number of them.
	 */
	protected int maxObj = Environment.CARDINALITY_STAR;

	/**
	 * The weight of each object in the minimal configuration.
	 */
	protected int weight = 1;

	protected int minPartner = 0;

	protected int maxPartner = Environment.CARDINALITY_STAR;

	protected ClassView view;

	public int getMinObj() {
		return minObj;
	}

	public void setMinObj(int m) {
		minObj = m;
	}

	public int getMaxObj() {
		return maxObj;
	}

	public void setMaxObj(int m) {
		maxObj = m;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int w) {
		weight = w;
	}

	public int getMinPartner() {
		return minPartner;
	}

	public void setMinPartner(int m) {
		minPartner = m;
	}

	public int getMaxParnter() {
		return maxPartner;
	}

	public void setMaxPartner(int m) {
		maxPartner = m;
	}

	public ClassView getView() {
		return view;
	}

	public void setView(ClassView v) {
		view = v;
	}

	/**
	 * A class is consistent when neither of its minima exceeds its maximum.
	 * 
	 * @return True if the bounds of objects and partners are consistent.
	 */
	public boolean isConsistent() {
		// A star maximum never conflicts, so only a finite maximum is compared; minObj 3 with
		// maxObj 2 makes the class inconsistent.
		return (maxObj == Environment.CARDINALITY_STAR || minObj <= maxObj)
				&& (maxPartner == Environment.CARDINALITY_STAR || minPartner <= maxPartner);
	}
}
