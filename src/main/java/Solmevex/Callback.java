package Solmevex;

/**
 * Marks the classes that draw for the game (GameState, MenuPainter, Painter); it has no members.
 */
public interface Callback
{
}
