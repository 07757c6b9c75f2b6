// Stand-in for DSBridge (wendu.dsbridge), which no registry serves: given to an asynchronous native
// method called from JavaScript; complete() sends its result back to the page's callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
