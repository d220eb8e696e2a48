/*
 * Serializes one configuration to its own XML file. The file has a root element carrying the
 * diagram's zoom and translation, one instance element per instance, and one link element per link
 * whose link ends name instances by id. The target file name is normally derived from the domain
 * file path and the configuration name. That name is written back onto the view, where
 * DomainXMLExport reads it afterwards to build the relative path in the domain file. The DOM is
 * built in the inherited doc field and handed to toDisk at the end.
 */
package wellerix.export;

import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.env.Environment;
import wellerix.gui.view.InstanceView;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class ConfigurationXMLExport extends XMLExport{

        /**
         * The configuration whose instances, links and view are written; set once by the
         * constructor.
         */
        protected Configuration configuration;

        public ConfigurationXMLExport(Configuration c){
            this.configuration = c;
        }

        @Override
        public boolean save(String path) {
            return save(path, false);
        }

        /**
         * When isTmp is true, or the view is missing or has no path yet, the configuration file path
         * is derived from the domain path. For example, "a/d.cld" with name "c1" gives "a/d.c1.clc".
         * Otherwise the path argument is ignored and the view's stored path is reused. Returns
         * false after printing the stack trace on any exception.
         */
        public boolean save(String path, boolean isTmp){
            try{
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.newDocument();
                doc.setXmlStandalone(true);
                Node main = doc.createElement("configuration");
                // String.replace changes every occurrence of the domain ending, and a path without
                // that ending comes back unchanged, so ownPath then equals the given path.
                String ownPath = path.replace("."+Environment.DOMAIN_ENDING, "."+configuration.getName()+
                        "."+Environment.CONFIGURATION_ENDING);
                if (configuration.getView() != null){
                    if (isTmp || configuration.getView().getPath() == null){
                        path = ownPath;
                        // Storing the derived path on the view lets the next non-temporary save
                        // reuse it instead of deriving it again.
                        configuration.getView().setPath(path);
                    }
                    else
                        path = configuration.getView().getPath();
                    AffineTransform trafo = configuration.getView().getDiagram().getTransform();
                    // Only the X scale is stored, together with the two translation components of
                    // the diagram transform.
                    addAttribute(main, "scale", trafo.getScaleX()+"");
                    addAttribute(main, "transx", trafo.getTranslateX()+"");
                    addAttribute(main, "transy", trafo.getTranslateY()+"");
                }
                else
                    path = ownPath;
                doc.appendChild(main);
                ArrayList<Instance> instances = configuration.getInstances();
                for(Instance i : instances){
                    Node cur = doc.createElement("instance");
                    main.appendChild(cur);
                    addAttribute(cur, "id", i.getId()+"");
                    addAttribute(cur, "name", i.getName());
                    // The type is recorded by its class name, not by a class id.
                    addAttribute(cur, "instanceOf", i.getType().getName());
                    InstanceView view = i.getView();
                    if (view != null){
                        // The int cast truncates toward zero, so a center at 12.9 is saved as 12,
                        // while the radius keeps its own text form.
                        addAttribute(cur, "x", ((int)view.getCenter().getX())+"");
                        addAttribute(cur, "y", ((int)view.getCenter().getY())+"");
                        addAttribute(cur, "radius", view.getRadius()+"");
                    }
                }
                ArrayList<Link> links = configuration.getLinks();
                for(Link l : links){
                    Node cur = doc.createElement("link");
                    main.appendChild(cur);
                    for(Instance i : l.getInstances()){
                        Node end = doc.createElement("linkend");
                        // Each end refers to an instance by the same id written in the instance
                        // elements, which all come before any link element.
                        addAttribute(end, "instance", i.getId()+"");
                        cur.appendChild(end);
                    }
                }
                toDisk(path);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        }

}
