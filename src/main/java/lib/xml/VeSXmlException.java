/*
 * Exception for XML failures whose message names the document and/or element involved. Every
 * constructor except the message-and-cause one delegates to the three-argument one, which builds
 * the text.
 */
package lib.xml;

import lib.type.VeSException;

public final class VeSXmlException extends VeSException {

  private static final long serialVersionUID = 138040344007111974L;

  public VeSXmlException(String as_message, Throwable ao_cause) {
    super(as_message, ao_cause);
  }

  public VeSXmlException(VeSXmlDocument ao_document) {
    this(ao_document, (VeSXmlElement) null, (Throwable) null);
  }

  public VeSXmlException(VeSXmlDocument ao_document, Throwable ao_cause) {
    this(ao_document, (VeSXmlElement) null, ao_cause);
  }

  public VeSXmlException(VeSXmlElement ao_element) {
    this((VeSXmlDocument) null, ao_element, (Throwable) null);
  }

  public VeSXmlException(VeSXmlElement ao_element, Throwable ao_cause) {
    this((VeSXmlDocument) null, ao_element, ao_cause);
  }

  public VeSXmlException(VeSXmlDocument ao_document, VeSXmlElement ao_element) {
    this(ao_document, ao_element, (Throwable) null);
  }

  public VeSXmlException(VeSXmlDocument ao_document, VeSXmlElement ao_element, Throwable ao_cause) {
    // A document takes precedence: it gives Fail processing XML document "name", plus an optional
    // element reference and ": " with the cause message. Otherwise an element gives the element
    // form, and with neither the cause's own message or "" is used. For example, document "cfg"
    // with cause message "bad" yields Fail processing XML document "cfg": bad.
    super(ao_document == null ? ao_element == null ? (ao_cause == null ? "" : ao_cause.getMessage()) : "Fail processing XML element \"" + VeSXmlTree.ReferenceGet(ao_element) + "\"" + (ao_cause == null ? "" : new StringBuilder(": ").append(ao_cause.getMessage()).toString()) : "Fail processing XML document \"" + ao_document.NameGet() + "\"" + (ao_element == null ? "" : " element \"" + VeSXmlTree.ReferenceGet(ao_element) + "\"") + (ao_cause == null ? "" : new StringBuilder(": ").append(ao_cause.getMessage()).toString()), ao_cause);
  }
}
