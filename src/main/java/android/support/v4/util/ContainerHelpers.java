/*
 * Supplies shared empty arrays, a capacity rounding rule and a binary search over the sorted first
 * part of an int array; SparseArrayCompat uses these to size and search its key array.
 */
package android.support.v4.util;

/**
 * The support library's container helpers, of which the app carried a copy inside it: the empty
 * arrays, the capacity rule and the binary search that SparseArrayCompat uses.
 */
class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    // Capacity to allocate for the wanted size: 4-byte ints filling a power-of-two block less 12
    // bytes of array header.
    static int idealIntArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            // For need 10, 40 bytes fits neither the 4-byte nor the 20-byte block but does fit the
            // 52-byte one at i = 6, so the method returns 13 slots. A need too large for every
            // block up to 1 << 31 is returned unchanged.
            if (need * 4 <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    // Index of the key among the first size keys, or the bit-flipped insertion point when absent
    static int binarySearch(int[] keys, int size, int key) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            if (keys[mid] < key) {
                lo = mid + 1;
            } else if (keys[mid] > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // lo ends where the key would go, so ~lo is always negative. For key 15 in {10, 20, 30},
        // lo ends at 1 and the result is -2.
        return ~lo;
    }
}
