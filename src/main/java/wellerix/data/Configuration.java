package wellerix.data;

import wellerix.Domain;
import wellerix.MainFrame;
import wellerix.gui.view.ConfigurationView;

import java.util.ArrayList;

/**
 * A configuration (object diagram) of a specification: instances of its classes and links between
 * them.
 */
public class Configuration extends DataObject {

	protected Specification specification;

	protected ArrayList<Instance> instances = new ArrayList<Instance>();

	protected ArrayList<Link> links = new ArrayList<Link>();

	protected ConfigurationView view;

	/**
	 * Creates an empty configuration whose name no other configuration of the domain has, since file
	 * names derive from it.
	 */
	public Configuration(Specification s) {
		specification = s;
		Domain d = MainFrame.getInstance().getDomain();
		// Counts on from the number after the id until no configuration of the domain has the
		// name. If Configuration3 and Configuration4 exist, id 3 ends as Configuration5. With no
		// domain yet, the default name stays.
		for (int k = id + 1; d != null && d.getConfigurations().stream().anyMatch(c -> c.getName().equals(name)); k++) {
			name = "Configuration" + k;
		}
	}

	public Specification getSpecification() {
		return specification;
	}

	public ArrayList<Instance> getInstances() {
		return instances;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}

	public ConfigurationView getView() {
		return view;
	}

	public void setView(ConfigurationView v) {
		view = v;
	}
}
