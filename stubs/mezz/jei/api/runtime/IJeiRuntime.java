// Stand-in for IJeiRuntime (JEI): the running JEI (nothing used here).
package mezz.jei.api.runtime;

public interface IJeiRuntime {
}
