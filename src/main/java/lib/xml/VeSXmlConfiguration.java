/*
 * Base for configuration objects kept in step with an XML document through VeSXmlTree.
 * Construction parses the seed string, read from the subclass's public SS_XML_SEMENTE field, into
 * the object's own document. XmlGet caches a plain serialization and drops the document, while
 * XmlGraphicGet re-serializes from the live document as long as it exists.
 */
package lib.xml;

import java.io.Serializable;

public abstract class VeSXmlConfiguration implements Serializable {

  private static final long serialVersionUID = -4703355793625518578L;

  // XmlNodes
  private VeSXmlDocument io_xml_document;

  // XML IO
  private String is_xml_document;

  protected VeSXmlConfiguration() throws VeSXmlException {

    VeSXmlTree.StructureSet(this, io_xml_document = new VeSXmlDocument(getClass().getName(), XmlSementeGet()));
  }

  public VeSXmlConfiguration(String as_xml) throws VeSXmlException {
    this();
    // The input XML is parsed into a separate document, which goes to StructureSet, while the
    // object's own document goes to StructureGet.
    VeSXmlDocument lo_xml_document = new VeSXmlDocument("VeSXmlConfiguration - Document", as_xml);

    VeSXmlTree.StructureSet(this, lo_xml_document);
    VeSXmlTree.StructureGet(this, io_xml_document);

  }

  public final VeSXmlDocument XmlDocumentGet() {
    return io_xml_document;
  }

  public final String XmlGet() throws VeSXmlException {
    if (is_xml_document == null)
      XmlClose(false);
    return is_xml_document;
  }

  public final String XmlGraphicGet() throws VeSXmlException {
    if (io_xml_document != null)
      XmlClose(true);

    return is_xml_document;
  }

  public final void XmlClose(boolean ab_visual) throws VeSXmlException {
    if (ab_visual) {
      io_xml_document.Commit();
      VeSXmlTree.StructureGet(this, io_xml_document);
      io_xml_document.Commit();
      is_xml_document = io_xml_document.XmlGet();
    } else {
      is_xml_document = VeSXmlTree.ObjectToXml(this, io_xml_document).XmlGet();
      XmlDocRemove();
    }
  }

  public final void XmlDocRemove() {
    io_xml_document = null;
  }

  public final void XmlRemove() {
    XmlDocRemove();
    is_xml_document = null;
  }

  protected String XmlSementeGet() throws VeSXmlException {
    String ls_xm_seed = null;

    try {
      // getField sees only public fields, so a missing field, a non-String value or any other
      // failure becomes a VeSXmlException.
      ls_xm_seed = (String) getClass().getField("SS_XML_SEMENTE").get(this);
    } catch (Exception ex) {
      throw new VeSXmlException("Fail to process seed XML", ex);
    }
    return ls_xm_seed;

  }
}
