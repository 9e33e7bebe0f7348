package com.rennolix.tjp.model;

/**
 * User profile kept by SpImp under "user_model".
 */
public class UserModel {
    /**
     * Fields are filled only by deserialization; there are no setters.
     */
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
