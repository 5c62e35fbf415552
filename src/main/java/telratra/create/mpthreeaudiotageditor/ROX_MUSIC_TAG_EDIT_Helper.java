/*
 * Loads media store rows into the shared static lists of ROX_MUSIC_TAG_EDIT_Constant: every music
 * song, every album with a parallel list of its ids, and the songs of one album. Each loader
 * clears its list before querying, so a repeated call never duplicates rows, and a query that
 * returns no cursor leaves the list empty. The remaining helpers read album artwork and song
 * durations from the same store, format times and byte counts, scale bitmaps, and start activities
 * for rating, sharing and short messages.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Locale;

/**
 * Static helpers the screens share: media store loading into ROX_MUSIC_TAG_EDIT_Constant, artwork,
 * formatting, and the store and share links. A missing media store leaves the lists empty.
 */
public class ROX_MUSIC_TAG_EDIT_Helper {
    /**
     * Web prefix of the store page; rate falls back to it and share appends the package name to
     * it.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";
    /**
     * Base content URI for album artwork; getAlbumart appends the album id to it.
     */
    static final Uri ALBUMART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Refills aldata with every music row of the media store.
     */
    public static void getAllMedia(Context context) {
        // Cleared first so each call rebuilds the list from scratch rather than appending to
        // earlier results.
        ROX_MUSIC_TAG_EDIT_Constant.aldata.clear();
        // The selection keeps only rows whose IS_MUSIC flag is 1; the cursor's column indexes 0 to
        // 5 below follow this projection's order, so reordering the projection means changing
        // every getter index.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + " = ?", new String[]{"1"}, null);
        // The resolver can return null instead of a cursor; the list then stays empty.
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            ROX_MUSIC_TAG_EDIT_Song song = new ROX_MUSIC_TAG_EDIT_Song();
            song.title = c.getString(0);
            song.artist = c.getString(1);
            song.album = c.getString(2);
            song.year = c.getString(3);
            song.path = c.getString(4);
            // Kept as a number so getAlbumart can append it to the artwork URI.
            song.albumId = c.getLong(5);
            ROX_MUSIC_TAG_EDIT_Constant.aldata.add(song);
        }
        c.close();
    }

    /**
     * Refills albumdata and, in the same order, albumiddata with the media store's albums.
     */
    public static void fetchAllAlbum(Context context) {
        // Both lists are cleared together and appended together, so index i of albumdata and
        // albumiddata always refer to the same album.
        ROX_MUSIC_TAG_EDIT_Constant.albumdata.clear();
        ROX_MUSIC_TAG_EDIT_Constant.albumiddata.clear();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            ROX_MUSIC_TAG_EDIT_AlbumData album = new ROX_MUSIC_TAG_EDIT_AlbumData();
            album.id = c.getLong(0);
            // The id as a decimal string (42 becomes "42"), the form fetchAlbumSong takes.
            album.aid = String.valueOf(album.id);
            album.name = c.getString(1);
            // ALBUM_ART is a stored path string and can be null where the album has no artwork.
            album.artwork = c.getString(2);
            ROX_MUSIC_TAG_EDIT_Constant.albumdata.add(album);
            ROX_MUSIC_TAG_EDIT_Constant.albumiddata.add(album.aid);
        }
        c.close();
    }

    /**
     * Refills albumsong with the songs of the album with that id.
     */
    public static void fetchAlbumSong(Context context, String albumId) {
        // Cleared first, so an album with no songs leaves an empty list.
        ROX_MUSIC_TAG_EDIT_Constant.albumsong.clear();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{albumId}, null);
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            ROX_MUSIC_TAG_EDIT_AlbumSong song = new ROX_MUSIC_TAG_EDIT_AlbumSong();
            song.name = c.getString(0);
            song.artist = c.getString(1);
            song.path = c.getString(2);
            song.duration = c.getInt(3);
            // Every song row carries its album's id, parsed from the string the caller gave ("42"
            // becomes 42L).
            song.id = Long.parseLong(albumId);
            ROX_MUSIC_TAG_EDIT_Constant.albumsong.add(song);
        }
        c.close();
    }

    /**
     * The album's artwork, or null where it has none.
     */
    public static Bitmap getAlbumart(Context context, long albumId) {
        // withAppendedId adds the id as a last path segment (7 gives ".../albumart/7");
        // try-with-resources closes the stream on every path.
        try (InputStream in = context.getContentResolver()
                .openInputStream(ContentUris.withAppendedId(ALBUMART_URI, albumId))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The length in ms of the song at that path, from its media store row; 0 where unknown.
     */
    public static long getDuration(Context context, String path) {
        // Looks the song up by an exact match of its DATA path.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null);
        if (c == null) {
            return 0;
        }
        // Takes the first matching row; no match yields 0.
        long duration = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return duration;
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Worked example: 3,725,000 ms gives 1 hour, 125,000 % ... minutes 2 and seconds 5, so
        // "1:02:05"; 125,000 ms gives 0 hours and "2:05".
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * A readable size, such as "512 B" or "3.4 MB".
     */
    public static String unitSize(long bytes) {
        // Divides by 1024 until the value drops below 1024 or the last unit is reached: 8,600
        // bytes gives 8.398 and "8.4 KB"; the cap at GB makes 2 TB show as "2048.0 GB".
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 bytes the exact integer is shown with no decimal, such as "512 B".
        if (unit == 0) {
            return bytes + " B";
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * The bitmap scaled to fit width by height, keeping its proportions.
     */
    public static Bitmap bitmapResize(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit: 400 by 100 into 300 by 300 gives min(0.75, 3) =
        // 0.75 and 300 by 75.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Each side is kept at least 1 pixel, since createScaledBitmap rejects a zero width or
        // height; true turns on filtering for a smoother result.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Screen width in pixels; the options popup is sized to half of it.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the app's page in the store app, or on the web where there is none.
     */
    public static void rate(Activity activity) {
        // The package name identifies the app's store page in both links.
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + id)));
        }
    }

    public static void share(Activity activity) {
        // Plain text send wrapped in a chooser, so the user picks the target app on each share.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Edit the tags of your MP3 songs with "
                + activity.getString(R.string.app_name) + ": " + STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share this app"));
    }

    /**
     * Short toast used for the screens' user messages.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String message) {
        // Debug log line under the app's fixed tag.
        Log.d("ROX_MUSIC_TAG_EDIT", message);
    }
}
