/*
 * Contract for a banner view that can be told to open the discover screen.
 */
package app.explore;

public interface BannerView {
    void navigateToDiscover();
}
