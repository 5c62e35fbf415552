/*
 * Replacement for MyID3 (org.cmc.music), which no registry serves: only the members the app calls.
 * The tag reading and writing is handed on to mp3agic (com.mpatric.mp3agic).
 */
package org.cmc.music.metadata;

/**
 * What MyID3.read found in a file: merged holds its tags, ID3v2 values before ID3v1 ones.
 */
public class MusicMetadataSet {
    public final IMusicMetadata merged;

    public MusicMetadataSet(IMusicMetadata merged) {
        this.merged = merged;
    }
}
