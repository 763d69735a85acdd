package lib;

import java.util.Vector;

/**
 * A raw Vector; serialisable and cloneable as Vector is.
 */
@SuppressWarnings("rawtypes")
public class VeSVector extends Vector {

  private static final long serialVersionUID = 4503877425614720338L;

  public VeSVector() {
    super();
  }

  public VeSVector(int an_capacity) {
    super(an_capacity);
  }
}
