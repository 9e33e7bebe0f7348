package com.rennolix.tjp.decoration.view.slideshow.data;

import com.rennolix.tjp.decoration.model.LinkData;

/**
 * A page of the slideshow module: its picture and where a tap goes.
 */
public class SlideshowData extends LinkData {
}
