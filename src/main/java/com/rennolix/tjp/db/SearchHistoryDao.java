package com.rennolix.tjp.db;

import java.util.List;

/**
 * The keywords searched on this device.
 */
public interface SearchHistoryDao {

    /**
     * The stored entries equal to the keyword; empty when it is not stored.
     */
    List<String> querySearchHistoryByKeyWords(String keyWords);

    /**
     * Stores the keyword as the newest entry.
     */
    void insertSearchHistory(String keyWords);

    /**
     * Every stored keyword, the newest first, in a new list of the caller's own.
     */
    List<String> querySearchHistoryList();

    /**
     * Removes every stored keyword.
     */
    void deleteAll();
}
