/*
 * Shows and rewrites the ID3 tags of one audio file whose path comes from
 * ROX_MUSIC_TAG_EDIT_Constant.filepath. onCreate binds the views, locks the fields and fills them
 * through getData, using Constant.from to choose where values come from. edit toggles between
 * viewing and editing. A save goes through updateMetadata, which reads the file's tags again with
 * MyID3, writes the field values and the shown picture, and asks the media scanner to rescan the
 * file. After a save, the shared refresh flags make the list screens reload. Leaving the screen
 * shows the interstitial ad if it has finished loading.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ROX_MUSIC_TAG_EDIT_EditTag extends Activity {
    EditText title, artist, album, genre, year;
    ImageView iv, ivbtn;
    /**
     * Tracks the mode: false while viewing and true while the fields are unlocked. edit() tests it
     * to choose between unlocking and saving.
     */
    Boolean edited = false;
    /**
     * Read once in onCreate and used as the upper bound for the year check in edit().
     */
    int cyear;
    /**
     * Set by setOldData from the tags it read. updateMetadata does not use it; it reads the file
     * again instead.
     */
    IMusicMetadata metadata;
    ScrollView sv;
    /**
     * Copied from the shared filepath in onCreate. Every read, write and rescan in this class uses
     * this value.
     */
    String path = "";
    /**
     * Raw embedded picture bytes, filled only by case 2 of getData; null when the file has none.
     */
    byte[] data;
    InterstitialAd entryInterstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_music_tag_edit_activity_edit_tag);

        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        entryInterstitialAd.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cyear = Calendar.getInstance().get(Calendar.YEAR);
        // The path must be in place before getData runs, since every branch of getData reads the
        // file at this path.
        path = ROX_MUSIC_TAG_EDIT_Constant.filepath;
        // The views must be bound first, because turnOffEditText and getData use the fields and
        // the image view.
        initialize();
        // The fields start locked to match the initial value of edited.
        turnOffEditText();
        getData(ROX_MUSIC_TAG_EDIT_Constant.from);
    }

    public void initialize() {
        iv = findViewById(R.id.ivedit);
        ivbtn = findViewById(R.id.ivedittag);
        title = findViewById(R.id.ettitle);
        artist = findViewById(R.id.etartist);
        album = findViewById(R.id.etalbum);
        genre = findViewById(R.id.etgenre);
        year = findViewById(R.id.etyear);
        sv = findViewById(R.id.sv);
    }

    /**
     * The first tap unlocks the fields and shows the done icon. The second tap saves. A year later
     * than the current one blocks the save, clears the field and stays in edit mode. An empty year
     * is allowed. Only the leading digits count as the year, so a full date is checked by its year
     * and text without them is saved as it is.
     */
    public void edit(View v) {
        if (!edited) {
            turnOnEditText();
            ivbtn.setImageResource(R.drawable.done);
            edited = true;
        } else {
            // Splits at the first non-digit and keeps the part before it. For example, "12ab"
            // gives "12", which is below cyear, so the full text "12ab" is saved; "abcd" gives "",
            // so the check is skipped.
            String yearDigits = year.getText().toString().split("\\D", 2)[0];
            if ((!yearDigits.equals("")) && Integer.parseInt(yearDigits) > cyear) {
                ROX_MUSIC_TAG_EDIT_Helper.show(this, "Please Refer Year of The Song");
                // edited stays true, so the fields remain unlocked and the next tap tries the save
                // again.
                year.setText("");
            } else {
                updateMetadata();
                turnOffEditText();
                edited = false;
                // Both flags are set after any save attempt, because updateMetadata reports
                // failure only through a toast. The album grid refetches on its next resume when
                // updatedalbum is set.
                ROX_MUSIC_TAG_EDIT_Constant.updated = true;
                ROX_MUSIC_TAG_EDIT_Constant.updatedalbum = true;
                ivbtn.setImageResource(R.drawable.edit);
            }
        }
    }

    public void turnOnEditText() {
        title.setEnabled(true);
        artist.setEnabled(true);
        album.setEnabled(true);
        genre.setEnabled(true);
        year.setEnabled(true);
    }

    public void turnOffEditText() {
        title.setEnabled(false);
        artist.setEnabled(false);
        album.setEnabled(false);
        genre.setEnabled(false);
        year.setEnabled(false);
    }

    /**
     * Values of from: 0 takes fields from aldata and genre from the file; 1 reads tags from the
     * file and artwork from albumsong; 2 reads both tags and embedded artwork from the file. Any
     * other value leaves the fields empty. For 0 and 1, selected must index the matching list.
     */
    public void getData(int from) {
        switch (from) {
            case 0:
                title.setText(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).title);
                artist.setText(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).artist);
                album.setText(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).album);
                try {
                    // The genre is read from the file's tags in this branch. If the read fails,
                    // the genre field stays empty and the stack trace is printed.
                    genre.setText(new MyID3().read(new File(path)).merged.getGenre());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                year.setText(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).year);
                // A missing bitmap shows the default picture, and updateMetadata will not write
                // that picture back as artwork.
                if (ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).bitmap != null) {
                    iv.setImageBitmap(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(ROX_MUSIC_TAG_EDIT_Constant.selected).bitmap);
                } else {
                    iv.setImageResource(R.drawable.defaultalbum);
                }
                break;
            case 1:
                // This fills the text fields from the file. The picture comes from the albumsong
                // entry at selected, which the song list set before starting this screen.
                setOldData();
                if (ROX_MUSIC_TAG_EDIT_Constant.albumsong.get(ROX_MUSIC_TAG_EDIT_Constant.selected).bitmap != null) {
                    iv.setImageBitmap(ROX_MUSIC_TAG_EDIT_Constant.albumsong.get(ROX_MUSIC_TAG_EDIT_Constant.selected).bitmap);
                } else {
                    iv.setImageResource(R.drawable.defaultalbum);
                }
                break;
            case 2:
                setOldData();
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    // The stream is closed as soon as setDataSource returns. The retriever no
                    // longer needs the caller's descriptor after that call.
                    FileInputStream inputStream = new FileInputStream(new File(path).getAbsolutePath());
                    try {
                        mmr.setDataSource(inputStream.getFD());
                    } finally {
                        inputStream.close();
                    }
                    data = mmr.getEmbeddedPicture();
                    if (null != data) {
                        // The embedded bytes are decoded to fit nothing in particular: the
                        // full-size picture goes straight into the image view.
                        iv.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    } else {
                        iv.setImageResource(R.drawable.defaultalbum);
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    try {
                        // Called in finally so the retriever is freed even when reading fails.
                        mmr.release();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Reads the file's tags with MyID3 and copies the title, artist, album, genre and year into
     * the fields. If the read fails or returns nothing, a "Data Null" toast appears and the fields
     * keep their contents. An exception while filling the fields stops the copying, so only the
     * fields set before it change.
     */
    public void setOldData() {
        MusicMetadataSet src_set = null;
        File cFile = new File(path);
        try {
            src_set = new MyID3().read(cFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (src_set == null) {
            Log.i("NULL", "NULL");
            ROX_MUSIC_TAG_EDIT_Helper.show(getApplicationContext(), "Data Null");
        } else {
            try {
                metadata = src_set.merged;
                title.setText(metadata.getSongTitle());
                artist.setText(metadata.getArtist());
                album.setText(metadata.getAlbum());
                genre.setText(metadata.getGenre());
                year.setText(metadata.getYear());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds new metadata from the five fields and the displayed image, unless that is the default
     * picture, then writes it over the file's tags. The write is skipped when the existing tags
     * could not be read, but the rescan broadcast is still sent.
     */
    public void updateMetadata() {
        MusicMetadataSet src_set = null;
        File cFile = new File(path);
        try {
            // The set read here is passed to update together with the new values. If this read
            // fails, src_set stays null and the write below is skipped.
            src_set = new MyID3().read(cFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        MusicMetadata meta = new MusicMetadata("name");
        // Each field is stored as its current text, with empty fields stored as empty strings.
        meta.setAlbum(album.getText().toString());
        meta.setSongTitle(title.getText().toString());
        meta.setArtist(artist.getText().toString());
        meta.setGenre(genre.getText().toString());
        meta.setYear(year.getText().toString());
        // The cast assumes a BitmapDrawable. Images set through setImageBitmap are always wrapped
        // in one. The default picture, shown when the song has none, is not saved as its artwork.
        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // sameAs compares size, configuration and pixels, so only a picture that differs from the
        // default one is attached as artwork.
        if (bitmap != null && !bitmap.sameAs(
                ((BitmapDrawable) getResources().getDrawable(R.drawable.defaultalbum)).getBitmap())) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            meta.addPicture(new ImageData(stream.toByteArray(), "image/png", "gracenote image", 1));
        }
        if (src_set != null && meta != null) {
            try {
                new MyID3().update(cFile, src_set, meta);
                // Success and failure are both reported only by a toast. No exception leaves this
                // method, so edit() treats the save as done either way.
                ROX_MUSIC_TAG_EDIT_Helper.show(getApplicationContext(), "Tags Updated");
            } catch (Exception e) {
                ROX_MUSIC_TAG_EDIT_Helper.show(getApplicationContext(), e.toString() + " : error");
            }
        }
        // The rescan is requested on every save, so the media store picks up the new tags before
        // the list screens refetch.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cFile)));
    }

    /**
     * Fills the fields from the media store row whose DATA column equals the file's canonical
     * path. If the path cannot be resolved, the query compares against an empty string instead.
     * Each matching row overwrites the fields, so the last row wins. The genre is cleared because
     * it is not one of the queried columns.
     */
    public void mysetOldData() {
        String canonicalPath = "";
        try {
            canonicalPath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.YEAR}, MediaStore.MediaColumns.DATA + " = ?", new String[]{canonicalPath}, "");
        if (c == null) {
            ROX_MUSIC_TAG_EDIT_Helper.show(this, "File Data not Found");
            return;
        }
        while (c.moveToNext()) {
            album.setText(c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            artist.setText(c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
            title.setText(c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)));
            year.setText(c.getString(c.getColumnIndex(MediaStore.Audio.Media.YEAR)));
            genre.setText("");
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if it has already loaded. Otherwise the screen closes without one.
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Waits 500 ms, then scales the given bitmap through ROX_MUSIC_TAG_EDIT_Helper.bitmapResize to
     * the image view's width and height as measured at that moment, and shows the result. The
     * no-argument Handler posts to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void getImage(final Bitmap bitmap) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lwidth = iv.getWidth();
                int lheight = iv.getHeight();
                Bitmap bmp = ROX_MUSIC_TAG_EDIT_Helper.bitmapResize(bitmap, lwidth, lheight);
                iv.setImageBitmap(bmp);
            }
        }, 500);
    }
}
