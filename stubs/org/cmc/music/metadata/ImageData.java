/*
 * Replacement for MyID3 (org.cmc.music), which no registry serves: only the members the app calls.
 * The tag reading and writing is handed on to mp3agic (com.mpatric.mp3agic).
 */
package org.cmc.music.metadata;

/**
 * A picture to embed in a tag: its bytes, MIME type, description and ID3v2 picture type.
 */
public class ImageData {
    public final byte[] imageData;
    public final String mimeType, description;
    public final int pictureType;

    public ImageData(byte[] imageData, String mimeType, String description, int pictureType) {
        this.imageData = imageData;
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
    }
}
