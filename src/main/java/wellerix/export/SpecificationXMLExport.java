/*
 * Serializes a specification to XML. The root element carries the diagram's zoom and translation.
 * It is followed by class elements with their object and partner bounds, weight and on-screen
 * rectangle, association elements whose ends refer to classes by id, and constraint elements whose
 * left and right parts refer to associations by id. Classes are written before associations and
 * associations before constraints, so every id a later element uses belongs to an element written
 * earlier. The given path is stored on the view before writing, and DomainXMLExport reads it back
 * to build the relative path in the domain file.
 */
package wellerix.export;

import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Constraint;
import wellerix.data.Specification;
import wellerix.gui.view.ClassView;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class SpecificationXMLExport extends XMLExport{

    /**
     * Set by the constructor; every element written comes from this specification.
     */
    protected Specification specification;

    public SpecificationXMLExport(Specification s){
        this.specification = s;
    }

    @Override
    public boolean save(String path) {
        return save(path, false);
    }

    public boolean save(String path, boolean isTmp){
        try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            doc.setXmlStandalone(true);
            Node main = doc.createElement("specification");
            if (specification.getView() != null){
                // The path is stored before the file is written, so it stays changed even if
                // writing fails later.
                specification.getView().setPath(path);
                AffineTransform trafo = specification.getView().getDiagram().getTransform();
                // Only the X scale is kept, along with the two translation components.
                addAttribute(main, "scale", trafo.getScaleX()+"");
                addAttribute(main, "transx", trafo.getTranslateX()+"");
                addAttribute(main, "transy", trafo.getTranslateY()+"");
            }
            doc.appendChild(main);
            // The wellerix.data.Class name is fully qualified to avoid a clash with java.lang.Class.
            ArrayList<wellerix.data.Class> classes = specification.getClasses();
            for(wellerix.data.Class c : classes){
                Node cur = doc.createElement("class");
                ClassView view = c.getView();
                main.appendChild(cur);
                addAttribute(cur, "id", c.getId()+"");
                addAttribute(cur, "name", c.getName());
                // Numbers are turned into text by concatenation with an empty string.
                addAttribute(cur, "minobj", c.getMinObj()+"");
                addAttribute(cur, "weight", c.getWeight()+"");
                addAttribute(cur, "maxobj", c.getMaxObj()+"");
                addAttribute(cur, "minpartner", c.getMinPartner()+"");
                // The maxpartner value comes from getMaxParnter, the getter as it is named on the
                // class.
                addAttribute(cur, "maxpartner", c.getMaxParnter()+"");
                // The rectangle gives integer position and size, written as four separate
                // attributes.
                Rectangle r = view.getBounds();
                addAttribute(cur, "x", r.x+"");
                addAttribute(cur, "y", r.y+"");
                addAttribute(cur, "width", r.width+"");
                addAttribute(cur, "height", r.height+"");
            }
            ArrayList<Association> assocs = specification.getAssociations();
            for (Association a : assocs){
                Node cur = doc.createElement("association");
                // Concatenation turns a null association name into the text "null", while a null
                // class name is passed to addAttribute as it is.
                addAttribute(cur, "name", a.getName()+"");
                addAttribute(cur, "id", a.getId()+"");
                main.appendChild(cur);
                for(AssociationEnd e : a.getEnds()){
                    Node end = doc.createElement("associationend");
                    // Each end stores only the id of its class, matching an id written in the
                    // class elements above.
                    addAttribute(end, "assclass", e.assclass.getId()+"");
                    addAttribute(end, "type", e.type+"");
                    addAttribute(end, "min", e.getMin()+"");
                    addAttribute(end, "max", e.getMax()+"");
                    cur.appendChild(end);
                }
            }
            for (Constraint c : specification.getConstraints()){
                Node cur = doc.createElement("constraint");
                addAttribute(cur,"id", c.getId()+"");
                addAttribute(cur,"name",c.getName());
                // Written as "true" or "false".
                addAttribute(cur,"isactive",c.isActive()+"");
                main.appendChild(cur);
                // Left-hand and right-hand parts use different element names, so the side of each
                // part is kept in the file.
                for (Constraint.ConstraintPart cp : c.getLhs()){
                    Node part = doc.createElement("constraintpartlhs");
                    addAttribute(part,"association",cp.association.getId()+"");
                    // Each part names its association by id and carries its inv flag as "true" or
                    // "false".
                    addAttribute(part,"inv",cp.inv+"");
                    cur.appendChild(part);
                }
                for (Constraint.ConstraintPart cp : c.getRhs()){
                    Node part = doc.createElement("constraintpartrhs");
                    addAttribute(part,"association",cp.association.getId()+"");
                    addAttribute(part,"inv",cp.inv+"");
                    cur.appendChild(part);
                }
            }
            toDisk(path);
        }catch (Exception e){
            // Any exception is printed and reported as false, which DomainXMLExport turns into its
            // own failure.
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
