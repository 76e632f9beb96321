// Stand-in for Forge 47 (not to be had here): the base of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
