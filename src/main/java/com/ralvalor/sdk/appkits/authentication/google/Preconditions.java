/*
 * Null check that throws NullPointerException with a fixed message.
 */
package com.ralvalor.sdk.appkits.authentication.google;

import java.util.Objects;

class Preconditions {

  static void checkNotNull(Object reference) {
    Objects.requireNonNull(reference, "Object can not be null");
  }
}
