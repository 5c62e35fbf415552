/*
 * Shows the album grid and opens an album's song list. A tap starts
 * ROX_MUSIC_TAG_EDIT_AlbumSongList with the tapped grid position as the "pos" extra. On each
 * resume, the album list is refetched through ROX_MUSIC_TAG_EDIT_Helper.fetchAllAlbum only when
 * ROX_MUSIC_TAG_EDIT_Constant.updatedalbum is set, which the tag editor does after a save. A new
 * grid adapter is attached on every resume either way.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class ROX_MUSIC_TAG_EDIT_Album extends Fragment {
    GridView gv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rox_music_tag_edit_activity_album, container, false);
        gv = view.findViewById(R.id.gvalbum);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(getActivity(), ROX_MUSIC_TAG_EDIT_AlbumSongList.class);
                // The receiving screen uses this number as an index into both
                // ROX_MUSIC_TAG_EDIT_Constant.albumdata and albumiddata, so the grid order must
                // match the order of those two lists.
                intent.putExtra("pos", pos);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on the main thread here. Clearing the flag afterwards means later resumes
        // reuse the loaded list until a saved edit sets the flag again.
        if (ROX_MUSIC_TAG_EDIT_Constant.updatedalbum) {
            ROX_MUSIC_TAG_EDIT_Helper.fetchAllAlbum(getActivity());
            ROX_MUSIC_TAG_EDIT_Constant.updatedalbum = false;
        }
        ROX_MUSIC_TAG_EDIT_GridAlbumAdapter adapter = new ROX_MUSIC_TAG_EDIT_GridAlbumAdapter(getActivity());
        gv.setAdapter(adapter);
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (ROX_MUSIC_TAG_EDIT_Constant.updatedalbum) {
                    ROX_MUSIC_TAG_EDIT_Helper.fetchAllAlbum(getActivity());
                    ROX_MUSIC_TAG_EDIT_Constant.updatedalbum = false;
                }
            } catch (Exception e) {
                ROX_MUSIC_TAG_EDIT_Helper.showLog(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ROX_MUSIC_TAG_EDIT_GridAlbumAdapter adapter = new ROX_MUSIC_TAG_EDIT_GridAlbumAdapter(getActivity());
            gv.setAdapter(adapter);
        }
    }
}
