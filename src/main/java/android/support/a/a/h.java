package android.support.a.a;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base that the app carried under this short name.
 * Its callers use only android.app.Activity members.
 */
public class h extends Activity {
}
