/*
 * Lists the tracks of one album and hands a chosen track to the tag editor. onCreate reads the
 * "pos" extra, titles the screen with that album's name from
 * ROX_MUSIC_TAG_EDIT_Constant.albumdata, hides the option icon and loads a banner ad. Every resume
 * runs LoadTask, which fetches the tracks in the background using the id at the same index in
 * albumiddata, then attaches a fresh list adapter on the main thread. The chosen track reaches the
 * editor only through static fields of ROX_MUSIC_TAG_EDIT_Constant, not through intent extras.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ROX_MUSIC_TAG_EDIT_AlbumSongList extends Activity {
    Context context;
    TextView header;
    ListView lv;
    ImageView ivoption;
    int pos;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_music_tag_edit_activity_album_song_list);

        AdView banAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // getExtras() must be non-null, so this screen needs a "pos" extra to start. An index past
        // the end of albumdata throws at the header lookup below.
        pos = getIntent().getExtras().getInt("pos");
        lv = findViewById(R.id.lvalbumsong);
        header = findViewById(R.id.my_header_text);
        ivoption = findViewById(R.id.ivoption);
        header.setText(ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(pos).name);
        ivoption.setVisibility(View.GONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three statics must be set before startActivity, because the editor reads
                // them in its onCreate. A from value of 1 makes it read text tags from the file at
                // filepath and the picture from albumsong at selected, so position must index the
                // list LoadTask loaded.
                ROX_MUSIC_TAG_EDIT_Constant.selected = position;
                ROX_MUSIC_TAG_EDIT_Constant.filepath = ROX_MUSIC_TAG_EDIT_Constant.albumsong.get(position).path;
                ROX_MUSIC_TAG_EDIT_Constant.from = 1;
                Intent i = new Intent(getApplicationContext(), ROX_MUSIC_TAG_EDIT_EditTag.class);
                startActivity(i);
                // Because this list is finished, going back from the editor returns to the screen
                // below it instead of to this list.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadTask().execute();
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are only logged, so onPostExecute still runs and builds the adapter
                // from whatever the shared lists already hold.
                ROX_MUSIC_TAG_EDIT_Helper.fetchAlbumSong(context, ROX_MUSIC_TAG_EDIT_Constant.albumiddata.get(pos));
            } catch (Exception e) {
                ROX_MUSIC_TAG_EDIT_Helper.showLog(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ROX_MUSIC_TAG_EDIT_GridAsongAdapter adapter = new ROX_MUSIC_TAG_EDIT_GridAsongAdapter(context);
            lv.setAdapter(adapter);
        }
    }
}
