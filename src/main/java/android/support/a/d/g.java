package android.support.a.d;

/**
 * Maps int keys to values, keeping the keys sorted so lookups use binary search.
 */
public class g<E> implements Cloneable {
    // Marker stored in place of values that have been removed
    private static final Object a = new Object();
    // Set when removed entries are waiting to be compacted away
    private boolean b_3 = false;
    // Sorted keys
    private int[] c;
    // Values, at the same index as their keys
    private Object[] d;
    // Number of used slots, including removed ones not yet compacted
    private int e;

    // Moves the live entries together and drops the removed ones
    private void d() {
        // Copies each live entry down to the next free slot in order, so keys stay sorted after
        // compaction.
        int n = this.e;
        int[] keys = this.c;
        Object[] values = this.d;
        int o = 0;
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != a) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Allow GC to collect
                    values[i] = null;
                }

                o++;
            }
        }

        // From here on, e counts only live entries.
        this.b_3 = false;
        this.e = o;
    }

    public g() {
        this(10);
    }

    public g(int initialCapacity) {
        if (initialCapacity == 0) {
            this.c = b.a;
            this.d = b.c;
        } else {
            initialCapacity = b.a(initialCapacity);
            this.c = new int[initialCapacity];
            this.d = new Object[initialCapacity];
        }
        this.e = 0;
    }

    // Copy with its own key and value arrays
    public g<E> a() {
        g<E> clone = null;
        try {
            // The class implements Cloneable, so this catch is not reached in practice.
            clone = (g)super.clone();
            clone.c = ((int[])this.c.clone());
            clone.d = ((Object[])this.d.clone());
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

    // Value for the key, or null
    public E a(int key) {
        return a(key, null);
    }

    // Value for the key, or valueIfKeyNotFound
    public E a(int key, E valueIfKeyNotFound) {
        int i = b.a(this.c, this.e, key);
        // A key that is found but holds the removed marker counts as absent.
        if ((i < 0) || (this.d[i] == a)) {
            return valueIfKeyNotFound;
        }

        return (E) this.d[i];
    }

    // Number of entries
    public int b() {
        if (this.b_3) {
            d();
        }

        return this.e;
    }

    // Removes the key
    public void b(int key) {
        int i = b.a(this.c, this.e, key);
        if ((i >= 0) && (this.d[i] != a)) {
            // Removal only marks the slot, so nothing shifts now. Compaction waits until a size or
            // index is read, or a put needs room.
            this.d[i] = a;
            this.b_3 = true;
        }
    }

    // Puts the value under the key, replacing any earlier one
    public void b(int key, E value) {
        int i = b.a(this.c, this.e, key);
        if (i >= 0) {
            this.d[i] = value;
        } else {
            // Turns the negative search result into a non-negative index by flipping its bits. For
            // example, -3 becomes 2.
            i = i ^ 0xFFFFFFFF;
            // A removed slot at the insertion point is reused in place. The new key sorts below
            // the removed key that was there, so order holds.
            if ((i < this.e) && (this.d[i] == a)) {
                this.c[i] = key;
                this.d[i] = value;
                return;
            }
            // Compact only when the arrays are full. The search must run again because compaction
            // moves entries.
            if (this.b_3 && (this.e >= this.c.length)) {
                d();
                i = b.a(this.c, this.e, key) ^ 0xFFFFFFFF;
            }
            if (this.e >= this.c.length) {
                int n = b.a(this.e + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.c, 0, nkeys, 0, this.c.length);
                System.arraycopy(this.d, 0, nvalues, 0, this.d.length);
                this.c = nkeys;
                this.d = nvalues;
            }
            // Shift the tail right by one to open slot i.
            if (this.e - i != 0) {
                System.arraycopy(this.c, i, this.c, i + 1, this.e - i);
                System.arraycopy(this.d, i, this.d, i + 1, this.e - i);
            }
            this.c[i] = key;
            this.d[i] = value;
            this.e += 1;
        }
    }

    // Removes all entries
    public void c() {
        // Values are nulled so they can be collected. Stale keys stay but are hidden once e is 0.
        int n = this.e;
        Object[] values = this.d;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.e = 0;
        this.b_3 = false;
    }

    // Removes the key
    public void c(int key) {
        b(key);
    }

    public Object clone() {
        return a();
    }

    // Key at the given index
    public int d(int index) {
        // Compacts first so that index runs over live entries only, 0 to b() - 1.
        if (this.b_3) {
            d();
        }
        return this.c[index];
    }

    // Value at the given index
    public E e(int index) {
        if (this.b_3) {
            d();
        }
        return (E) this.d[index];
    }

    public String toString() {
        String result;
        // b() compacts, so afterwards this.e counts only live entries.
        if (b() <= 0) {
            result = "{}";
            return result;
        }
        StringBuilder buffer = new StringBuilder(this.e * 28);
        buffer.append('{');
        for (int i = 0; i < this.e; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = d(i);
            buffer.append(key);
            buffer.append('=');
            Object value = e(i);
            // Guards against endless recursion when the map holds itself.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        result = buffer.toString();

        return result;
    }
}
