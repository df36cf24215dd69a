// Stand-in for ElementLink (Ponder): a handle to a scene element.
package net.createmod.ponder.api.element;

public class ElementLink<T> {
    private final T element;

    public ElementLink(T element) { this.element = element; }

    public T get() { return element; }
}
