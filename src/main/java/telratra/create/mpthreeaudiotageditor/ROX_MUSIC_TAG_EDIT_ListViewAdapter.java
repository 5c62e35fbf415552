/*
 * Feeds the options menu's strings into the platform's single-line list row, one row per array
 * entry.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The options menu's rows, one text each.
 */
public class ROX_MUSIC_TAG_EDIT_ListViewAdapter extends ArrayAdapter<String> {

    public ROX_MUSIC_TAG_EDIT_ListViewAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
