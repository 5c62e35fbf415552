/*
 * Activity whose only work is inflating the policy layout; it reads no intent data and keeps no
 * state.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's privacy policy.
 */
public class Rakta_Nigt_Mode_Policy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_music_tag_edit_activity_policy);
    }
}
