package app.alribex.work;

/**
 * Adds no members to EditorActionHandler.
 */
public final class DefaultResult extends EditorActionHandler {
}
