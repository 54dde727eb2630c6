package com.luck.picture.lib.entity;

/**
 * Stand-in for the picker's media size.
 */
public class MediaExtraInfo
{
    private int width;
    private int height;

    public MediaExtraInfo(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
