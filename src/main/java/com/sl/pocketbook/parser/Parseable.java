package com.sl.pocketbook.parser;

/**
 * Parseable interface
 */
public interface Parseable {
}
