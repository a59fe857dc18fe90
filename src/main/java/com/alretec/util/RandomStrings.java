package com.alretec.util;

import java.util.Random;

public class RandomStrings
{
    /**
     * The characters used for random strings: digits and lowercase letters.
     */
    private static final char[] ALPHABET = new char[36];

    static {
        // This will hold an array of chars, from '0', ..., '9', 'a', ... , 'z'.
        // Lets fill this in using some ascii trickery.
        for (int i = 0; i < 10; i++) {
            ALPHABET[i] = (char)('0' + i);
        }

        for (int i = 10; i < 36; i++) {
            // i = 10 gives 'a' and i = 35 gives 'z'.
            ALPHABET[i] = (char)('a' + i - 10);
        }
    }

    /**
     * The generator for random strings.
     */
    private static final Random RANDOM = new Random();

    /**
     * Generates a random string of the given length.
     */
    public static String randomString(int length) {
        // Zero or negative lengths throw instead of returning an empty string.
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }

        char[] letters = new char[length];
        for (int i = 0; i < letters.length; i++) {
            // Each position draws from 36 symbols, so 8 characters allow 36^8, about 2.8 trillion,
            // strings.
            letters[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
        }
        return new String(letters);
    }
}
