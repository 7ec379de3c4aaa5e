/*
 * Keeps int keys sorted in mKeys with their values at the same indexes in mValues, so get, put and
 * delete find slots by ContainerHelpers.binarySearch over the first mSize keys. delete only marks
 * a slot with DELETED and sets mGarbage, and gc squeezes those slots out later. size, keyAt,
 * valueAt and toString compact first so that indexes count only live entries. get and put work on
 * the uncompacted arrays, which stay sorted because marked slots keep their keys.
 */
package android.support.v4.util;

/**
 * Maps int keys to values, keeping the keys sorted so lookups use binary search.
 */
public class SparseArrayCompat<E> implements Cloneable {
    // Marker stored in place of values that have been removed
    private static final Object DELETED = new Object();
    // Set when removed entries are waiting to be compacted away
    private boolean mGarbage = false;
    // Sorted keys
    private int[] mKeys;
    // Values, at the same index as their keys
    private Object[] mValues;
    // Number of used slots, including removed ones not yet compacted
    private int mSize;

    // Moves the live entries together and drops the removed ones
    private void gc() {
        // Copies each live entry down to the next free slot in order, so keys stay sorted after
        // compaction.
        int n = this.mSize;
        int[] keys = this.mKeys;
        Object[] values = this.mValues;
        // o is the next slot to fill and never passes i, so copying down never overwrites an entry
        // that has not been read yet.
        int o = 0;
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                // Entries before the first removed slot are already in place and are not
                // rewritten.
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Allow GC to collect
                    values[i] = null;
                }

                o++;
            }
        }

        // From here on, mSize counts only live entries.
        this.mGarbage = false;
        this.mSize = o;
    }

    public SparseArrayCompat() {
        // idealIntArraySize rounds the default capacity of 10 up to 13 slots.
        this(10);
    }

    public SparseArrayCompat(int initialCapacity) {
        // Zero capacity shares the empty arrays, and the first put then grows them to
        // idealIntArraySize(1), which is 1 slot.
        if (initialCapacity == 0) {
            this.mKeys = ContainerHelpers.EMPTY_INTS;
            this.mValues = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
            this.mKeys = new int[initialCapacity];
            this.mValues = new Object[initialCapacity];
        }
        this.mSize = 0;
    }

    // Copy with its own key and value arrays
    @Override
    public SparseArrayCompat<E> clone() {
        // Array clone copies references, so both maps share the same value objects, while later
        // puts and deletes on one map leave the other alone.
        SparseArrayCompat<E> clone = null;
        try {
            // The class implements Cloneable, so this catch is not reached in practice.
            clone = (SparseArrayCompat<E>)super.clone();
            clone.mKeys = this.mKeys.clone();
            clone.mValues = this.mValues.clone();
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

    // Value for the key, or null
    public E get(int key) {
        return get(key, null);
    }

    // Value for the key, or valueIfKeyNotFound
    public E get(int key, E valueIfKeyNotFound) {
        // No compaction happens here: marked slots still hold their keys in sorted order, so a
        // search over mSize slots stays valid.
        int i = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
        // A key that is found but holds the removed marker counts as absent.
        if ((i < 0) || (this.mValues[i] == DELETED)) {
            return valueIfKeyNotFound;
        }

        return (E) this.mValues[i];
    }

    // Number of entries
    public int size() {
        // Compaction is lazy, so a run of deletes costs one pass, on the first size call after
        // them.
        if (this.mGarbage) {
            gc();
        }

        return this.mSize;
    }

    // Removes the key
    public void delete(int key) {
        int i = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
        // Deleting an absent key, or one that is already marked, changes nothing.
        if ((i >= 0) && (this.mValues[i] != DELETED)) {
            // Removal only marks the slot, so nothing shifts now. Compaction waits until a size or
            // index is read, or a put needs room.
            this.mValues[i] = DELETED;
            this.mGarbage = true;
        }
    }

    // Puts the value under the key, replacing any earlier one
    public void put(int key, E value) {
        int i = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
        // An exact match overwrites in place. If the slot held the removed marker, this brings the
        // key back, and a later gc keeps it because the slot is no longer DELETED.
        if (i >= 0) {
            this.mValues[i] = value;
        } else {
            // Turns the negative search result into a non-negative index by flipping its bits. For
            // example, -3 becomes 2.
            i = ~i;
            // A removed slot at the insertion point is reused in place. The new key sorts below
            // the removed key that was there, so order holds.
            if ((i < this.mSize) && (this.mValues[i] == DELETED)) {
                this.mKeys[i] = key;
                this.mValues[i] = value;
                return;
            }
            // Compact only when the arrays are full. The search must run again because compaction
            // moves entries.
            if (this.mGarbage && (this.mSize >= this.mKeys.length)) {
                gc();
                i = ~ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
            }
            if (this.mSize >= this.mKeys.length) {
                // Growth example: with 13 slots full, the code asks idealIntArraySize for 14,
                // which returns 29.
                int n = ContainerHelpers.idealIntArraySize(this.mSize + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                // mSize equals the old length here, so copying the whole old arrays moves every
                // used slot.
                System.arraycopy(this.mKeys, 0, nkeys, 0, this.mKeys.length);
                System.arraycopy(this.mValues, 0, nvalues, 0, this.mValues.length);
                this.mKeys = nkeys;
                this.mValues = nvalues;
            }
            // Shift the tail right by one to open slot i.
            if (this.mSize - i != 0) {
                System.arraycopy(this.mKeys, i, this.mKeys, i + 1, this.mSize - i);
                System.arraycopy(this.mValues, i, this.mValues, i + 1, this.mSize - i);
            }
            this.mKeys[i] = key;
            this.mValues[i] = value;
            this.mSize += 1;
        }
    }

    // Removes all entries
    public void clear() {
        // Values are nulled so they can be collected. Stale keys stay but are hidden once mSize is 0.
        int n = this.mSize;
        Object[] values = this.mValues;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        // The arrays keep their capacity, so filling them again up to that size allocates nothing.
        this.mSize = 0;
        this.mGarbage = false;
    }

    // Removes the key
    public void remove(int key) {
        delete(key);
    }

    // Key at the given index
    public int keyAt(int index) {
        // Compacts first so that index runs over live entries only, 0 to size() - 1.
        if (this.mGarbage) {
            gc();
        }
        // An index at or past the array length throws ArrayIndexOutOfBoundsException from the
        // array access.
        return this.mKeys[index];
    }

    // Value at the given index
    public E valueAt(int index) {
        // This compacts the same way keyAt does, so keyAt(i) and valueAt(i) always describe the
        // same entry.
        if (this.mGarbage) {
            gc();
        }
        return (E) this.mValues[index];
    }

    public String toString() {
        // size() compacts, so afterwards this.mSize counts only live entries.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.mSize * 28);
        buffer.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            // keyAt and valueAt find no garbage after size() has run, so the loop does not compact
            // again.
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Guards against endless recursion when the map holds itself.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
