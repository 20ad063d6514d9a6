/*
 * Declares a source for the device's screen density bucket.
 */
package density;

public interface DensityProvider {

  enum Density {Default, Mdpi, Hdpi, Xhdpi, Xxhdpi, Xxxhdpi}

  Density getDensity();
}
