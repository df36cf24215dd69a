// Stand-in for IFocusGroup (JEI): the looked-up ingredients (unused here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
