package app.schema;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * ValueEncoderContext provides access to functionality required by an encoder to encode a single
 * value.
 */
public interface ValueEncoderContext {

  /** Encodes the given value. */
  @NonNull
  ValueEncoderContext encode(String value) throws IOException;

  /**
   * Returns a context so successive values can be chained in one expression.
   */
  @NonNull
  ValueEncoderContext encode(boolean value) throws IOException;
}
