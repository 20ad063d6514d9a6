/*
 * set writes a slot and its bit together. Getters and copyFrom check the bit first, and each
 * getter returns its own fallback for an unset slot. count() is the number of slots set.
 */
package bits

/**
 * Holds up to ten int values; a bit mask records which of them have been set.
 */
class BitMaskedIntArray {
  private val values = IntArray(10)
  private var presentMask = 0

  fun getValue1() = if (presentMask and 0x2 != 0) values[1] else -1
  /**
   * An unset slot 7 yields 65535.
   */
  fun getValue7() = if (presentMask and 0x80 != 0) values[7] else Char.MAX_VALUE.toInt()
  fun getValue4() = if (presentMask and 0x10 != 0) values[4] else Int.MAX_VALUE
  fun getValue5OrDefault(default: Int) = if (presentMask and 0x20 != 0) values[5] else default

  fun isSet(key: Int) = (1 shl key) and presentMask != 0

  fun valueAt(idx: Int) = values[idx]

  fun set(key: Int, value: Int): BitMaskedIntArray {
    // Keys outside 0..9 are ignored without error, so set(12, 5) leaves the mask and count
    // unchanged.
    if (key in values.indices) {
      presentMask = presentMask or (1 shl key)
      values[key] = value
    }
    return this
  }

  fun count() = presentMask.countOneBits()

  fun copyFrom(other: BitMaskedIntArray) {
    for (i in 0 until 10)
      if (other.isSet(i))
        set(i, other.valueAt(i))
  }
}
