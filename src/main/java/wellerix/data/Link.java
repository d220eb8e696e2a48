package wellerix.data;

import wellerix.gui.view.LinkView;

/**
 * A link between two instances of a configuration.
 */
public class Link extends DataObject {

	protected Instance left;

	protected Instance right;

	protected LinkView view;

	/**
	 * Creates the link and adds it to the configuration of its instances, so both know it.
	 */
	public Link(Instance l, Instance r) {
		left = l;
		right = r;
		// The configuration comes from the left instance, so left must be set first and must not
		// be null. The link is added only to that configuration.
		getConfiguration().getLinks().add(this);
	}

	public Instance getLeft() {
		return left;
	}

	public Instance getRight() {
		return right;
	}

	public Instance[] getInstances() {
		return new Instance[] { left, right };
	}

	public Configuration getConfiguration() {
		return left.getConfiguration();
	}

	public LinkView getView() {
		return view;
	}

	public void setView(LinkView v) {
		view = v;
	}
}
