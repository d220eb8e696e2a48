package wellerix.export;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base of the XML exports: builds a DOM document and writes it to a file.
 */
public abstract class XMLExport{

    /**
     * Subclasses build this document before calling toDisk, which writes whatever it holds.
     */
    protected Document doc;

    /**
     * Sets the attribute on the element; a null value writes nothing.
     */
    protected void addAttribute(Node node, String name, String value){
        // Skipping null lets callers pass optional values without checks, and the attribute is
        // then absent from the file.
        if (value != null)
            ((Element) node).setAttribute(name, value);
    }

    protected void toDisk(String path) throws Exception{
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The output is indented so the file stays readable by hand.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // This writes to the file at path, replacing its content.
        transformer.transform(new DOMSource(doc), new StreamResult(new File(path)));
    }

    public abstract boolean save(String path);

}
