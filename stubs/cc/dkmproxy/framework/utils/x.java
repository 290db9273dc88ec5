// Stand-in for the aggregator host framework's application holder.
package cc.dkmproxy.framework.utils;

import android.app.Application;

import cc.dkmproxy.openapi.AkSDK;

public class x {

    public static Application app() {
        return AkSDK.getInstance().getActivity().getApplication();
    }
}
