package wellerix.export;

import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Specification;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.InstanceView;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a configuration file as ConfigurationXMLExport writes it, with its views; instances take
 * the class of the specification named by "instanceOf".
 */
public class ConfigurationXMLImport{

    protected Specification specification;

    public ConfigurationXMLImport(Specification s){
        this.specification = s;
    }

    /**
     * Returns null when the file cannot be read.
     */
    public Configuration loadFromDisk(String path){
        try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Element main = factory.newDocumentBuilder().parse(path).getDocumentElement();
            if (!main.getNodeName().equals("configuration"))
                return null;
            // A name clash with another configuration of the domain is resolved by the
            // constructor.
            Configuration c = new Configuration(specification);
            ConfigurationView cv = new ConfigurationView(c);
            c.setView(cv);
            // A missing attribute reads as an empty string, which parseDouble rejects, so the
            // whole load returns null.
            double scale = Double.parseDouble(main.getAttribute("scale"));
            cv.getDiagram().getTransform().setTransform(scale, 0, 0, scale,
                    Double.parseDouble(main.getAttribute("transx")),
                    Double.parseDouble(main.getAttribute("transy")));
            // Ids in the file only join its elements; the loaded objects take new ids.
            Map<String, Instance> instances = new HashMap<>();
            // Instances are read before links so every link end can be found by its file id.
            NodeList list = main.getElementsByTagName("instance");
            for (int k = 0; k < list.getLength(); k++){
                Element e = (Element) list.item(k);
                wellerix.data.Class type = null;
                // The last class with a matching name wins. If none matches, type stays null and
                // the Instance constructor fails on it, so the load returns null.
                for (wellerix.data.Class cl : specification.getClasses())
                    if (cl.getName().equals(e.getAttribute("instanceOf")))
                        type = cl;
                // The constructor already adds the instance to c.
                Instance i = new Instance(type, c);
                i.setName(e.getAttribute("name"));
                // The view centres its circle on the point after sizing it from the name.
                i.setView(new InstanceView(i, new Point(Integer.parseInt(e.getAttribute("x")),
                        Integer.parseInt(e.getAttribute("y")))));
                instances.put(e.getAttribute("id"), i);
            }
            list = main.getElementsByTagName("link");
            for (int k = 0; k < list.getLength(); k++){
                // Only the first two linkend elements are read. With fewer, item returns null and
                // the load fails.
                NodeList ends = ((Element) list.item(k)).getElementsByTagName("linkend");
                // A link end whose id is unknown passes null.
                cv.addLink(instances.get(((Element) ends.item(0)).getAttribute("instance")),
                        instances.get(((Element) ends.item(1)).getAttribute("instance")));
            }
            return c;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
