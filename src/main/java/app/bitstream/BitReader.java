/*
 * Reads bits most-significant first from a byte array while stepping over emulation prevention
 * bytes (a 0x03 after two zero bytes), and decodes Exp-Golomb codes from them. Every read and skip
 * method shares one cursor, bytePosition plus bitOffset. Each time the cursor crosses a byte
 * boundary it consults isEmulationByte, so a skipped 0x03 is never returned as data. checkBounds
 * asserts that the cursor stays in range after each move. canSkipBits and canReadGolomb let a
 * caller test whether a read fits before doing it.
 */
package app.bitstream;

import com.google.android.exoplayer2.util.Assertions;

public final class BitReader {

    public byte[] data;

    /**
     * Index of the byte holding the next bit to read.
     */
    public int bytePosition;

    /**
     * Bit index within that byte, from 0 for the most significant bit through 7.
     */
    public int bitOffset;

    /**
     * Exclusive end bound compared directly with bytePosition, so it is an absolute index into
     * data, not a count from the starting offset.
     */
    public int length;

    public BitReader(byte[] input, int in_offset, int data_length) {
        data = input;
        bytePosition = in_offset;
        length = data_length;
        bitOffset = 0;
        checkBounds();
    }

    public final void checkBounds() {
        // The cursor may sit exactly at length only at bit 0, meaning every byte has been
        // consumed.
        Assertions.checkState(bytePosition >= 0 && (bytePosition < length || (bytePosition == length && bitOffset == 0)));
    }

    public boolean canSkipBits(int bits) {
        int newByteOffset = bytePosition + (bits / 8);
        // Example: bytePosition 0, bitOffset 6, bits 10 gives byte 1 and bit offset 8, which the
        // carry below turns into byte 2, bit 0.
        int newBitOffset = bitOffset + bits - 8*(bits / 8);
        if (newBitOffset > 7) {
            newByteOffset++;
            newBitOffset -= 8;
        }
        // Each emulation byte inside the span costs one extra byte, so the target moves one
        // further, and the scan resumes three indices past the found byte.
        for (int i = bytePosition + 1; i <= newByteOffset && newByteOffset < length; i++)
            if (isEmulationByte(i)) {
                newByteOffset++;
                i += 2;
            }
        return newByteOffset < length || (newByteOffset == length && newBitOffset == 0);
    }

    public boolean canReadGolomb() {
        int startBytePos = bytePosition;
        int startBitOff = bitOffset;
        int count = 0;
        // Reads the leading zeros for real, then restores the cursor, so the probe leaves the
        // position unchanged.
        while (bytePosition < length && !readBit())
            count++;
        boolean reachedEnd = bytePosition == length;
        bytePosition = startBytePos;
        bitOffset = startBitOff;
        // A code with count leading zeros spans those zeros, the terminating 1 and count suffix
        // bits, which is 2*count+1 bits from the start.
        return !reachedEnd && canSkipBits(2*count + 1);
    }

    public boolean readBit() {
        boolean bit = (data[bytePosition] & (128 >> bitOffset)) != 0;
        advanceBit();
        return bit;
    }

    public int readBits(int numBits) {
        int ret = 0;
        bitOffset += numBits;
        // Example: bitOffset 5 and numBits 6 makes 11, so the three remaining bits of this byte
        // are shifted up by 3 and the top three bits of the next byte fill the low end.
        while (bitOffset > 8) {
            bitOffset -= 8;
            ret |= (0xff&data[bytePosition]) << bitOffset;
            bytePosition += isEmulationByte(bytePosition + 1) ? 2 : 1;
        }
        ret |= (0xff&data[bytePosition]) >> (8 - bitOffset);
        ret &= (-1) >>> (32 - numBits); /* keep only the low numBits bits */

        // Landing exactly on a byte end is handled here, because the loop above runs only while
        // bitOffset exceeds 8.
        if (bitOffset == 8) {
            bitOffset = 0;
            bytePosition += isEmulationByte(bytePosition + 1) ? 2 : 1;
        }
        checkBounds();

        return ret;
    }

    public final int readUnsignedGolomb() {
        int ret_val, leading_zeros = 0;
        while (!readBit())
            leading_zeros++;
        // Example: for bits 00111, two zeros are counted and readBit consumes the 1, so ret_val is
        // 3, and readBits(2) adds 3, giving 6.
        ret_val = (1 << leading_zeros) - 1;
        if (leading_zeros > 0)
            ret_val += readBits(leading_zeros);
        return ret_val;
    }

    // Maps the unsigned Exp-Golomb value to a signed one (odd -> positive, even -> negative).
    public int readSignedGolomb() {
        int val = readUnsignedGolomb();
        int sign = (val%2 == 0 ? -1 : 1);
        // Values 0, 1, 2, 3, 4 become 0, 1, -1, 2, -2; for 0 the sign is -1 but (0+1)/2 is 0.
        return sign*((val + 1)/2);
    }

    // True when the byte at index is an emulation prevention byte (0x00 0x00 0x03).
    public final boolean isEmulationByte(int index) {
        // index >= 2 keeps both look-back reads inside the array.
        return index >= 2 && index < length &&
            data[index] == 0x03 &&
            data[index - 2] == 0x00 && data[index - 1] == 0x00;
    }

    public void advanceBit() {
        if (++bitOffset == 8) {
            bitOffset = 0;
            // After the eighth bit, an emulation byte directly after the current one is stepped
            // over, so the cursor lands on real data.
            bytePosition += isEmulationByte(bytePosition + 1) ? 2 : 1;
        }
        checkBounds();
    }

    public void skipBits(int bits) {
        int startByte = bytePosition;
        bytePosition += (bits / 8);
        bitOffset += bits - 8*(bits / 8);
        if (bitOffset > 7) {
            bytePosition++;
            bitOffset -= 8;
        }
        // Applies the same emulation adjustment as canSkipBits, but to the live cursor.
        for (int i = startByte + 1; i <= bytePosition; i++)
            if (isEmulationByte(i)) {
                bytePosition++;
                i += 2;
            }
        checkBounds();
    }
}
