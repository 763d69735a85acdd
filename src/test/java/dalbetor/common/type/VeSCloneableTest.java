/*
 * Checks that VeSCloneable.Util.AllElementsClone copies a mixed LinkedList into a new LinkedList.
 * The element that implements VeSCloneable is cloned, and the String is passed through as the same
 * instance.
 */
package dalbetor.common.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class VeSCloneableTest {

  private static final class Item implements VeSCloneable {
    int in_value;

    Item(int an_value) {
      in_value = an_value;
    }

    @Override
    public Object clone() {
      try {
        // The copy from Object.clone carries in_value field by field, which the value check on the
        // cloned element relies on.
        return super.clone();
      } catch (CloneNotSupportedException ex) {
        throw new InternalError(ex);
      }
    }
  }

  @Test
  void allElementsCloneCopiesCloneableElementsIntoANewCollectionOfTheSameClass() {
    final Item lo_item = new Item(7);
    final String ls_other = "other";
    final LinkedList<Object> lo_source = new LinkedList<Object>();
    lo_source.add(lo_item);
    lo_source.add(ls_other);

    final LinkedList<Object> lo_copy = VeSCloneable.Util.AllElementsClone(lo_source);

    assertNotSame(lo_source, lo_copy);
    assertEquals(LinkedList.class, lo_copy.getClass());
    assertEquals(2, lo_copy.size());
    // Index 0 must be a distinct Item with the same value 7, while index 1 stays the very same
    // String, because it is not cloned.
    assertNotSame(lo_item, lo_copy.get(0));
    assertEquals(7, ((Item) lo_copy.get(0)).in_value);
    assertSame(ls_other, lo_copy.get(1));
    // The source keeps its own elements.
    assertSame(lo_item, lo_source.get(0));
  }
}
