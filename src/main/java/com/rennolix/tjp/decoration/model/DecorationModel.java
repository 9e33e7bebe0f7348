package com.rennolix.tjp.decoration.model;

/**
 * One module of the decorated page: its kind (component_key, e.g. "U_title") and its settings,
 * left as parsed JSON (maps and lists) for the module's view to convert.
 */
public class DecorationModel {
    private String component_key;
    /**
     * Each module view converts it into its own settings class, as CPSGoodsView does with
     * ItemListData.
     */
    private Object remote_data;

    public String getComponent_key() {
        return component_key;
    }

    public Object getRemote_data() {
        return remote_data;
    }
}
