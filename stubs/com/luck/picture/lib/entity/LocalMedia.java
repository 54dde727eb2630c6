package com.luck.picture.lib.entity;

/**
 * Stand-in for one picked item: its file, type, size and the compressed copy.
 */
public class LocalMedia
{
    private final String path;
    private final String mimeType;
    private String compressPath;
    private int width;
    private int height;

    public LocalMedia(String path, String mimeType)
    {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() { return path; }

    public String getMimeType() { return mimeType; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
