/*
 * Empty class with no fields or methods; the type itself is all it carries.
 */
package com.alretec.savemms.events;

public class ChooseDestinationEvent {
}
