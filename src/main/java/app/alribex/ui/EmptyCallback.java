package app.alribex.ui;

/**
 * a() has an empty body, so calling it has no effect.
 */
public final class EmptyCallback implements h1.a_2 {
    @Override
    public final void a() {
    }
}
