/*
 * Adds nothing to OrganizationGraph; AppComponent extends it to include those accessors.
 */
package au.com.bratebex.dagger.component;

public interface MalaysiaGraph extends OrganizationGraph{

}
