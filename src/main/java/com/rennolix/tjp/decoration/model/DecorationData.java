package com.rennolix.tjp.decoration.model;

import java.util.List;

/**
 * The decorated home page as the shop server sends it (data of getDecorate): its modules in the
 * order they are shown.
 */
public class DecorationData {
    /**
     * Null when the server sends no datas.
     */
    private List<DecorationModel> datas;

    public List<DecorationModel> getDatas() {
        return datas;
    }
}
