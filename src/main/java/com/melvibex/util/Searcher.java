/*
 * Contract for registering a support Fragment along with a hint string.
 */
package com.melvibex.util;

import android.support.v4.app.Fragment;

public interface Searcher
{
    void register(Fragment fragment, String hint);
}
