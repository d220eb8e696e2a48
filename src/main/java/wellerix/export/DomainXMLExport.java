/*
 * Writes a domain file that points to a specification file and to one file per configuration. Each
 * of those files is saved through its own exporter before its relative path is recorded. The
 * sub-exporters set the view paths that this class then reads back, so each save finishes before
 * the matching path attribute is built. A normal save clears all stored paths first, so every file
 * name is derived from the new domain path. A temporary save keeps the stored paths and also
 * records them as tmppath attributes.
 */
package wellerix.export;

import wellerix.Domain;
import wellerix.MainFrame;
import wellerix.data.Configuration;
import wellerix.env.Environment;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class DomainXMLExport extends XMLExport{

        protected Domain domain;
        protected static String WellerixSeperator = "\\";


        public DomainXMLExport(Domain d){
            this.domain = d;
        }

        @Override
        public boolean save(String path) {
            return save(path, false);
        }

        /**
         * When isTmp is false, all stored paths are cleared first, so every file name is derived
         * again from path. The domain path is set only after a successful write, and only when
         * isTmp is false.
         */
        public boolean save(String path, boolean isTmp){
            try{
                if (!isTmp){
                    // With the view paths cleared, ConfigurationXMLExport sees null and derives
                    // each file name from the new path.
                    domain.setPath(null);
                    domain.getSpecification().getView().setPath(null);
                    for (Configuration c : domain.getConfigurations()){
                        c.getView().setPath(null);
                    }
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.newDocument();
                doc.setXmlStandalone(true);
                SpecificationXMLExport sxe = new SpecificationXMLExport(domain.getSpecification());
                // For example "a/d.cld" becomes "a/d.cls", and the specification exporter stores
                // this path on its view.
                String spath = path.replace("."+Environment.DOMAIN_ENDING,"."+Environment.SPECIFICATION_ENDING);
                if (!sxe.save(spath, isTmp))
                    throw new Exception("Error while saving specification");
                Node main = doc.createElement("domain");
                // The name of the diagram currently shown in the main window is saved, so the
                // import can report it as the active one.
                addAttribute(main,"active", MainFrame.getInstance().getDiagramPanel().getDiagram().getName());
                if (isTmp)
                    addAttribute(main, "tmppath", domain.getPath());
                Node cur = doc.createElement("specification");
                if (isTmp)
                    addAttribute(cur, "tmppath", domain.getSpecification().getView().getPath());
                // Only the file name is kept, prefixed with "." and the separator, so "/x/a/d.cls"
                // is written as "./d.cls" on Unix and is resolved against the domain file's folder
                // on import.
                addAttribute(cur, "path","."+File.separator+new File(domain.getSpecification().getView().getPath()).getName());
                main.appendChild(cur);
                Node configs = doc.createElement("configurations");
                for (Configuration c : domain.getConfigurations()){
                    cur = doc.createElement("configuration");
                    addAttribute(cur,"name", c.getName());
                    if (isTmp)
                        addAttribute(cur, "tmppath", c.getView().getPath());
                    ConfigurationXMLExport cxe = new ConfigurationXMLExport(c);
                    // The domain path is passed here, not spath, because the configuration
                    // exporter derives its own file name from it.
                    if (!cxe.save(path, isTmp))
                        throw new Exception("Error while saving configuration "+c.getName());
                    addAttribute(cur, "path","."+File.separator+new File(c.getView().getPath()).getName());
                    configs.appendChild(cur);
                }
                main.appendChild(configs);
                doc.appendChild(main);
                // The domain file is written last, only after every referenced file has been saved
                // without error.
                toDisk(path);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            // A failed non-temporary save leaves the domain path null, since it was cleared at the
            // start.
            if (!isTmp)
                domain.setPath(path);
            return true;
        }

}
