/*
 * Callback contract through which implementers receive one string answer.
 */
package com.melvibex.util;

public interface Answerable {
    void answer(String answer);
}
