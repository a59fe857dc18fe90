/*
 * Empty marker type with no fields; its class alone identifies the event.
 */
package com.alretec.savemms.events;

public class IgnoredEvent {
}
