package app.torrelio;

import java.util.Objects;

/**
 * Preconditions is simply a static set of assertions used for sanity checking.
 */
public final class Preconditions {

  /**
   * Throws if {@code object} is null.
   *
   * @param object the object to check
   */
  public static void checkNotNull(Object object) {
    // Throws NullPointerException with a fixed message and otherwise does nothing.
    Objects.requireNonNull(object, "Object can not be null");
  }
}
