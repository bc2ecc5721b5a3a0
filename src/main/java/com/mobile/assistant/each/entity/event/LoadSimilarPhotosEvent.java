/*
 * An empty marker class: it carries no data, and only its type tells it apart.
 */
package com.mobile.assistant.each.entity.event;

public class LoadSimilarPhotosEvent {
}
