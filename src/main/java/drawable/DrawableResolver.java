/*
 * Maps a drawable name to an Android resource id.
 */
package drawable;

public interface DrawableResolver {
  int getDrawableId(String drawable);
}
