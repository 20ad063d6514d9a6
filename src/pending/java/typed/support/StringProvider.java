/*
 * Exposes one method returning a string wrapped in i_2.
 */
package typed.support;

import c7.i_2;

public interface StringProvider {
    i_2<String> fetchValue();
}
