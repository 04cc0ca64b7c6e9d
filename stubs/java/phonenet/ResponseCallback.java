// Stand-in for the Holly soft-phone SDK's upload callback (not served by Maven Central).
package phonenet;

public interface ResponseCallback<T> {

    void handleFailure(String response);

    void handleSuccess(T response);
}
