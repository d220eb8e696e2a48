package wellerix.gui.view;

import wellerix.MainFrame;
import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.gui.diagram.ConfigurationDiagram;

import java.awt.Point;
import java.util.ArrayList;

/**
 * The view of a configuration: its diagram and the making and removing of instances and links
 */
public class ConfigurationView
{
  protected Configuration configuration;

  protected ConfigurationDiagram diagram;

  protected String path;

  public ConfigurationView(Configuration c)
  {
    configuration = c;
    diagram = new ConfigurationDiagram(this);
  }

  public ConfigurationDiagram getDiagram()
  {
    return diagram;
  }

  public Configuration getConfiguration()
  {
    return configuration;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String p)
  {
    path = p;
  }

  /**
   * adds a new instance of the class, its view centred on the point
   */
  public Instance addDropInstance(wellerix.data.Class c, Point p)
  {
    Instance i = new Instance(c, configuration);
    i.setView(new InstanceView(i, p));
    return i;
  }

  public Link addLink(Instance left, Instance right)
  {
    Link l = new Link(left, right);
    l.setView(new LinkView(l));
    return l;
  }

  /**
   * removes the instance together with its links
   */
  public void delete(InstanceView iv)
  {
    Instance in = iv.getInstance();
    // Iterates over a copy, because deleting a link removes it from the list being walked.
    for (Link l : new ArrayList<Link>(configuration.getLinks())) {
      // Links go first, so no remaining link refers to the removed instance.
      if (l.getLeft() == in || l.getRight() == in) delete(l.getView());
    }
    configuration.getInstances().remove(in);
    MainFrame.getInstance().update();
  }

  /**
   * removes the link; parallel links with a higher count move down a slot
   */
  public void delete(LinkView lv)
  {
    Link link = lv.getLink();
    configuration.getLinks().remove(link);
    // The cached lines of the parallel links are computed anew from the lowered counts.
    link.getLeft().getView().setPositionChanged();
    for (Link l : configuration.getLinks()) {
      // Parallel links join the same two instances in either direction.
      if ((l.getLeft() == link.getLeft() && l.getRight() == link.getRight())
          || (l.getLeft() == link.getRight() && l.getRight() == link.getLeft())) {
        // Closes the gap in the slot numbers. E.g. counts 0, 1, 2, with 1 removed: 2 becomes 1.
        if (l.getView().getLeftCnt() > lv.getLeftCnt()) l.getView().decreaseLeft();
        if (l.getView().getRightCnt() > lv.getRightCnt()) l.getView().decreaseRight();
      }
    }
    MainFrame.getInstance().update();
  }
}
