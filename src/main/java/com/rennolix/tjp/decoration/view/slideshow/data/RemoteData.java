/*
 * Holds the settings of a slideshow block: item spacing, a background color, the indicator's
 * default and active colors, four paddings and the list of slides. Every field is private and is
 * reached only through a getter/setter pair that keeps the field's snake_case spelling, so under
 * JavaBean naming getPicture_border exposes a property called picture_border, matching the field.
 */
package com.rennolix.tjp.decoration.view.slideshow.data;

import java.util.List;

public class RemoteData {

    /**
     * The ints start at 0 and the list at null until their setters run; nothing here checks ranges
     * or supplies other defaults.
     */
    private int picture_border;//轮播条目的间距
    /**
     * Colors stay as raw strings; parsing them into color values, and handling bad ones, is left
     * to whoever reads this object.
     */
    private String bg_color;//背景色
    private String slides_default_color;//指示器默认色
    private String slides_active_color;//指示器选中色
    private int padding_top;//顶部内边距
    private int padding_bottom;//底部内边距
    private int padding_left;//左边内边距
    private int padding_right;//右边内边距
    private List<SlideshowData> list;//列表数据

    public int getPicture_border() {
        return picture_border;
    }

    public void setPicture_border(int picture_border) {
        this.picture_border = picture_border;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getSlides_default_color() {
        return slides_default_color;
    }

    public void setSlides_default_color(String slides_default_color) {
        this.slides_default_color = slides_default_color;
    }

    public String getSlides_active_color() {
        return slides_active_color;
    }

    public void setSlides_active_color(String slides_active_color) {
        this.slides_active_color = slides_active_color;
    }

    public int getPadding_top() {
        return padding_top;
    }

    public void setPadding_top(int padding_top) {
        this.padding_top = padding_top;
    }

    public int getPadding_bottom() {
        return padding_bottom;
    }

    public void setPadding_bottom(int padding_bottom) {
        this.padding_bottom = padding_bottom;
    }

    public int getPadding_left() {
        return padding_left;
    }

    public void setPadding_left(int padding_left) {
        this.padding_left = padding_left;
    }

    public int getPadding_right() {
        return padding_right;
    }

    public void setPadding_right(int padding_right) {
        this.padding_right = padding_right;
    }

    public List<SlideshowData> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getList.
     */
    public void setList(List<SlideshowData> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints every field; the slides come out through the list's own toString, and a null
        // color or list prints as null.
        return "RemoteData{" +
                "picture_border=" + picture_border +
                ", bg_color='" + bg_color + '\'' +
                ", slides_default_color='" + slides_default_color + '\'' +
                ", slides_active_color='" + slides_active_color + '\'' +
                ", padding_top=" + padding_top +
                ", padding_bottom=" + padding_bottom +
                ", padding_left=" + padding_left +
                ", padding_right=" + padding_right +
                ", list=" + list +
                '}';
    }
}
