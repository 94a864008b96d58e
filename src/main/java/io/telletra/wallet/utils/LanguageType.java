/*
 * Maps each offered language to the two-letter code used as a locale language.
 */
package io.telletra.wallet.utils;

/**
 * The languages the app offers; getLanguage() is the value stored under "language".
 */
public enum LanguageType {
    CHINESE("zh"),
    ENGLISH("en");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
