/*
 * Adds nothing to StageGraph; AppComponent extends it for the UiContainer accessor.
 */
package au.com.bratebex.dagger.component;

public interface ProductionGraph extends StageGraph {

}
