/*
 * Serves the domain as a tree without storing nodes: each query rebuilds the child list from the
 * domain, so it sees the current data. The root is a fixed string, its children are the
 * specification then the configurations, and the specification's children are its classes then its
 * constraints
 */
package wellerix.gui;

import wellerix.Domain;
import wellerix.data.Specification;

import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the live domain: the specification with its classes and constraints, then the
 * configurations
 */
public class DomainTreeModel implements TreeModel
{
  private static final String ROOT = "Domain";

  protected Domain domain;

  public DomainTreeModel(Domain d)
  {
    domain = d;
  }

  /**
   * the children of a node, read from the domain on every call
   */
  private ArrayList<Object> children(Object parent)
  {
    ArrayList<Object> list = new ArrayList<Object>();
    // with two classes and one constraint, the constraint is child 2 of the specification; any
    // other parent has no children
    if (ROOT.equals(parent)) {
      list.add(domain.getSpecification());
      list.addAll(domain.getConfigurations());
    }
    else if (parent instanceof Specification) {
      list.addAll(((Specification) parent).getClasses());
      list.addAll(((Specification) parent).getConstraints());
    }
    return list;
  }

  public Object getRoot()
  {
    return ROOT;
  }

  public Object getChild(Object parent, int index)
  {
    return children(parent).get(index);
  }

  public int getChildCount(Object parent)
  {
    return children(parent).size();
  }

  public boolean isLeaf(Object node)
  {
    // a specification counts as a non-leaf even with no classes or constraints
    return !ROOT.equals(node) && !(node instanceof Specification);
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    return children(parent).indexOf(child);
  }

  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }

  /**
   * no listener is kept, so the model itself never reports changes
   */
  public void addTreeModelListener(TreeModelListener l)
  {
  }

  public void removeTreeModelListener(TreeModelListener l)
  {
  }
}
