/*
 * Contract for receiving a search query together with a where string.
 */
package com.melvibex.util;

public interface Searchable {
    void search(String query, String where);
}
