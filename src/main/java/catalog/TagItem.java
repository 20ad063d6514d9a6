package catalog;

/**
 * One entry of a tag: a PlaylistEntry or a TagItemSoundScape.
 */
public abstract class TagItem {
}
