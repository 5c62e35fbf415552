/*
 * Shows the song list in a fragment and opens the tag editor for a tapped row. Each onResume
 * starts a fresh LoadTask. In the background it calls ROX_MUSIC_TAG_EDIT_Helper.getAllMedia only
 * while ROX_MUSIC_TAG_EDIT_Constant.updated is true. Back on the main thread it sets a new
 * GridAdapter. A tap records the row index, from = 0 and the row's path in the static fields of
 * ROX_MUSIC_TAG_EDIT_Constant, then starts ROX_MUSIC_TAG_EDIT_EditTag.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class ROX_MUSIC_TAG_EDIT_Songs extends Fragment {
    Context con;
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Captured here so LoadTask can pass it to getAllMedia from its background thread.
        con = getActivity();

        View v = inflater.inflate(R.layout.rox_music_tag_edit_activity_songs,
                container, false);
        lv = v.findViewById(R.id.lvsongs);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Assumes the row position is also the index into aldata. The static fields are
                // set before startActivity.
                ROX_MUSIC_TAG_EDIT_Constant.selected = position;
                ROX_MUSIC_TAG_EDIT_Constant.from = 0;
                ROX_MUSIC_TAG_EDIT_Constant.filepath = ROX_MUSIC_TAG_EDIT_Constant.aldata
                        .get(position).path;
                Intent i = new Intent(getActivity(), ROX_MUSIC_TAG_EDIT_EditTag.class);
                startActivity(i);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so each resume creates a new one.
        new LoadTask().execute();
    }


    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The flag is cleared only after getAllMedia returns. If it throws, the flag
                // stays true and the next resume tries again.
                if (ROX_MUSIC_TAG_EDIT_Constant.updated == true) {
                    ROX_MUSIC_TAG_EDIT_Helper.getAllMedia(con);
                    ROX_MUSIC_TAG_EDIT_Constant.updated = false;
                }
            } catch (Exception e) {
                ROX_MUSIC_TAG_EDIT_Helper.showLog(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ROX_MUSIC_TAG_EDIT_GridAdapter adapter = new ROX_MUSIC_TAG_EDIT_GridAdapter(getActivity());
            lv.setAdapter(adapter);
        }
    }
}
