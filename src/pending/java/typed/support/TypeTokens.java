/*
 * Builds a d_2 from an anonymous TypeMarker subclass and the TypeMarker class.
 */
package typed.support;

import k8.d_2;

public class TypeTokens {
    public static d_2<?> typeToken() {
        d_2<?> type = d_2.i(new TypeMarker() {
        }, TypeMarker.class);
        return type;
    }
}
