/*
 * Growable bit sequence packed into an int array. Bit i is stored in word i/32 at position i%32,
 * least-significant first. Appends extend size and grow storage on demand. Reads, byte export, XOR
 * and the string form all go through getBit or the packed words.
 */
package app.bits;

import java.util.Arrays;

final public class BitArray implements Cloneable {

    private int[] words;
    /**
     * Number of valid bits. The words array may hold more capacity than this.
     */
    private int size;

    public BitArray() {
        size = 0;
        words = new int[1];
    }

    BitArray(int[] words, int size) {
        this.words = words;
        this.size = size;
    }

    private void ensureCapacity(int size) {
        // words.length << 5 is the capacity in bits. Growth is to exactly the word count needed:
        // size 33 needs (33+31)/32 = 2 words. Appending one bit at a time therefore grows the
        // array by one word every 32 bits.
        if (size > (words.length << 5)) {
            int[] newBits = wordsFor(size);
            System.arraycopy(words, 0, newBits, 0, words.length);
            words = newBits;
        }
    }

    private static int[] wordsFor(int size) {
        final int lengthRequired = (size + 31) / 32;
        return new int[lengthRequired];
    }

    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            // size >> 5 picks the word and size & 0x1F picks the bit within it, so bit 37 goes to
            // word 1, bit 5. A false bit needs no write because new words start at zero.
            words[size >> 5] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public void appendAll(BitArray other) {
        final int otherSize = other.size;
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(other.getBit(i));
        }
    }

    /**
     * Appends the least-significant bits, from value, in order from most-significant to
     * least-significant. For example, appending 6 bits from 0x000001E will append the bits
     * 0, 1, 1, 1, 1, 0 in that order.
     */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + numBits);
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            // Takes bits from position numBits-1 down to 0. A numBits of 0 appends nothing.
            appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) return false;
        BitArray other = (BitArray) o;
        return this.size == other.size && Arrays.equals(this.words, other.words);
    }

    @Override
    public BitArray clone() {
        return new BitArray((int[]) words.clone(), size);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(words);
    }

    public boolean getBit(int i) {
        // The index must be below words.length * 32 or the array access throws. Indexes past size
        // but within capacity do not throw.
        return (words[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public int getSize() {
        return size;
    }

    public int getSizeInBytes() {
        // Rounds up, so 9 bits need 2 bytes.
        return (size + 7) / 8;
    }

    /**
     * Packs 8 bits per byte, with the first bit going into the high bit: bits 1,0,1,0,0,0,0,0 give
     * 0xA0. It reads bits bitOffset through bitOffset + 8*numBytes - 1, so that range must fall
     * within capacity.
     */
    public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[offset + i] = (byte) theByte;
        }
    }

    /**
     * XOR this Bitmap with another.
     */
    public void xor(BitArray other) {

        if (size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }

        for (int i = 0; i < words.length; i++) {
            // The last int could be incomplete (i.e. not have 32 bits in
            // it) but there is no problem since 0 XOR 0 == 0.
            words[i] ^= other.words[i];
        }
    }

    @Override
    public String toString() {
        // Capacity estimate of one char per bit plus one space per 8-bit group. For 10 bits it is
        // 10 + 1 + 1 = 12, which matches the output: a space, 8 chars, a space, then 2 chars.
        int size = (this.size + (this.size / 8)) + 1;
        StringBuilder result = new StringBuilder(size);
        for (int i = 0; i < this.size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
