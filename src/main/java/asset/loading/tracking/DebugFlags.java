/*
 * A private static flag, false at start, readable only through getEnabled().
 */
package asset.loading.tracking;

public final class DebugFlags {

   private static boolean enabled = false;

   public static boolean getEnabled() {
      return enabled;
   }

}
