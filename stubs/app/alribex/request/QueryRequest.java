// Stand-in for Google Mobile Ads' internal query request; library internals only compile against it.
package app.alribex.request;

public class QueryRequest {
    public Object details;

    public QueryRequest(RequestBuilder builder) {
    }
}
