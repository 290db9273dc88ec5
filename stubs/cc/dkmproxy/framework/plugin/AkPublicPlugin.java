// Stand-in for the aggregator host framework's plugin list: the host hands a type and args to
// every added plugin.
package cc.dkmproxy.framework.plugin;

import java.util.ArrayList;
import java.util.List;

public class AkPublicPlugin {
    private static final AkPublicPlugin instance = new AkPublicPlugin();
    private final List<IPublicPlugin> plugins = new ArrayList<>();

    public static AkPublicPlugin getInstance() {
        return instance;
    }

    public void addPlugin(IPublicPlugin plugin) {
        plugins.add(plugin);
    }

    public void ExtendedFunctions(String type, String args) {
        for (IPublicPlugin plugin : plugins) {
            plugin.ExtendedFunctions(type, args);
        }
    }
}
