/*
 * Empty final subclass of EditorActionHandler that adds no fields or behavior of its own.
 */
package app.alribex.work;

import app.alribex.tasks.EditorActionHandler;

public final class DefaultResult extends EditorActionHandler {
}
