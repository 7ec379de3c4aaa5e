package android.support.a.d;

/**
 * Stand-in for the support library's container helpers that the app carried under this short
 * name: the empty arrays, the capacity rule and the binary search that g uses.
 */
class b {
    static final int[] a = new int[0];
    static final Object[] c = new Object[0];

    // Capacity to allocate for the wanted size: 4-byte ints filling a power-of-two block less 12
    // bytes of array header.
    static int a(int need) {
        for (int i = 4; i < 32; i++) {
            if (need * 4 <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    // Index of the key among the first size keys, or the bit-flipped insertion point when absent
    static int a(int[] keys, int size, int key) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (keys[mid] < key) {
                lo = mid + 1;
            } else if (keys[mid] > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
