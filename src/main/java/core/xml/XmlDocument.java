package core.xml;

import core.DatabaseException;

import java.io.FileReader;
import java.io.StringReader;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlDocument {
    private String rootName;
    private XPath xpath;
    private Element root;
    private FileReader fileReader;
    private StringReader stringReader;
    private String xml;

    private XmlDocument() {
        this.setRootName("");
        this.setXpath(XPathFactory.newInstance().newXPath());
    }
    public XmlDocument(String xml) {
        this();
        this.parse(xml);
    }

    /**
     * A parse failure is printed and rethrown as DatabaseException with the original message and
     * stack trace, so no instance is made from text that does not parse.
     */
    private void parse(String string) {
        try {
            InputSource inputSource = new InputSource(new StringReader(string));
            Node node = (Node) getXpath().evaluate("/*", inputSource, XPathConstants.NODE);
            setRootName(node.getNodeName());
            setRoot((Element) node);
            setXml(string);
        } catch (Exception err) {
            err.printStackTrace();
            throw new DatabaseException(err.getMessage(), err.getStackTrace());
        }
    }
    /**
     * The result is the expression's XPath string value, so a path that matches nothing gives an
     * empty string. Any failure, including the null XPath left by close, becomes a
     * DatabaseException.
     */
    public String query(String xPath){
        try {
            return getXpath().evaluate(xPath, getRoot());
        } catch (Exception xe) {
            throw new DatabaseException(xe.getMessage(), xe.getStackTrace());
        }
    }

    /**
     * close leaves the source text in place, so this still returns it afterwards.
     */
    @Override
    public String toString() {
        return (this.getXml() != null ? this.getXml() : super.toString());
    }

    private void setRootName(String rootName) {
        this.rootName = rootName;
    }

    private Element getRoot() {
        return root;
    }

    private void setRoot(Element root) {
        this.root = root;
    }

    private XPath getXpath() {
        return xpath;
    }

    private void setXpath(XPath xpath) {
        this.xpath = xpath;
    }

    private FileReader getFileReader() {
        return fileReader;
    }

    private void setFileReader(FileReader fileReader) {
        this.fileReader = fileReader;
    }
    /**
     * Failures while closing a reader are ignored, and each reader is then set to null, so a
     * second call skips them.
     */
    public void close() {
        if (this.getFileReader() != null) {
            try {
                this.getFileReader().close();
            } catch (Exception e) {

            }
            this.setFileReader(null);
        }
        if (this.getStringReader() != null) {
            try {
                this.getStringReader().close();
            } catch (Exception e) {

            }
            this.setStringReader(null);
        }
        this.setXpath(null);
        this.setRoot(null);
        this.setRootName(null);
    }

    /**
     * Runs close on collection. Every exception here is swallowed, so finalization never
     * propagates one.
     */
    @Override
    protected void finalize() {
        try {
            this.close();
        } catch (Exception e) {

        }
        try {
            try {
                super.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception err) {

        }
    }

    private StringReader getStringReader() {
        return stringReader;
    }

    private void setStringReader(StringReader stringReader) {
        this.stringReader = stringReader;
    }

    private String getXml() {
        return xml;
    }

    private void setXml(String xml) {
        this.xml = xml;
    }
}
