package android.support.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The int-keyed sparse map, through the members the app's library code has.
 */
public class gTest {

    @Test
    public void tutarBulurSiralarVeYazar() {
        g<String> harita = new g<String>();
        harita.b(30, "otuz");
        harita.b(10, "on");
        harita.b(20, "yirmi");
        harita.b(10, "ON");

        assertEquals(3, harita.b());
        assertEquals("ON", harita.a(10));
        assertEquals("yok", harita.a(15, "yok"));
        assertNull(harita.a(15));
        assertEquals(20, harita.d(1));
        assertEquals("otuz", harita.e(2));
        assertEquals("{10=ON, 20=yirmi, 30=otuz}", harita.toString());
        assertEquals("{}", new g<String>(0).toString());
    }

    @Test
    public void silmeBuyumeVeKopyaDogruKalir() {
        g<Integer> harita = new g<Integer>(2);
        for (int i = 0; i < 50; i++) {
            harita.b(i * 2, i);
        }
        for (int i = 0; i < 50; i += 2) {
            harita.b(i * 2);
        }
        harita.c(98);
        harita.b(4, 99);
        // Reuses a removed slot whose key sorts above the new one.
        harita.b(3, 33);
        assertEquals(26, harita.b());
        assertEquals(Integer.valueOf(33), harita.a(3));
        assertEquals(2, harita.d(0));
        assertEquals(3, harita.d(1));
        assertEquals(Integer.valueOf(99), harita.a(4));
        assertNull(harita.a(98));
        for (int i = 100; i < 140; i++) {
            harita.b(i, i);
        }
        assertEquals(66, harita.b());
        assertEquals(139, harita.d(65));

        g<Integer> kopya = harita.a();
        assertNotSame(harita, kopya);
        kopya.b(2);
        assertEquals(65, kopya.b());
        assertEquals(66, harita.b());

        harita.c();
        assertEquals(0, harita.b());
        assertNull(harita.a(2));
        assertEquals(Integer.valueOf(1), kopya.a(2, 1));
    }
}
