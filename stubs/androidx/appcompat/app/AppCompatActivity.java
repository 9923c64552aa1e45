// Stand-in for the AndroidX AppCompat library, which no registry here serves as a jar: a plain
// Activity, which does all that the screens ask of it.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike AppCompat, no Theme.AppCompat requirement.
 */
public class AppCompatActivity extends Activity {
}
