/*
 * A node of the category tree for JSON mapping: children holds nodes of the same class, so the
 * tree nests to any depth, and each field has a getter and setter pair.
 */
package com.rennolix.tjp.biyingniao.model.category.v3;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category with its sub-categories; the app adds entries of its own with ids -1 and -2.
 * Bean setters let Jackson fill it too.
 */
public class BynCategoryModelV3 implements Serializable {
    private int id;
    private int level;
    /**
     * The id of the enclosing category; the getter and setter keep the underscore, so the bean
     * property name stays parent_id.
     */
    private int parent_id;
    private String name;
    private String sname;
    private String icon;
    /**
     * Null unless it is set or sent; Serializable reaches the whole tree only if the list given
     * here is itself serializable.
     */
    private List<BynCategoryModelV3> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<BynCategoryModelV3> getChildren() {
        return children;
    }

    public void setChildren(List<BynCategoryModelV3> children) {
        this.children = children;
    }
}
