/*
 * Round trips a boolean, an int and a long through ROX_MUSIC_TAG_EDIT_Sp under a named preferences
 * file. Keys never saved read as false, 0 and 0; the int read from the file "other" shows that a
 * key saved in one file is not seen under another name.
 */
package telratra.create.mpthreeaudiotageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpTest {
    @Test
    public void readsBackSavedValuesAndDefaultsForMissingKeys() {
        Context context = RuntimeEnvironment.getApplication();
        ROX_MUSIC_TAG_EDIT_Sp.saveBoolean(context, "prefs", "flag", true);
        ROX_MUSIC_TAG_EDIT_Sp.saveInt(context, "prefs", "count", 7);
        ROX_MUSIC_TAG_EDIT_Sp.saveLong(context, "prefs", "time", 1234567890123L);
        assertTrue(ROX_MUSIC_TAG_EDIT_Sp.getBoolean(context, "prefs", "flag"));
        assertEquals(7, ROX_MUSIC_TAG_EDIT_Sp.getInt(context, "prefs", "count"));
        // The long is compared as a boxed Long, the form getLong returns here.
        assertEquals(Long.valueOf(1234567890123L), ROX_MUSIC_TAG_EDIT_Sp.getLong(context, "prefs", "time"));

        assertFalse(ROX_MUSIC_TAG_EDIT_Sp.getBoolean(context, "prefs", "missing"));
        assertEquals(0, ROX_MUSIC_TAG_EDIT_Sp.getInt(context, "other", "count"));
        assertEquals(Long.valueOf(0), ROX_MUSIC_TAG_EDIT_Sp.getLong(context, "prefs", "missing"));
    }
}
