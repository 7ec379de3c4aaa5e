package android.support.v4.app;

import android.app.Activity;

/**
 * The support library's activity base, of which the app carried a copy inside it. Its callers
 * use only android.app.Activity members.
 */
public class FragmentActivity extends Activity {
}
