/*
 * Holds an XML tree parsed with SAX and its text form. Parse feeds bytes to the inner handler,
 * which builds VeSXmlElement nodes and stores the outermost one as root. Commit then re-serializes
 * the tree, prefixed by XML_CABECALHO, into the cached string that XmlGet returns. Elements set
 * the package-visible ib_modified flag on any change, and Commit rebuilds only when it is set, so
 * edits reach XmlGet only after a Commit. Parse, Commit and XmlGet lock on the document.
 */
package lib.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class VeSXmlDocument {

  // XML Parsers
  private final VeSXmlHandler ix_handler = new VeSXmlHandler();
  private SAXParser ix_sax_parser;
  private final InputSource io_input_source;

  // XML Data
  public static final String XML_CABECALHO = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File -->";

  public static final String XML_ROOT = "XMLRoot";

  /**
   * The default seed is the header plus an empty XMLRoot element, which becomes the root.
   */
  public static final String XML_SEMENTE = XML_CABECALHO + "<" + XML_ROOT + "></" + XML_ROOT + ">";

  // XMLDocument
  public static final String UNNAMED_DOCUMENT = "UNNAMED DOCUMENT";
  private final String is_name;
  private String is_xml;
  private final StringBuilder is_buffer;

  volatile boolean ib_modified;

  // XMLElements
  private VeSXmlElement ix_element_root;

  public VeSXmlDocument(String as_name) throws VeSXmlException {
    this(as_name, XML_SEMENTE);
  }

  public VeSXmlDocument(String as_name, String as_xml) throws VeSXmlException {
    try {
      SAXParserFactory lo_factory = SAXParserFactory.newInstance();
      // External entities are not resolved
      lo_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      lo_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      ix_sax_parser = lo_factory.newSAXParser();
    } catch (Exception ex) {
      // On failure the exception is only printed, and ix_sax_parser is left null.
      ex.printStackTrace();
    }
    io_input_source = new InputSource();
    is_buffer = new StringBuilder(4096);
    ib_modified = false;
    is_name = as_name != null ? as_name : UNNAMED_DOCUMENT;
    Parse(as_xml);
  }

  public VeSXmlDocument(String as_name, VeSXmlElement ax_element_root) throws VeSXmlException {
    try {
      SAXParserFactory lo_factory = SAXParserFactory.newInstance();
      // External entities are not resolved
      lo_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      lo_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      ix_sax_parser = lo_factory.newSAXParser();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    io_input_source = new InputSource();
    is_buffer = new StringBuilder(4096);
    ib_modified = false;

    is_name = as_name != null ? as_name : UNNAMED_DOCUMENT;
    // A supplied root is used as is and marked modified so the Commit below serializes it. A null
    // root falls back to parsing the seed, after which Commit finds nothing to do and returns
    // false.
    if (ax_element_root != null) {
      this.ix_element_root = ax_element_root;
      ib_modified = true;
    } else
      Parse(XML_SEMENTE);

    Commit();
  }

  public String XmlGet() {
    synchronized (this) {
      return is_xml;
    }
  }

  public boolean Commit() {
    synchronized (this) {
      boolean lb_return = false;
      // Returns true only when it rebuilt the text; otherwise is_xml is left as it was.
      if (ib_modified) {
        Refactor();
        is_xml = is_buffer.toString();
        is_buffer.delete(0, is_buffer.length());
        lb_return = true;
        ib_modified = false;
      }
      return lb_return;
    }
  }

  public VeSXmlElement RootElementGet() {
    return ix_element_root;
  }

  public VeSXmlElement ElementGet(String as_element) {
    // Paths are relative to the root and exclude its own name: with the seed, "a/b" finds child a
    // of XMLRoot, then its child b. A step with no matching child gives null.
    return ix_element_root.ElementGet(as_element);
  }

  public boolean hasModified() {
    return ib_modified;
  }

  public String NameGet() {
    return is_name;
  }

  private void Refactor() {
    synchronized (this) {
      is_buffer.delete(0, is_buffer.length());
      is_buffer.append(VeSXmlDocument.XML_CABECALHO);
      VeSXmlTree.ElementRefactor(ix_element_root, is_buffer);
    }
  }

  public boolean Parse(char[] ah_xml) throws VeSXmlException {
    return Parse(new String(ah_xml));
  }

  public boolean Parse(String as_xml) throws VeSXmlException {
    // Bytes are taken as ISO-8859-1, matching the header's declared encoding; characters outside
    // that set become '?'.
    return Parse(new ByteArrayInputStream(as_xml.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
  }

  public boolean Parse(InputStream ao_is_xml) throws VeSXmlException {
    synchronized (this) {
      boolean lb_return = false;

      try {
        io_input_source.setByteStream(ao_is_xml);
        ix_sax_parser.parse(io_input_source, ix_handler);
        // Setting the flag guarantees that Commit rebuilds, so a successful Parse returns true. A
        // parse error throws and leaves the previous root in place, because the root is replaced
        // only when the outermost element closes.
        ib_modified = true;
        lb_return = Commit();
      } catch (IOException ex) {
        throw new VeSXmlException(this, ex);
      } catch (SAXException ex) {
        throw new VeSXmlException(this, ex);
      }
      return lb_return;
    }
  }

  private final class VeSXmlHandler extends DefaultHandler {

    // XML Cursor
    private VeSXmlElement ix_element;

    @Override
    public void characters(char[] as_chars, int in_start, int in_length) throws SAXException {
      // All text inside an element, including whitespace between child tags, is appended to the
      // element currently open.
      ix_element.ValueAppend(as_chars, in_start, in_length);
    }

    @Override
    public void startDocument() throws SAXException {
      ix_element = null;

    }

    @Override
    public void endDocument() throws SAXException {
      ix_element = null;
    }

    @Override
    public void startElement(String as_uri, String as_local_name, String as_qname, Attributes ao_attributes) throws SAXException {
      // The constructor adds the new element to the open one's children, so the tree grows as tags
      // open. A null cursor makes it a root-level element tied to this document.
      ix_element = new VeSXmlElement(as_qname, null, ix_element, ao_attributes, VeSXmlDocument.this);
    }

    @Override
    public void endElement(String as_uri, String as_local_name, String as_qname) throws SAXException {
      // Closing moves the cursor up; closing the outermost element stores it as the new root.
      if (ix_element.ParentGet() != null)
        ix_element = ix_element.ParentGet();
      else
        ix_element_root = ix_element;
    }

    @Override
    public void warning(SAXParseException ex) throws SAXException {
      // Only warnings are reported here; DefaultHandler ignores recoverable errors and throws on
      // fatal ones.
      System.err.println(new StringBuilder("VeSXmlDocument (").append(is_name).append(") - Warning:\r\n\r\n").append(ex.getMessage()).toString());
    }
  }
}
