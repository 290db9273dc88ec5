// Stand-in for the aggregator host framework's extension point.
package cc.dkmproxy.framework.plugin;

public abstract class IPublicPlugin {
    public abstract void ExtendedFunctions(String type, String args);
}
