/*
 * Replacement for MyID3 (org.cmc.music), which no registry serves: only the members the app calls.
 * The tag reading and writing is handed on to mp3agic (com.mpatric.mp3agic).
 */
package org.cmc.music.metadata;

/**
 * The tag values of one song.
 */
public interface IMusicMetadata {
    String getSongTitle();

    String getArtist();

    String getAlbum();

    String getGenre();

    String getYear();
}
