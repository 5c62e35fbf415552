/*
 * Replacement for MyID3 (org.cmc.music), which no registry serves: only the members the app calls.
 * The tag reading and writing is handed on to mp3agic (com.mpatric.mp3agic).
 */
package org.cmc.music.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag values to read or to write, with the pictures to embed.
 */
public class MusicMetadata implements IMusicMetadata {
    String songTitle, artist, album, genre, year;
    final List<ImageData> pictures = new ArrayList<>();

    /**
     * The name only labels the set in MyID3; nothing here reads it.
     */
    public MusicMetadata(String name) {
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void addPicture(ImageData picture) {
        pictures.add(picture);
    }

    public List<ImageData> getPictures() {
        return pictures;
    }
}
