/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.alretec.savemms.placeholder;

public class PlaceholderD {
}
