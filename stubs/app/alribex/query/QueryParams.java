// Stand-in for one R8 name covering Play Billing's QueryProductDetailsParams and a Mobile Ads query helper.
package app.alribex.query;

import android.content.Context;
import app.alribex.request.QueryRequest;
import app.alribex.tasks.EditorActionHandler;
import java.util.List;

public class QueryParams {
    public List products;

    public QueryParams(int kind) {}

    public static void generate(Context context, QueryRequest request, EditorActionHandler handler) {}
}
