// Stand-in for the game's main activity, which lies outside this project: the privacy screen
// starts it once the user has agreed. The game itself is not rebuilt here.
package demo;

import android.app.Activity;

public class MainActivity extends Activity {
}
