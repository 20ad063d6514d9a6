package app.schema;

import androidx.annotation.NonNull;

import java.io.IOException;

/** Encodes the values of an object's fields, each described by a {@link FieldDescriptor}. */
public interface ObjectEncoder {

  /**
   * Each overload returns an encoder so field writes can be chained. The overload is chosen by the
   * value's static type.
   */
  @NonNull
  ObjectEncoder encode(@NonNull FieldDescriptor field, int value) throws IOException;

  @NonNull
  ObjectEncoder encode(@NonNull FieldDescriptor field, long value) throws IOException;

  @NonNull
  ObjectEncoder encode(@NonNull FieldDescriptor field, boolean value) throws IOException;

  @NonNull
  ObjectEncoder encode(@NonNull FieldDescriptor field, Object value) throws IOException;
}
