package telratra.create.mpthreeaudiotageditor.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Wraps an activity's base context so that its views are inflated through Calligraphy.
 */
public class ROX_MUSIC_TAG_EDIT_CalligraphyContextWrapper {

    public static ContextWrapper wrap(Context base) {
        return CalligraphyContextWrapper.wrap(base);
    }
}
