package wellerix.gui.diagram;

import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.SelectableObject;

import java.util.ArrayList;

/**
 * The diagram of a configuration: links, then instances
 */
public class ConfigurationDiagram extends Diagram
{
  protected ConfigurationView view;

  public ConfigurationDiagram(ConfigurationView v)
  {
    view = v;
  }

  public String getName()
  {
    return view.getConfiguration().getName();
  }

  public ConfigurationView getConfigurationView()
  {
    return view;
  }

  /**
   * Links come first: InstanceView.draw clears the moved flag that LinkView's cached line reads
   */
  public ArrayList<SelectableObject> getViews()
  {
    // A new list on every call; adding to it does not change the configuration.
    ArrayList<SelectableObject> views = new ArrayList<SelectableObject>();
    for (Link l : view.getConfiguration().getLinks()) {
      views.add(l.getView());
    }
    // Instances come after links, so they are drawn over the link ends and are hit first.
    for (Instance i : view.getConfiguration().getInstances()) {
      views.add(i.getView());
    }
    return views;
  }
}
