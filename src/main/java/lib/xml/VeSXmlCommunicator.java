/*
 * Pairs a host and a guest VeSXmlDocument and moves data between them by element path. ElementCopy
 * adds a copy of a host element under a guest element, ValueCopy copies text only, and IsEquals
 * compares the serialized forms of both elements.
 */
package lib.xml;

public class VeSXmlCommunicator {

  // XML Nodes
  private VeSXmlDocument ix_host;
  private VeSXmlDocument ix_guest;

  public VeSXmlCommunicator(VeSXmlDocument ax_host, VeSXmlDocument ax_guest) {
    ix_host = ax_host;
    ix_guest = ax_guest;
  }

  public String HostGet() {
    return ix_host.NameGet();
  }

  public String GuestGet() {
    return ix_guest.NameGet();
  }

  public void ElementCopy(String as_host_element, String as_guest_element) throws VeSXmlException {
    ix_guest.ElementGet(as_guest_element).ChildAdd(ix_host.ElementGet(as_host_element));
    // Commit re-serializes the guest so its XmlGet text includes the copy; ValueCopy has no such
    // call, so the guest text changes only at its next Commit.
    ix_guest.Commit();
  }

  public void ValueCopy(String as_host_element, String as_guest_element) {
    ix_guest.ElementGet(as_guest_element).ValueSet(ix_host.ElementGet(as_host_element).ValueGet());
  }

  public boolean IsEquals(String as_host_element, String as_guest_element) {
    return VeSXmlTree.ElementRefactor(ix_host.ElementGet(as_host_element)).equals(VeSXmlTree.ElementRefactor(ix_guest.ElementGet(as_guest_element)));
  }

}
