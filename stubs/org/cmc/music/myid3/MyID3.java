/*
 * Replacement for MyID3 (org.cmc.music), which no registry serves: only the members the app calls.
 * The tag reading and writing is handed on to mp3agic (com.mpatric.mp3agic).
 */
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3Wrapper;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Frame;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes the ID3 tags of MP3 files.
 */
public class MyID3 {
    private static final String[] EDITED_FRAMES = {ID3v24Tag.ID_TITLE, ID3v24Tag.ID_ARTIST,
            ID3v24Tag.ID_ALBUM, ID3v24Tag.ID_GENRE, ID3v24Tag.ID_YEAR};

    /**
     * The file's tags, each value from ID3v2 where it has one, else from ID3v1; null when the file
     * is not MP3 audio.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3 = open(file);
        if (mp3 == null) {
            return null;
        }
        ID3Wrapper tags = new ID3Wrapper(mp3.getId3v1Tag(), mp3.getId3v2Tag());
        MusicMetadata merged = new MusicMetadata(file.getName());
        merged.setSongTitle(tags.getTitle());
        merged.setArtist(tags.getArtist());
        merged.setAlbum(tags.getAlbum());
        // ID3Wrapper takes the genre from ID3v2 alone where there is one: fall back as for the rest.
        String genre = tags.getGenreDescription();
        if ((genre == null || genre.isEmpty()) && mp3.getId3v1Tag() != null) {
            genre = mp3.getId3v1Tag().getGenreDescription();
        }
        merged.setGenre(genre);
        merged.setYear(tags.getYear());
        return new MusicMetadataSet(merged);
    }

    /**
     * Writes the values of meta into the file's ID3v2 tag, an empty value clearing its frame, and
     * puts meta's picture in as the artwork. The tag's other frames and the audio stay; the ID3v1
     * tag is dropped, so that reads see the new values alone.
     */
    public void update(File file, MusicMetadataSet set, MusicMetadata meta) throws IOException {
        Mp3File mp3 = open(file);
        if (mp3 == null) {
            throw new IOException("Not MP3 audio: " + file);
        }
        ID3v24Tag tag = new ID3v24Tag();
        ID3v2 old = mp3.getId3v2Tag();
        if (old != null && !old.getObseleteFormat()) {
            for (ID3v2FrameSet frames : old.getFrameSets().values()) {
                ID3v2FrameSet copy = new ID3v2FrameSet(frames.getId());
                for (ID3v2Frame frame : frames.getFrames()) {
                    copy.addFrame(new ID3v24Frame(frame.getId(), frame.getData()));
                }
                tag.getFrameSets().put(frames.getId(), copy);
            }
        }
        for (String id : EDITED_FRAMES) {
            tag.getFrameSets().remove(id);
        }
        tag.setTitle(meta.getSongTitle());
        tag.setArtist(meta.getArtist());
        tag.setAlbum(meta.getAlbum());
        if (meta.getGenre() != null && !meta.getGenre().isEmpty()) {
            tag.setGenreDescription(meta.getGenre());
        }
        tag.setYear(meta.getYear());
        for (ImageData picture : meta.getPictures()) {
            tag.setAlbumImage(picture.imageData, picture.mimeType, (byte) picture.pictureType,
                    picture.description);
        }
        mp3.setId3v2Tag(tag);
        mp3.removeId3v1Tag();
        File saved = new File(file.getPath() + ".tmp");
        try {
            mp3.save(saved.getPath());
        } catch (NotSupportedException e) {
            throw new IOException(e);
        }
        if (!saved.renameTo(file)) {
            saved.delete();
            throw new IOException("Cannot replace " + file);
        }
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException | IllegalArgumentException e) {
            return null;
        }
    }
}
