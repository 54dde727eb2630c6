/*
 * Holds what TorsaTo.share sends; every field may stay null. The title becomes the subject and
 * chooser title, the link follows the text, and an image path switches the share to an image;
 * share treats an empty link or image path as absent.
 */
package com.torsato.bean;

/**
 * What to share: a title, a text, a link and a picture file.
 */
public class ShareInfo {
    private String title;
    private String text;
    private String url;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
