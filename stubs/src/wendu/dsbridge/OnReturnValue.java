// Stand-in for DSBridge (wendu.dsbridge), which no registry serves: receives what a JavaScript handler
// called with DWebView.callHandler returned (as JSON text).
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
