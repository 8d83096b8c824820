/*
 * An empty final class with no members.
 */
package net.lorvivik.ff5cloud;

public final class ReservedIds {
}
