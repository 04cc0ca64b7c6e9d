/*
 * Computes a 32-bit MurmurHash3 of a string. hash encodes the key with the platform default
 * charset and mixes each full 4-byte block, read by readLittleEndianInt, into the running value.
 * It then folds in the 1 to 3 leftover bytes and applies the final avalanche steps.
 */
package app.util2;

import app.util.TextHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 32-bit MurmurHash3 of a string's bytes.
 */
public class Murmur3Hash {
    public static ChangeQuickRedirect changeQuickRedirect;

    static public int hash(String key, int seed) {
        // When PatchProxy reports the call as supported, its result is returned and the hashing
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, seed}, null, changeQuickRedirect, true, 33974, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Any key that TextHelper.isEmpty accepts hashes to 0, whatever the seed.
        if (TextHelper.isEmpty(key)) return 0;

        byte[] data = key.getBytes();
        final int len = data.length;
        final int n = len / 4;

        // magic numbers
        final int mix1 = 0xcc9e2d51;
        final int mix2 = 0x1b873593;

        int hash = seed;
        int block;

        for (int i = 0; i < n; i++) {
            block = readLittleEndianInt(data, i);

            block *= mix1;
            block = (block << 15) | (block >>> 17);
            block *= mix2;

            hash ^= block;
            hash = (hash << 13) | (hash >>> 19);
            hash = hash * 5 + 0xe6546b64;
        }

        // tail
        block = 0;

        // The cases fall through on purpose. For "abcde", len is 5 and n is 1, so only case 1 runs
        // and it mixes data[4] alone.
        switch (len & 3) {
            case 3:
                block ^= (data[n * 4 + 2] & 0xff) << 16;
            case 2:
                block ^= (data[n * 4 + 1] & 0xff) << 8;
            case 1:
                block ^= (data[n * 4] & 0xff);

                block *= mix1;
                block = (block << 15) | (block >>> 17);
                block *= mix2;
                hash ^= block;
        }

        // finalization
        hash ^= len;
        hash ^= hash >>> 16;
        hash *= 0x85ebca6b;
        hash ^= hash >>> 13;
        hash *= 0xc2b2ae35;
        hash ^= hash >>> 16;

        return hash;
    }

    static public int readLittleEndianInt(byte[] arr, int index) {
        // index counts 4-byte blocks, not bytes. Each byte is masked with 0xff so a negative byte
        // does not sign-extend, and bytes 01 02 03 04 give 0x04030201.
        int offset = index * 4;
        return (arr[offset + 0] & 0xff)
                + ((arr[offset + 1] & 0xff) << 8)
                + ((arr[offset + 2] & 0xff) << 16)
                + ((arr[offset + 3] & 0xff) << 24);
    }
}
