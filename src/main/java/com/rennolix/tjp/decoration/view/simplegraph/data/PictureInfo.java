package com.rennolix.tjp.decoration.view.simplegraph.data;

import com.rennolix.tjp.decoration.model.LinkData;

/**
 * A picture of the single-picture module; is_minApp "7" also opens the task centre.
 */
public class PictureInfo extends LinkData {
}
