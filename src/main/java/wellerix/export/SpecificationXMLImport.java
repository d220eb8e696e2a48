/*
 * Rebuilds a specification and its diagram view from an XML file in three passes: classes, then
 * associations whose ends name classes by file id, then constraints whose path steps name
 * associations by file id. Two maps from file id to the new object carry each pass's results into
 * the next, so the passes must keep this order. Any exception during parsing or number conversion
 * is printed and makes the whole load return null, so a partly read specification is never
 * returned.
 */
package wellerix.export;

import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Constraint;
import wellerix.data.Specification;
import wellerix.gui.view.ConstraintView;
import wellerix.gui.view.SpecificationView;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a specification file as SpecificationXMLExport writes it, with its views.
 */
public class SpecificationXMLImport{

    /**
     * Returns null when the file cannot be read.
     */
    public Specification loadFromDisk(String path){
        try{
            // External general and parameter entities are switched off on the factory before the
            // builder is made from it, so the builder has these features.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Element main = factory.newDocumentBuilder().parse(path).getDocumentElement();
            // A file whose root element has another name gives null without an exception.
            if (!main.getNodeName().equals("specification"))
                return null;
            Specification spec = new Specification();
            SpecificationView view = new SpecificationView(spec);
            spec.setView(view);
            // The diagram transform is replaced by a uniform scale plus a translation; for scale 2
            // and trans 10, 20 a point x, y is drawn at 2x+10, 2y+20.
            double scale = Double.parseDouble(main.getAttribute("scale"));
            view.getDiagram().getTransform().setTransform(scale, 0, 0, scale,
                    Double.parseDouble(main.getAttribute("transx")),
                    Double.parseDouble(main.getAttribute("transy")));
            // Ids in the file only join its elements; the loaded objects take new ids.
            Map<String, wellerix.data.Class> classes = new HashMap<>();
            NodeList list = main.getElementsByTagName("class");
            for (int i = 0; i < list.getLength(); i++){
                Element e = (Element) list.item(i);
                wellerix.data.Class c = spec.addNewClass();
                c.setName(e.getAttribute("name"));
                c.setMinObj(Integer.parseInt(e.getAttribute("minobj")));
                c.setMaxObj(Integer.parseInt(e.getAttribute("maxobj")));
                c.setWeight(Integer.parseInt(e.getAttribute("weight")));
                c.setMinPartner(Integer.parseInt(e.getAttribute("minpartner")));
                c.setMaxPartner(Integer.parseInt(e.getAttribute("maxpartner")));
                view.addNewClassView(c).setLocation(new Point(Integer.parseInt(e.getAttribute("x")),
                        Integer.parseInt(e.getAttribute("y"))));
                // An id that repeats in the file replaces the earlier entry, so later references
                // resolve to the last class with that id.
                classes.put(e.getAttribute("id"), c);
            }
            Map<String, Association> assocs = new HashMap<>();
            list = main.getElementsByTagName("association");
            for (int i = 0; i < list.getLength(); i++){
                Element e = (Element) list.item(i);
                NodeList ends = e.getElementsByTagName("associationend");
                // An id not in the map gives a null class at that end; fewer than two
                // associationend elements make the cast or getAttribute fail, which ends the load.
                Association a = new Association(end(ends, 0, classes), end(ends, 1, classes));
                a.setName(e.getAttribute("name"));
                spec.getAssociations().add(a);
                assocs.put(e.getAttribute("id"), a);
            }
            list = main.getElementsByTagName("constraint");
            for (int i = 0; i < list.getLength(); i++){
                Element e = (Element) list.item(i);
                Constraint c = spec.addNewConstraint();
                c.setName(e.getAttribute("name"));
                // Only the text true, in any case, sets the constraint active; any other value,
                // such as yes, leaves it inactive.
                c.setActive(Boolean.parseBoolean(e.getAttribute("isactive")));
                addParts(e.getElementsByTagName("constraintpartlhs"), c.getLhs(), assocs);
                addParts(e.getElementsByTagName("constraintpartrhs"), c.getRhs(), assocs);
                c.setView(new ConstraintView(c));
            }
            return spec;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds end k from the k-th associationend element; the type number is kept as read.
     */
    private AssociationEnd end(NodeList ends, int k, Map<String, wellerix.data.Class> classes){
        Element e = (Element) ends.item(k);
        return new AssociationEnd(classes.get(e.getAttribute("assclass")),
                Integer.parseInt(e.getAttribute("type")), Integer.parseInt(e.getAttribute("min")),
                Integer.parseInt(e.getAttribute("max")));
    }

    /**
     * Appends one step per element in document order, so the file's order is the path's order; an
     * unknown association id adds a step with a null association.
     */
    private void addParts(NodeList parts, ArrayList<Constraint.ConstraintPart> path,
            Map<String, Association> assocs){
        for (int i = 0; i < parts.getLength(); i++){
            Element e = (Element) parts.item(i);
            path.add(new Constraint.ConstraintPart(assocs.get(e.getAttribute("association")),
                    Boolean.parseBoolean(e.getAttribute("inv"))));
        }
    }

}
