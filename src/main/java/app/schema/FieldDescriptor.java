package app.schema;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** FieldDescriptor describes a field and some meta-data of it via {@link #getName()}. */
public final class FieldDescriptor {

  private final String name;
  /**
   * Keyed by each annotation's annotationType(). The map is always empty or an unmodifiable copy,
   * so equals and hashCode stay stable.
   */
  private final Map<Class<?>, Object> properties;

  private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Creates a builder for {@link FieldDescriptor} using given field name. */
  @NonNull
  public static Builder builder(@NonNull String name) {
    return new Builder(name);
  }

  /** Creates a {@link FieldDescriptor} with given field name and no extra meta-data. */
  @NonNull
  public static FieldDescriptor of(@NonNull String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  /** Gets the name of {@link FieldDescriptor}. */
  @NonNull
  public String getName() {
    return name;
  }

  /** Looks up for meta-data of the given type on the {@link FieldDescriptor}. */
  @SuppressWarnings("unchecked")
  public <T extends Annotation> T getAnnotation(@NonNull Class<T> annotationType) {
    // Returns null when no annotation of that type was added.
    return (T) properties.get(annotationType);
  }

  /** Returns {@code true} if {@code obj} is a {@link FieldDescriptor} with same name and properties. */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) obj;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  /** Combines the name's hash code with the hash code of the properties map. */
  @Override
  public int hashCode() {
    // For example, name "a" with no properties gives 97 * 31 + 0 = 3007.
    return name.hashCode() * 31 + properties.hashCode();
  }

  /**
   * Returns a JSON-like representation of the {@link FieldDescriptor} with the {@code name} and the
   * {@code properties}.
   *
   * <p>Example: {@code "FieldDescriptor{name=foo, properties=[]}}
   */
  @NonNull
  @Override
  public String toString() {
    // Prints only the annotation values, so a descriptor without meta-data shows "properties=[]".
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }

  /** A builder for {@link FieldDescriptor}. */
  public static final class Builder {

    private final String name;
    /**
     * Stays null until the first addProperty, so builds without meta-data use the empty map.
     */
    private Map<Class<?>, Object> properties = null;

    Builder(String name) {
      this.name = name;
    }

    /** Builds the {@code FieldDescriptor} with given name and properties. */
    @NonNull
    public FieldDescriptor build() {
      // Copies the map so later addProperty calls on this builder do not change descriptors
      // already built.
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.<Class<?>, Object>emptyMap()
              : Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    /** Adds new meta-data of given {@code Annotation}. */
    @NonNull
    public <T extends Annotation> Builder addProperty(@NonNull T annotation) {
      if (properties == null) {
        properties = new HashMap<>();
      }
      // A second annotation of the same type replaces the first.
      properties.put(annotation.annotationType(), annotation);
      return this;
    }
  }
}
