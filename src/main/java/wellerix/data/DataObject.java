package wellerix.data;

import java.util.HashMap;

/**
 * The base of all data objects: an id, unique within its type, and a name.
 */
public abstract class DataObject {

	/**
	 * The last id given to each type.
	 */
	protected static HashMap<java.lang.Class<?>, Integer> ids = new HashMap<java.lang.Class<?>, Integer>();

	protected int id;

	protected String name;

	/**
	 * Takes the next id of its type; the default name is the simple type name followed by the id.
	 */
	public DataObject() {
		// Counters are kept per runtime type and are static, so a Class and a Link can both have
		// id 1, and the counters carry over between specifications.
		id = ids.getOrDefault(getClass(), 0) + 1;
		ids.put(getClass(), id);
		name = getClass().getSimpleName() + id;
	}

	/**
	 * Clears the id counters of all types.
	 */
	public static void resetIds() {
		// After this, new objects start again at id 1, so default names can repeat earlier ones.
		ids.clear();
	}

	/**
	 * Raises the id counter of <em>type</em> to <em>id</em> when it is lower, so ids never repeat.
	 */
	public static void setId(java.lang.Class<?> type, int id) {
		if (ids.getOrDefault(type, 0) < id) {
			ids.put(type, id);
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	@Override
	public String toString() {
		return name;
	}
}
