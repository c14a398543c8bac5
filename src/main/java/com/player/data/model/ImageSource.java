/*
 * A media source's type and URL, used for a scene's preview.
 */
package com.player.data.model;

public class ImageSource {
    public String type;
    public String url;
}
