/*
 * Plain stand-in for Android's media store, the device's own provider, which Robolectric (the
 * Android host here) does not have. Tests and the start register it for the authority "media".
 * It lists the .mp3 files under external storage's Music folder and reads their tags with
 * mp3agic at each query, so that a saved edit shows at the next load.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3Wrapper;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers audio/media (all songs, or one by its id), audio/albums, and opens audio/albumart/id as
 * that album's embedded picture. A selection may be empty or `column = ?`.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String[] MEDIA_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.IS_MUSIC};
    static final String[] ALBUM_COLUMNS = {MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART};
    static final Pattern EQUALS_ARG = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMART = 4;
    final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        matcher.addURI("media", "*/audio/media", MEDIA);
        matcher.addURI("media", "*/audio/media/#", MEDIA_ID);
        matcher.addURI("media", "*/audio/albums", ALBUMS);
        matcher.addURI("media", "*/audio/albumart/#", ALBUMART);
        return true;
    }

    /**
     * One MP3 file, as a scan of its tags finds it.
     */
    static class Song {
        Object[] row;
        String album;
        byte[] picture;
    }

    /**
     * Every MP3 file in the Music folder, in name order; _id counts from 1 in that order and
     * album_id from 1 in the order of the album names.
     */
    List<Song> scan() {
        // Each query lists the folder and reads the tags anew, unlike the real media store, which
        // answers from its own index until a media scan updates it.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3"));
        List<Song> songs = new ArrayList<>();
        if (files == null) {
            return songs;
        }
        Arrays.sort(files);
        Map<String, Long> albumIds = new TreeMap<>();
        for (int i = 0; i < files.length; i++) {
            Mp3File mp3 = null;
            try {
                mp3 = new Mp3File(files[i]);
            } catch (Exception e) {
                // Not MP3 audio: listed by its name alone, as the media scanner lists it.
            }
            ID3Wrapper tags = mp3 == null ? new ID3Wrapper(null, null)
                    : new ID3Wrapper(mp3.getId3v1Tag(), mp3.getId3v2Tag());
            String name = files[i].getName();
            Song song = new Song();
            song.album = or(tags.getAlbum(), MediaStore.UNKNOWN_STRING);
            song.picture = tags.getAlbumImage();
            song.row = new Object[]{(long) i + 1, canonical(files[i]),
                    or(tags.getTitle(), name.substring(0, name.length() - 4)),
                    or(tags.getArtist(), MediaStore.UNKNOWN_STRING), song.album, null,
                    or(tags.getYear(), null), mp3 == null ? 0L : mp3.getLengthInMilliseconds(), 1};
            songs.add(song);
            albumIds.put(song.album, 0L);
        }
        long next = 1;
        for (Map.Entry<String, Long> album : albumIds.entrySet()) {
            album.setValue(next++);
        }
        for (Song song : songs) {
            song.row[5] = albumIds.get(song.album);
        }
        return songs;
    }

    static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    static String or(String tag, String missing) {
        return tag != null && !tag.isEmpty() ? tag : missing;
    }

    /**
     * sortOrder is ignored in this stub, unlike the real media store, which orders rows by it;
     * here rows come in _id order, or album_id order for albums.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = matcher.match(uri);
        List<Object[]> rows = new ArrayList<>();
        String[] columns = MEDIA_COLUMNS;
        if (match == MEDIA || match == MEDIA_ID) {
            for (Song song : scan()) {
                if (match == MEDIA || song.row[0].equals(Long.parseLong(uri.getLastPathSegment()))) {
                    rows.add(song.row);
                }
            }
        } else if (match == ALBUMS) {
            columns = ALBUM_COLUMNS;
            Map<Object, Object[]> albums = new TreeMap<>();
            for (Song song : scan()) {
                Object[] album = albums.get(song.row[5]);
                if (album == null) {
                    albums.put(song.row[5], album = new Object[]{song.row[5], song.album, null});
                }
                if (album[2] == null && song.picture != null) {
                    album[2] = "content://media/external/audio/albumart/" + song.row[5];
                }
            }
            rows.addAll(albums.values());
        } else {
            return null;
        }
        // Only an empty selection or a single `column = ?` is handled, compared as text against
        // the first argument; the real media store takes any SQL where clause.
        if (selection != null && !selection.isEmpty()) {
            Matcher m = EQUALS_ARG.matcher(selection);
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            int column = column(columns, m.group(1));
            rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
        }
        String[] wanted = projection == null ? columns : projection;
        MatrixCursor cursor = new MatrixCursor(wanted);
        for (Object[] row : rows) {
            Object[] values = new Object[wanted.length];
            for (int i = 0; i < wanted.length; i++) {
                values[i] = row[column(columns, wanted[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    static int column(String[] columns, String name) {
        int column = Arrays.asList(columns).indexOf(name);
        if (column < 0) {
            throw new IllegalArgumentException("No such column: " + name);
        }
        return column;
    }

    /**
     * Opens audio/albumart/id: the embedded picture of the first song of that album with one.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) == ALBUMART) {
            long albumId = Long.parseLong(uri.getLastPathSegment());
            for (Song song : scan()) {
                if (song.row[5].equals(albumId) && song.picture != null) {
                    File art = new File(getContext().getCacheDir(), "albumart" + albumId);
                    try (FileOutputStream out = new FileOutputStream(art)) {
                        out.write(song.picture);
                    } catch (IOException e) {
                        throw new FileNotFoundException(e.toString());
                    }
                    return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }
        throw new FileNotFoundException("No artwork: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes throw in this stub, unlike the real media store, which inserts, deletes and updates
     * rows for callers allowed to.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
