/*
 * Drives SparseArrayCompat through put, get, delete, remove, clone, clear and the index readers,
 * checking sizes and key order that follow from its lazy compaction and array growth.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The int-keyed sparse map, through the members the app's library code has.
 */
public class SparseArrayCompatTest {

    @Test
    public void tutarBulurSiralarVeYazar() {
        SparseArrayCompat<String> harita = new SparseArrayCompat<String>();
        harita.put(30, "otuz");
        harita.put(10, "on");
        harita.put(20, "yirmi");
        harita.put(10, "ON");

        assertEquals(3, harita.size());
        assertEquals("ON", harita.get(10));
        assertEquals("yok", harita.get(15, "yok"));
        assertNull(harita.get(15));
        assertEquals(20, harita.keyAt(1));
        assertEquals("otuz", harita.valueAt(2));
        assertEquals("{10=ON, 20=yirmi, 30=otuz}", harita.toString());
        assertEquals("{}", new SparseArrayCompat<String>(0).toString());
    }

    @Test
    public void silmeBuyumeVeKopyaDogruKalir() {
        SparseArrayCompat<Integer> harita = new SparseArrayCompat<Integer>(2);
        for (int i = 0; i < 50; i++) {
            harita.put(i * 2, i);
        }
        // Deletes every other key, 0, 4, 8 and so on up to 96; together with 98 below, this marks
        // 26 of the 50 keys and leaves 24 live.
        for (int i = 0; i < 50; i += 2) {
            harita.delete(i * 2);
        }
        harita.remove(98);
        // Key 4 is still in the arrays with the removed marker, so this put finds it and revives
        // the slot, which makes 25 live keys.
        harita.put(4, 99);
        // Reuses a removed slot whose key sorts above the new one.
        harita.put(3, 33);
        // 26 is the 24 surviving keys plus keys 4 and 3. size() compacts, so keyAt(0) is 2 now
        // that key 0 is gone.
        assertEquals(26, harita.size());
        assertEquals(Integer.valueOf(33), harita.get(3));
        assertEquals(2, harita.keyAt(0));
        assertEquals(3, harita.keyAt(1));
        assertEquals(Integer.valueOf(99), harita.get(4));
        assertNull(harita.get(98));
        // The 40 new keys all sort above 94, so they grow the arrays from 61 to 125 slots and the
        // last one ends at index 65.
        for (int i = 100; i < 140; i++) {
            harita.put(i, i);
        }
        assertEquals(66, harita.size());
        assertEquals(139, harita.keyAt(65));

        SparseArrayCompat<Integer> kopya = harita.clone();
        assertNotSame(harita, kopya);
        kopya.delete(2);
        assertEquals(65, kopya.size());
        assertEquals(66, harita.size());

        harita.clear();
        assertEquals(0, harita.size());
        assertNull(harita.get(2));
        assertEquals(Integer.valueOf(1), kopya.get(2, 1));
    }
}
