/*
 * Holds a key with a three-state value and converts the codes 1 to 3, or three fixed string
 * tokens, into that value. Any other code or token throws IllegalStateException.
 */
package app.attr

class Attribute(val key: String, val value: AttrValue) : Filter() {

    enum class AttrValue { TRUE, FALSE, ANY }

    companion object {

        @JvmStatic
        fun fromIndex(i: Int): Attribute.AttrValue = when (i) {
            1 -> AttrValue.TRUE
            2 -> AttrValue.FALSE
            3 -> AttrValue.ANY
            else -> throw IllegalStateException("Unknown attrValue: $i")
        }

        @JvmStatic
        fun fromString(attrValue: String): Attribute.AttrValue = when (attrValue) {
            "val_true" -> AttrValue.TRUE
            "val_false" -> AttrValue.FALSE
            "val_any" -> AttrValue.ANY
            else -> throw IllegalStateException("Unknown attrValue: $attrValue")
        }
    }


}
