/*
 * Root graph type combining MalaysiaGraph and ProductionGraph; DaggerAppComponent implements it.
 */
package au.com.bratebex.dagger.component;

public interface AppComponent extends MalaysiaGraph, ProductionGraph {
}
