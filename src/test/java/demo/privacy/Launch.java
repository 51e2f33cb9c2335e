package demo.privacy;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, which plays the launcher: opens PrivacyActivity, the
 * MAIN/LAUNCHER activity, and prints what its agreement dialog shows. Run with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : new String[] {"privacy_title", "privacy_content", "privacy_yes", "privacy_no"}) {
            TextView view = dialog.findViewById(PrivacyDialog.getId(dialog.getContext(), name, "id"));
            System.out.println(view.getText());
        }
    }
}
