// Stand-in for DSBridge (wendu.dsbridge, X5 flavour), which no registry serves: a web view with a
// JavaScript <-> native bridge, on the X5 WebView stand-in (itself on android.webkit.WebView).
//
// Protocol of this stand-in (what a page uses):
// - Native methods: the page calls window._dsbridge.call(name, argJson), where name is "method" or
//   "namespace.method" and argJson is JSON.stringify({data: <argument>, _dscbstub: "<callback name>"}).
//   The method must carry @JavascriptInterface on an object given to addJavascriptObject. An
//   asynchronous method (Object, CompletionHandler) answers later: complete(v) runs
//   window[<callback name>]({code: 0, data: v}) in the page. A synchronous method (Object) returns
//   at once: call() gives back JSON.stringify({code: 0, data: v}). The argument reaches Java as a
//   JSONObject, JSONArray, String, Number, Boolean or null. An unknown method or one that throws gives
//   {code: -1} and is reported to the MethodErrorListener (METHOD_NOT_FOUND / METHOD_INVOKE_ERROR).
// - Page handlers: callHandler(name, args, onReturn) runs window._dsbridgeHandlers[name](...args) in
//   the page; onReturn receives its return value as JSON text.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends com.tencent.smtt.sdk.WebView {

    public static final String BRIDGE_NAME = "_dsbridge";
    public static final int METHOD_NOT_FOUND = 1;
    public static final int METHOD_INVOKE_ERROR = 2;

    /** Told when the page calls a native method that does not exist or fails. */
    public interface MethodErrorListener {
        void onMethodError(int errorCode);
    }

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MethodErrorListener methodErrorListener;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under namespace (null = none). */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void setMethodErrorListener(MethodErrorListener listener) {
        this.methodErrorListener = listener;
    }

    /** Calls the page's handler with these arguments. */
    public void callHandler(String method, Object[] args, final OnReturnValue handler) {
        JSONArray arguments = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                arguments.put(JSONObject.wrap(arg));
            }
        }
        final String script = "(function(){var h=window._dsbridgeHandlers&&window._dsbridgeHandlers["
                + JSONObject.quote(method) + "];return h?h.apply(null," + arguments + "):undefined;})()";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, handler == null ? null : new ValueCallback<String>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onReceiveValue(String value) {
                        handler.onValue(value);
                    }
                });
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void reportError(final int errorCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (methodErrorListener != null) {
                    methodErrorListener.onMethodError(errorCode);
                }
            }
        });
    }

    private static String result(int code, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data == null ? JSONObject.NULL : JSONObject.wrap(data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The object the page reaches as window._dsbridge. */
    private class Bridge {

        @JavascriptInterface
        public String call(String name, String argJson) {
            String namespace = "";
            String methodName = name;
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                methodName = name.substring(dot + 1);
            }
            Object params = null;
            String callbackName = null;
            try {
                JSONObject arg = new JSONObject(argJson == null || argJson.isEmpty() ? "{}" : argJson);
                params = arg.opt("data");
                callbackName = arg.optString("_dscbstub", null);
            } catch (JSONException e) {
                params = argJson;
            }
            Object target = javascriptObjects.get(namespace);
            Method async = target == null ? null : find(target, methodName, Object.class, CompletionHandler.class);
            Method sync = target == null || async != null ? null : find(target, methodName, Object.class);
            if (async == null && sync == null) {
                reportError(METHOD_NOT_FOUND);
                return result(-1, null);
            }
            try {
                if (async != null) {
                    async.invoke(target, params, new PageCallback(callbackName));
                    return result(0, null);
                }
                return result(0, sync.invoke(target, params));
            } catch (IllegalAccessException | InvocationTargetException e) {
                reportError(METHOD_INVOKE_ERROR);
                return result(-1, null);
            }
        }

        private Method find(Object target, String name, Class<?>... parameterTypes) {
            try {
                Method method = target.getClass().getMethod(name, parameterTypes);
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /** Runs the page's callback with the result of an asynchronous native method. */
    private class PageCallback implements CompletionHandler<Object> {
        private final String callbackName;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void complete(Object retValue) {
            if (callbackName == null) {
                return;
            }
            final String script = "(function(){var f=window[" + JSONObject.quote(callbackName) + "];if(f){f("
                    + result(0, retValue) + ");delete window[" + JSONObject.quote(callbackName) + "];}})()";
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
