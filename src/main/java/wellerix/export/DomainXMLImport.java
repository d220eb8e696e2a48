/*
 * Reads a domain file with a SAX filter and loads the files it points to while parsing. The
 * specification element loads the specification file, and each configuration element loads a
 * configuration file against the specification read so far. Paths in the domain file are taken
 * relative to the domain file's own folder. After parsing, the largest configuration id is handed
 * to DataObject so that numbering of configurations continues from it. Callers read the results
 * through the getters after loadFromDisk returns true.
 */
package wellerix.export;

import wellerix.data.Configuration;
import wellerix.data.DataObject;
import wellerix.data.Specification;

import java.io.File;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

public class DomainXMLImport{

    /**
     * Null until a configurations element has been parsed.
     */
    protected ArrayList<Configuration> configurations;
    protected Specification specification;
    protected String dir;
    /**
     * Name of the diagram that was active when the file was saved, or null if the domain element
     * has no active attribute.
     */
    protected String active;

    public ArrayList<Configuration> getConfigurations(){
        return configurations;
    }
    
    public Specification getSpecification(){
        return specification;
    }
    
    public String getActive(){
        return active;
    }

    public boolean loadFromDisk(String path){
        try{
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            // do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            
            // Relative "path" attributes are resolved against this directory.
            dir = new File(path).getAbsoluteFile().getParent();
            // Reset on each load, so an active name from a previous file does not remain when the
            // new file lacks the attribute.
            active = null;
            DiagramSaxParser sax = new DiagramSaxParser();
            // The filter reads through the reader set as its parent, so parse events reach the
            // callbacks below.
            sax.setParent(reader);
            sax.parse(path);
            setIds();
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    class DiagramSaxParser extends XMLFilterImpl{

            @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

            @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

            @Override
        public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts) throws SAXException {
            if (localName.equals("domain")) {
                // getIndex returns -1 when the attribute is absent, which leaves active null.
                if (atts.getIndex("active") != -1)
                    active = atts.getValue("active");
            }
            if (localName.equals("specification")){
                SpecificationXMLImport sxi = new SpecificationXMLImport();
                // The stored path starts with "./", so "./d.cls" with dir "/x/a" becomes
                // "/x/a/./d.cls".
                specification = sxi.loadFromDisk(dir+File.separator+atts.getValue("path"));
            }else if (localName.equals("configurations")){
                configurations = new ArrayList<>();
            }else if (localName.equals("configuration")){
                // The importer receives the specification field as it stands now, so only a
                // specification element placed earlier in the file is seen here.
                ConfigurationXMLImport cxi = new ConfigurationXMLImport(specification);
                Configuration c = cxi.loadFromDisk(dir+File.separator+atts.getValue("path"));
                // A configuration that fails to load is skipped, so the list can hold fewer
                // entries than the file names.
                if (c != null){
                    // The name stored in the domain file replaces whatever name the configuration
                    // file gave.
                    c.setName(atts.getValue("name"));
                    configurations.add(c);
                }
            }
            // The event is passed on downstream with element names lowercased.
            super.startElement(namespaceURI, localName.toLowerCase(), qualifiedName.toLowerCase(), atts);
        }

            @Override
        public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
            super.endElement(namespaceURI, localName.toLowerCase(), qualifiedName.toLowerCase());
        }

            @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }
    }
    

    /**
     * For example, ids 3, 9 and 5 give 9; with an empty list, Integer.MIN_VALUE is passed on.
     */
    protected void setIds(){
        int max = Integer.MIN_VALUE;
        for(Configuration c : configurations)
            max = Math.max(max, c.getId());
        DataObject.setId(Configuration.class, max);
    }    

}
